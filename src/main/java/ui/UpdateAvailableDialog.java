/*
 * Offers Update, which opens R.string.app_share_link with ACTION_VIEW so the system picks the app
 * to view it, and Later, which only closes. It compares no versions itself.
 */
package ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.mitara.doge.R;

/**
 * Says that a newer version is out; Update opens the app's store page.
 */
public class UpdateAvailableDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Update available")
                .setMessage("A new version of the app is out.")
                .setPositiveButton("Update", (dialog, which) -> startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_share_link)))))
                .setNegativeButton("Later", null)
                .create();
    }
}
