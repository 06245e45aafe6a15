/*
 * Robolectric tests that start home the way the launcher does. They check its list rows, the
 * add-to-WhatsApp round trip, the first-launch dialogs, the whitelist refresh on resume, and the
 * sticker provider. Each test starts an HTTP version server and registers a provider class under
 * its own authority, so whitelist answers come from that class's addedPacks set. Background work
 * is awaited with idleUntil, which polls and drains the main looper.
 */
package com.mitara.doge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.VersionServer;
import stubs.WhatsAppStandIn;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Restarted inside firstCreationDialogs, so tearDown stops whichever server is current.
     */
    private HttpServer versionServer;

    @Before
    public void setUp() throws Exception {
        // Every test starts at 14; firstCreationDialogs expects no update dialog at 14 and one at
        // 15.
        versionServer = VersionServer.start(14);
        // addedPacks is static, so it is cleared here to keep one test's added packs out of the
        // next.
        WhatsAppStandIn.addedPacks.clear();
        Robolectric.setupContentProvider(WhatsAppStandIn.class, WhatsAppStandIn.AUTHORITY);
    }

    @After
    public void tearDown() {
        versionServer.stop(0);
    }

    static ActivityController<__HomeActivity> startHome() {
        // Takes the intent the launcher started, so home receives the same parsed pack list as in
        // the app.
        Activity launcher = Robolectric.buildActivity(__LauncherActivity.class).setup().get();
        return Robolectric.buildActivity(__HomeActivity.class, shadowOf(launcher).getNextStartedActivity()).setup();
    }

    /** Runs the main looper until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Tries up to 300 times with 10 ms sleeps, about three seconds, draining the main looper
        // each time so posted results are delivered. The final assert fails if done never held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static PackViewHolder row(Activity home, int position) {
        // findViewHolderForAdapterPosition gives null for rows not laid out, so tests only ask for
        // rows on screen.
        return (PackViewHolder) ((RecyclerView) home.findViewById(R.id.sticker_pack_list)).findViewHolderForAdapterPosition(position);
    }

    static DialogFragment dialog(__HomeActivity home, String tag) {
        return (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void launcherOpensHomeListingShippedPacks() {
        __HomeActivity home = startHome().get();
        // Rows follow contents.json order: pack 1 first, then pack 2.
        assertEquals("Doge Classics", row(home, 0).titleView.getText().toString());
        assertEquals("Doge Moods", row(home, 1).titleView.getText().toString());
        assertEquals("Mitara", row(home, 1).publisherView.getText().toString());
        assertTrue(row(home, 1).filesizeView.getText().toString().endsWith(" KB"));
        // Pack 2 has three stickers, as the provider test counts too, so its row shows three
        // previews.
        assertEquals(3, row(home, 1).imageRowView.getChildCount());
        assertFalse(home.getSupportActionBar().isShowing());
    }

    @Test
    public void rowAddsPackToWhatsAppOpensDetailsAndHubOpens() {
        __HomeActivity home = startHome().get();
        // Row 1 holds the pack with identifier 2, as the intent's extras confirm.
        row(home, 1).addButton.performClick();
        Intent add = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("2", add.getStringExtra("sticker_pack_id"));
        assertEquals(StickerPackUris.AUTHORITY, add.getStringExtra("sticker_pack_authority"));
        assertEquals("Doge Moods", add.getStringExtra("sticker_pack_name"));
        // A cancelled result carrying validation_error must surface that exact text as the latest
        // toast.
        shadowOf(home).receiveResult(add, Activity.RESULT_CANCELED, new Intent().putExtra("validation_error", "Bad tray"));
        assertEquals("Bad tray", ShadowToast.getTextOfLatestToast());
        row(home, 0).itemView.performClick();
        // The detail intent carries the tapped row's pack under sticker_pack.
        assertEquals("1", ((StickerPack) shadowOf(home).getNextStartedActivity().getParcelableExtra("sticker_pack")).identifier);
        home.findViewById(R.id.hub_btn).performClick();
        assertEquals(__HubActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstCreationDialogs() throws Exception {
        // Marks pack 1 as added before home starts, so its first whitelist check shows Added.
        WhatsAppStandIn.addedPacks.add("1");
        __HomeActivity home = startHome().get();
        // The pack load queues after the version check.
        idleUntil(() -> "Added".equals(row(home, 0).addButton.getText().toString()));
        // At first creation only the ad question is expected: no notice and no update dialog at
        // version 14.
        assertNull(dialog(home, "pre_release_notice"));
        assertNull(dialog(home, "update_available_dialog"));
        ((AlertDialog) dialog(home, "ad_personalize_dialog").getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work finish before the stored choice is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSharedPreferences("com.mitara.doge", 0).getBoolean("allow_personalized_ads", false));
        // commit writes at once, so the next home created sees the flag; that home is expected to
        // show the pre-release notice.
        home.getSharedPreferences("com.mitara.doge", 0).edit().putBoolean("show_prelaunch_notice", true).commit();
        versionServer.stop(0);
        // With the server stopped, the version request fails and VersionCheckTask yields null.
        // Nothing is checked on this home.
        startHome();
        versionServer = VersionServer.start(15);
        __HomeActivity updated = startHome().get();
        // The ad question was answered, so it must not be asked again.
        assertNull(dialog(updated, "ad_personalize_dialog"));
        assertNotNull(dialog(updated, "pre_release_notice"));
        // The update dialog can only appear after the background version check has returned 15.
        idleUntil(() -> dialog(updated, "update_available_dialog") != null);
    }

    @Test
    public void whitelistFlagsAreRefreshedOnResume() throws Exception {
        // Marking the pack added while home is paused shows that the whitelist flags are read
        // again on resume, not only on create.
        ActivityController<__HomeActivity> controller = startHome().pause();
        WhatsAppStandIn.addedPacks.add("1");
        controller.resume();
        idleUntil(() -> "Added".equals(row(controller.get(), 0).addButton.getText().toString()));
        // Pack 2 was never added, so it keeps Add.
        assertEquals("Add", row(controller.get(), 1).addButton.getText().toString());
    }

    @Test
    public void providerServesMetadataStickersAndFiles() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // contents.json holds two packs, so the all-metadata query returns two rows.
        assertEquals(2, resolver.query(Uri.parse("content://" + StickerPackUris.AUTHORITY + "/metadata"), null, null, null, null).getCount());
        Cursor stickers = resolver.query(Uri.parse("content://" + StickerPackUris.AUTHORITY + "/stickers/2"), null, null, null, null);
        assertEquals(3, stickers.getCount());
        while (stickers.moveToNext()) {
            // Each sticker file of pack 2 is opened through openFile, and the test expects its
            // first byte to be 'R'.
            assertEquals('R', resolver.openInputStream(StickerPackUris.getAssetUri("2", stickers.getString(0))).read());
        }
    }
}
