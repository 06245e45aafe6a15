/*
 * Builds content URIs that address one asset file of one sticker pack in this app's sticker
 * provider.
 */
package com.mitara.doge;

import android.net.Uri;

/**
 * Addresses in this app's sticker provider.
 */
public class StickerPackUris {
    public static final String AUTHORITY = "com.mitara.doge.stickercontentprovider";

    public static Uri getAssetUri(String identifier, String file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath("stickers_asset").appendPath(identifier).appendPath(file).build();
    }
}
