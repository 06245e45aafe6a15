/*
 * Queries each WhatsApp whitelist provider in turn, passing this app's authority and the pack
 * identifier as query parameters. It returns true at the first provider whose first row has result
 * 1.
 */
package com.mitara.doge;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp (consumer and business) whether it has already added a pack.
 */
public class WhitelistChecker {
    private static final String[] WHITELIST_AUTHORITIES = {
            "com.whatsapp.provider.sticker_whitelist_check", "com.whatsapp.w4b.provider.sticker_whitelist_check"};

    public static boolean isWhitelisted(Context context, String identifier) {
        for (String authority : WHITELIST_AUTHORITIES) {
            Uri uri = new Uri.Builder().scheme("content").authority(authority).appendPath("is_whitelisted")
                    .appendQueryParameter("authority", StickerPackUris.AUTHORITY)
                    .appendQueryParameter("identifier", identifier).build();
            // A null cursor, an empty one, or any other result moves on to the next authority;
            // false comes only after both have said no.
            try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1) {
                    return true;
                }
            }
        }
        return false;
    }
}
