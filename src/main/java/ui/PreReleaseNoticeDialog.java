/*
 * Shows a fixed pre-release notice with one OK button that only closes it. Nothing is stored, so
 * whether it appears again is up to the code that shows it.
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Tells the user that this build is a pre-release.
 */
public class PreReleaseNoticeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Pre-release")
                .setMessage("This is a pre-release version: some things may not work yet.")
                .setPositiveButton("OK", null)
                .create();
    }
}
