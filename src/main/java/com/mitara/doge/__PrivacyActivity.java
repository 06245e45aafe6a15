/*
 * Legal and data screen whose buttons open the privacy policy, terms and EULA links in a viewer,
 * show the ad-personalization dialog, or close the screen. Its four icon images are re-tinted
 * through styleButtons when the screen is created and again on every restart.
 */
package com.mitara.doge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import ui.AdPersonalizeDialog;
import ui.ViewUtils;

public class __PrivacyActivity extends AppCompatActivity {
    /**
     * Clears any tint already set on each image and then applies ViewUtils.tintImage; every slot
     * must already hold a view.
     */
    private void styleButtons(ImageView[] imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setImageTintList(null);
            ViewUtils.tintImage(this, imageView, null);
        }
    }
    private void openEula() {
        Uri eulaLinkUri = Uri.parse(getResources().getString(R.string.eula_link));
        startActivity(new Intent(Intent.ACTION_VIEW, eulaLinkUri));
    }
    private void onBackClicked(View view) {
        finish();
    }
    private void onPolicyClicked(View view) {
        openPrivacyPolicy();
    }
    private void onTermsClicked(View view) {
        openTerms();
    }
    private void onEulaClicked(View view) {
        openEula();
    }
    private void onPersonalDataClicked(View view) {
        showPersonalizeDialog();
    }
    /**
     * The same dialog and tag the home screen uses on a fresh start. Because it is non-cancelable,
     * back presses and outside taps do not close it.
     */
    private void showPersonalizeDialog() {
        DialogFragment personalizeDialog = new AdPersonalizeDialog();
        personalizeDialog.setCancelable(false);
        personalizeDialog.show(getSupportFragmentManager(), "ad_personalize_dialog");
    }
    private void openPrivacyPolicy() {
        Uri privacyLinkUri = Uri.parse(getResources().getString(R.string.privacy_policy_link));
        startActivity(new Intent(Intent.ACTION_VIEW, privacyLinkUri));
    }
    private void openTerms() {
        Uri termsLinkUri = Uri.parse(getResources().getString(R.string.terms_link));
        startActivity(new Intent(Intent.ACTION_VIEW, termsLinkUri));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        View backBtn = findViewById(R.id.action_back);
        View policyBtn = findViewById(R.id.policy_btn);
        View termsBtn = findViewById(R.id.terms_btn);
        View eulaBtn = findViewById(R.id.eula_btn);
        View personalDataBtn = findViewById(R.id.personal_data_btn);

        // The four slots are filled in a fixed order and match the array length in the field.
        imageViews[0] = findViewById(R.id.policy_img);
        imageViews[1] = findViewById(R.id.terms_img);
        imageViews[2] = findViewById(R.id.eula_img);
        imageViews[3] = findViewById(R.id.personal_data_img);
        backBtn.setOnClickListener(this::onBackClicked);
        policyBtn.setOnClickListener(this::onPolicyClicked);
        termsBtn.setOnClickListener(this::onTermsClicked);
        eulaBtn.setOnClickListener(this::onEulaClicked);
        personalDataBtn.setOnClickListener(this::onPersonalDataClicked);
        styleButtons(imageViews);
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Applies the styling again when the activity comes back from the stopped state.
        styleButtons(imageViews);
    }
    /**
     * Created with the instance, so it exists before onCreate fills it.
     */
    private final ImageView[] imageViews = new ImageView[4];
}
