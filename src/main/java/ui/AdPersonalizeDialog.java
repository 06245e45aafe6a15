/*
 * Offers two buttons, and either one saves the choice and sets show_personalize_dialog to false in
 * the app's shared preferences. Dismissing the dialog any other way stores nothing.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Asks whether ads may be personalized; Home asks only until it is answered.
 */
public class AdPersonalizeDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Personalized ads")
                .setMessage("May our ad partners use your data to show ads that suit you?")
                .setPositiveButton("Personalized", (dialog, which) -> store(true))
                .setNegativeButton("Not personalized", (dialog, which) -> store(false))
                .create();
    }

    /**
     * apply updates the in-memory values at once and writes to disk later, so reads made right
     * after already see the choice.
     */
    private void store(boolean allowPersonalizedAds) {
        requireContext().getSharedPreferences("com.mitara.doge", Context.MODE_PRIVATE).edit()
                .putBoolean("allow_personalized_ads", allowPersonalizedAds)
                .putBoolean("show_personalize_dialog", false)
                .apply();
    }
}
