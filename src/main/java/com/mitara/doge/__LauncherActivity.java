/*
 * Loads every pack from assets on the main thread, passes the list to home as parcelable extras
 * and finishes, so back from home does not land here.
 */
package com.mitara.doge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens the home screen with the packs that ship in assets.
 */
public class __LauncherActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, __HomeActivity.class);
        intent.putParcelableArrayListExtra("sticker_pack_list", StickerContentProvider.loadPacks(this));
        startActivity(intent);
        finish();
    }
}
