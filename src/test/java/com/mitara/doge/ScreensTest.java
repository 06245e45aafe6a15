/*
 * Robolectric tests drive the pack detail, hub, theme, help and privacy screens by clicking views
 * and checking what they show or start. openPack builds the detail screen for the first loaded
 * pack, and the small helpers read labels, sample the banner placeholder and capture started
 * intents. Robolectric only records started activities, so a test that needs the next screen
 * builds it from the captured intent. WhatsAppStandIn.addedPacks is static and shared by every
 * test in the JVM.
 */
package com.mitara.doge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.*;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.WhatsAppStandIn;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The launcher is only built, never taken through its lifecycle, so it serves just as a
     * Context for Fresco and pack loading; get(0) throws when no pack loads.
     */
    private static ActivityController<__PackInfoActivity> openPack() {
        Activity app = Robolectric.buildActivity(__LauncherActivity.class).get();
        Fresco.initialize(app, null);
        Robolectric.setupContentProvider(WhatsAppStandIn.class, WhatsAppStandIn.AUTHORITY);
        Intent intent = new Intent(app, __PackInfoActivity.class).putExtra("sticker_pack", StickerContentProvider.loadPacks(app).get(0));
        return Robolectric.buildActivity(__PackInfoActivity.class, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Samples the bitmap's centre pixel, e.g. (50, 30) for a 100 by 60 image. A missing drawable
     * gives 0, which matches no colour the tests wait for, so idleUntil keeps idling; a non-bitmap
     * drawable throws.
     */
    private static int placeholderColor(Activity activity) {
        BitmapDrawable image = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.ad_blocked_placeholder)).getDrawable();
        return image == null ? 0 : image.getBitmap().getPixel(image.getBitmap().getWidth() / 2, image.getBitmap().getHeight() / 2);
    }

    /**
     * getNextStartedActivity takes the oldest recorded start off the queue, so each click sees its
     * own intent, or null if it started none.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Explicit intents are compared by class name, implicit ones by their data, so link buttons
     * are checked against URL strings; a click that starts nothing throws a NullPointerException.
     */
    private static void assertOpens(Activity activity, int id, String target) {
        Intent intent = click(activity, id);
        assertEquals(target, intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
    }

    @Test
    public void detailScreenShowsPackPreviewsTappedStickerAndRetriesBanner() throws Exception {
        __PackInfoActivity activity = openPack().get();
        // Joining the four labels with spaces lets one assertion check them all.
        assertEquals("Doge Classics Mitara 3 Static", text(activity, R.id.pack_name) + " " + text(activity, R.id.author) + " "
                + text(activity, R.id.stickers_qty) + " " + text(activity, R.id.stickers_animated));
        // Only the unit is checked, so the size figure itself may vary.
        assertTrue(text(activity, R.id.pack_size).endsWith(" KB"));
        assertNotNull(((ImageView) activity.findViewById(R.id.tray_image)).getDrawable());
        assertEquals(activity.getResources().getIntArray(R.array.theme_colors)[0],
                ((GradientDrawable) activity.findViewById(R.id.add_to_whatsapp_button).getBackground()).getColor().getDefaultColor());
        RecyclerView list = activity.findViewById(R.id.sticker_list);
        int cell = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
        // Integer division drops the remainder: a 1080 px list with 264 px cells expects 4
        // columns.
        assertEquals(list.getWidth() / cell, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View preview = activity.findViewById(R.id.sticker_details_expanded_sticker);
        assertEquals(View.GONE, preview.getVisibility());
        // Needs at least three laid-out cells.
        list.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, preview.getVisibility());
        HomeTest.idleUntil(() -> placeholderColor(activity) == 0xFF1E88E5);
        // Moves the main looper's clock 7200 ms forward, running every task due by then, so a
        // delayed placeholder change can happen between the two colour checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7200));
        HomeTest.idleUntil(() -> placeholderColor(activity) == 0xFF43A047);
        activity.findViewById(R.id.ad_blocked_placeholder).performClick();
        HomeTest.idleUntil(() -> placeholderColor(activity) == 0xFF1E88E5);
        activity.findViewById(R.id.action_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * At 100 dp wide, both the detail grid and Home's first row are expected to hold one sticker.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w100dp")
    public void narrowScreenShowsOneColumnOfStickers() {
        RecyclerView list = openPack().get().findViewById(R.id.sticker_list);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(1, HomeTest.row(HomeTest.startHome().get(), 0).imageRowView.getChildCount());
    }

    @Test
    public void addShowsAdLoadingThenAddsWhenAdFailsAndAddedPackShowsAlreadyAdded() throws Exception {
        ActivityController<__PackInfoActivity> controller = openPack();
        __PackInfoActivity activity = controller.get();
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        // Fragment commits are asynchronous, so pending ones are run before the dialog is looked
        // up by tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("ad_loading"));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & 16 /* FLAG_NOT_TOUCHABLE */);
        // Runs everything queued on the main looper, including the posted ad failure; then the
        // dialog must be gone, the flag cleared and an activity started for result with
        // sticker_pack_id "1".
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ad_loading"));
        assertEquals(0, activity.getWindow().getAttributes().flags & 16);
        assertEquals("1", shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
        // From here the provider answers 1 for pack "1"; the pause and resume give the screen its
        // chance to query again.
        WhatsAppStandIn.addedPacks.add("1");
        controller.pause().resume();
        HomeTest.idleUntil(() -> activity.findViewById(R.id.already_added_button).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        // Emptied so later tests see no added packs.
        WhatsAppStandIn.addedPacks.clear();
    }

    @Test
    public void hubButtonsDoTheirJobsAndPickedThemeTintsIcons() {
        ActivityController<__HubActivity> controller = Robolectric.buildActivity(__HubActivity.class).setup();
        Activity hub = controller.get();
        assertOpens(hub, R.id.website_btn, hub.getString(R.string.website_link));
        assertOpens(hub, R.id.insta_btn, hub.getString(R.string.instagram_link));
        assertOpens(hub, R.id.privacy_btn, __PrivacyActivity.class.getName());
        // The started intent wraps the share intent under EXTRA_INTENT, as a chooser does.
        Intent share = click(hub, R.id.share_btn).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(hub.getString(R.string.app_share_link), share.getStringExtra(Intent.EXTRA_TEXT));
        // The help screen is built from the captured intent so its back button can be tested.
        Activity help = Robolectric.buildActivity(__HelpActivity.class, click(hub, R.id.help_btn)).setup().get();
        help.findViewById(R.id.action_back).performClick();
        assertTrue(help.isFinishing());
        // Tapping the third theme_list entry must finish the theme screen and, per the checks
        // below, select theme_colors[1].
        Activity theme = Robolectric.buildActivity(__ThemeActivity.class, click(hub, R.id.theme_btn)).setup().get();
        ((LinearLayout) theme.findViewById(R.id.theme_list)).getChildAt(2).performClick();
        assertTrue(theme.isFinishing());
        // Taking the hub through leaving and returning gives it the chance to reapply the picked
        // tint.
        controller.pause().stop().restart().start().resume();
        int purple = theme.getResources().getIntArray(R.array.theme_colors)[1];
        assertEquals(purple, ((ImageView) hub.findViewById(R.id.share_img)).getImageTintList().getDefaultColor());
        hub.findViewById(R.id.action_back).performClick();
        assertTrue(hub.isFinishing());
        // A fresh privacy screen shows the same tint, so the pick outlives both screens.
        Activity privacy = Robolectric.buildActivity(__PrivacyActivity.class).setup().get();
        assertEquals(purple, ((ImageView) privacy.findViewById(R.id.policy_img)).getImageTintList().getDefaultColor());
    }

    @Test
    public void privacyButtonsDoTheirJobs() {
        __PrivacyActivity privacy = Robolectric.buildActivity(__PrivacyActivity.class).setup().get();
        assertOpens(privacy, R.id.policy_btn, privacy.getString(R.string.privacy_policy_link));
        assertOpens(privacy, R.id.terms_btn, privacy.getString(R.string.terms_link));
        assertOpens(privacy, R.id.eula_btn, privacy.getString(R.string.eula_link));
        privacy.findViewById(R.id.personal_data_btn).performClick();
        privacy.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(privacy.getSupportFragmentManager().findFragmentByTag("ad_personalize_dialog"));
        privacy.findViewById(R.id.action_back).performClick();
        assertTrue(privacy.isFinishing());
    }
}
