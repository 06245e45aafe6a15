/*
 * Reads the pack list from assets/contents.json and serves it read-only through four URI shapes:
 * all packs' metadata, one pack's metadata, one pack's sticker list, and one sticker file. Every
 * query reparses contents.json and rereads every listed file through loadPacks, which also feeds
 * the launcher, so nothing is kept between calls. File requests are answered by copying the asset
 * into the cache folder and opening that copy read-only. Insert, delete, update and getType change
 * nothing and return nothing useful.
 */
package com.mitara.doge;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the packs of assets/contents.json: metadata, stickers and files.
 */
public class StickerContentProvider extends ContentProvider {
    /**
     * Match codes for the patterns below. An unmatched URI gives NO_MATCH, which query handles
     * like a metadata query that selects no pack, returning an empty cursor.
     */
    private static final int METADATA_ALL = 1, METADATA_ONE = 2, STICKERS = 3, STICKERS_ASSET = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI(StickerPackUris.AUTHORITY, "metadata", METADATA_ALL);
        MATCHER.addURI(StickerPackUris.AUTHORITY, "metadata/*", METADATA_ONE);
        MATCHER.addURI(StickerPackUris.AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(StickerPackUris.AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }
    /**
     * The order of these names fixes the order of the values in each metadata row that query adds.
     */
    private static final String[] METADATA_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
            "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
            "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers",
            "animated_sticker_pack"};

    /** A pack's size is the sum of its files' sizes. */
    static ArrayList<StickerPack> loadPacks(Context context) {
        try {
            JSONArray array = new JSONArray(new String(readAsset(context, "contents.json"), "UTF-8"));
            ArrayList<StickerPack> packs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                String identifier = json.getString("identifier");
                String tray = json.getString("tray_image_file");
                // The total starts with the tray image's bytes, so the tray counts too. For
                // example, a 2 KB tray plus three 10 KB stickers gives 32 KB.
                long size = readAsset(context, identifier + "/" + tray).length;
                ArrayList<String> files = new ArrayList<>(), emojis = new ArrayList<>();
                JSONArray stickers = json.getJSONArray("stickers");
                for (int j = 0; j < stickers.length(); j++) {
                    files.add(stickers.getJSONObject(j).getString("image_file"));
                    emojis.add(stickers.getJSONObject(j).getString("emoji"));
                    // Every file is read in full just to count its bytes. One missing asset throws
                    // IOException and fails the whole load, not just this pack.
                    size += readAsset(context, identifier + "/" + files.get(j)).length;
                }
                packs.add(new StickerPack(identifier, json.getString("name"), json.getString("publisher"), tray,
                        json.getBoolean("animated_sticker_pack"), files, emojis, size));
            }
            return packs;
        } catch (IOException | JSONException e) {
            // Any unreadable file or malformed entry becomes an unchecked exception, so the
            // launcher and query never get a partial list.
            throw new IllegalStateException("contents.json cannot be read", e);
        }
    }

    private static byte[] readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Appends chunks of up to 8 KB until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Override
    public boolean onCreate() {
        // Nothing to set up, since all data is loaded on each call.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = MATCHER.match(uri);
        // The sticker list has its own two columns; every other match, including none, gets the
        // metadata columns.
        MatrixCursor cursor = new MatrixCursor(match == STICKERS ? new String[]{"sticker_file_name", "sticker_emoji"} : METADATA_COLUMNS);
        for (StickerPack pack : loadPacks(getContext())) {
            // For METADATA_ONE and STICKERS the last path segment is the pack identifier, so an
            // unknown identifier yields an empty cursor.
            if (match == METADATA_ALL || (match == METADATA_ONE && pack.identifier.equals(uri.getLastPathSegment()))) {
                // Fields the packs do not carry are filled with empty strings. image_data_version
                // is always "1", whatsapp_will_not_cache_stickers is always 0, and the animated
                // flag becomes 1 or 0.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile, "", "", "", "", "",
                        "", "1", 0, pack.animatedStickerPack ? 1 : 0});
            } else if (match == STICKERS && pack.identifier.equals(uri.getLastPathSegment())) {
                for (int i = 0; i < pack.getStickerCount(); i++) {
                    // One row per sticker in contents.json order, with each emoji paired to its
                    // file by index.
                    cursor.addRow(new Object[]{pack.stickerFiles.get(i), pack.stickerEmojis.get(i)});
                }
            }
        }
        return cursor;
    }

    /** Readers need a real file's descriptor: the asset is copied to the cache folder. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // Only stickers_asset/identifier/file URIs are served; any other shape ends as not found.
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new FileNotFoundException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // The two segments rebuild the asset path, which is the same identifier/file layout
        // loadPacks reads.
        String path = segments.get(1) + "/" + segments.get(2);
        // The copy mirrors that path under the cache folder, so each request rewrites the earlier
        // copy of the same file.
        File file = new File(getContext().getCacheDir(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(readAsset(getContext(), path));
        } catch (IOException e) {
            // Read and write failures are reported as FileNotFoundException, the checked exception
            // openFile declares.
            throw new FileNotFoundException("No asset " + path);
        }
        // Whatever mode was asked for, the caller gets a read-only descriptor of the fresh copy.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
