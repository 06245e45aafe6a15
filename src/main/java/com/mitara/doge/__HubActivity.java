/*
 * Menu screen whose buttons open the website and Instagram links in a viewer, start the theme,
 * help and privacy screens, send a share intent with the app link, or close the screen. onCreate
 * binds each button to its click handler and collects the six icon images. styleButtons re-tints
 * those icons on creation and again on every restart, so they are styled again when the user comes
 * back from another screen, such as the theme screen.
 */
package com.mitara.doge;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import ui.ViewUtils;

public class __HubActivity extends BaseActivity {
    /**
     * Clears any tint already set on each image and then applies ViewUtils.tintImage. Every slot
     * of the array must hold a view before this is called.
     */
    private void styleButtons(ImageView[] imageViews) {
        for (ImageView imageView : imageViews) {
            imageView.setImageTintList(null);
            ViewUtils.tintImage(this, imageView, null);
        }
    }
    private void openHelp() {
        startActivity(new Intent(this, __HelpActivity.class));
    }
    private void openInstagram() {
        Uri instagramLinkUri = Uri.parse(getResources().getString(R.string.instagram_link));
        startActivity(new Intent(Intent.ACTION_VIEW, instagramLinkUri));
    }
    private void onBackClicked(View view) {
        finish();
    }
    private void onWebsiteClicked(View view) {
        openWebsite();
    }
    private void onThemeClicked(View view) {
        openTheme();
    }
    private void onHelpClicked(View view) {
        openHelp();
    }
    private void onPrivacyClicked(View view) {
        openPrivacy();
    }
    private void onInstagramClicked(View view) {
        openInstagram();
    }
    private void onShareClicked(View view) {
        shareApp();
    }
    private void openWebsite() {
        Uri websiteLinkUri = Uri.parse(getResources().getString(R.string.website_link));
        startActivity(new Intent(Intent.ACTION_VIEW, websiteLinkUri));
    }
    private void openPrivacy() {
        startActivity(new Intent(this, __PrivacyActivity.class));
    }
    /**
     * Sends the app link as plain text through the system chooser, so the user picks which app
     * receives it.
     */
    private void shareApp() {
        String appShareIntentUri = getResources().getString(R.string.app_share_link);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Share app");
        intent.putExtra(Intent.EXTRA_TEXT, appShareIntentUri);
        startActivity(Intent.createChooser(intent, "Share App"));
    }
    private void openTheme() {
        startActivity(new Intent(this, __ThemeActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_hub);

        View backBtn = findViewById(R.id.action_back);
        View websiteBtn = findViewById(R.id.website_btn);
        View themeBtn = findViewById(R.id.theme_btn);
        View helpBtn = findViewById(R.id.help_btn);
        View privacyBtn = findViewById(R.id.privacy_btn);
        View instaBtn = findViewById(R.id.insta_btn);
        View shareBtn = findViewById(R.id.share_btn);

        // Slots 0 to 5 are filled in a fixed order. The field's array length of six must match
        // these assignments.
        imageViews[0] = findViewById(R.id.website_img);
        imageViews[1] = findViewById(R.id.theme_img);
        imageViews[2] = findViewById(R.id.help_img);
        imageViews[3] = findViewById(R.id.privacy_img);
        imageViews[4] = findViewById(R.id.insta_img);
        imageViews[5] = findViewById(R.id.share_img);

        backBtn.setOnClickListener(this::onBackClicked);
        websiteBtn.setOnClickListener(this::onWebsiteClicked);
        themeBtn.setOnClickListener(this::onThemeClicked);
        helpBtn.setOnClickListener(this::onHelpClicked);
        privacyBtn.setOnClickListener(this::onPrivacyClicked);
        instaBtn.setOnClickListener(this::onInstagramClicked);
        shareBtn.setOnClickListener(this::onShareClicked);
        styleButtons(imageViews);
    }
    @Override
    public void onRestart() {
        super.onRestart();
        // Applies the styling again when the activity returns from the stopped state, without
        // rebuilding any views.
        styleButtons(imageViews);
    }
    /**
     * Created along with the instance, so it already exists when onCreate fills it, even though it
     * is declared last.
     */
    private final ImageView[] imageViews = new ImageView[6];
}
