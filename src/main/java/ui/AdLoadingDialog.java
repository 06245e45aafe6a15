/*
 * A message-only dialog without buttons; apart from the back key, it closes only when the code
 * that showed it dismisses it.
 */
package ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Shown while an interstitial ad loads.
 */
public class AdLoadingDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext()).setMessage("Loading ad...").create();
    }
}
