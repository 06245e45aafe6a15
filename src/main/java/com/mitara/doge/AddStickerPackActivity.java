/*
 * Sends WhatsApp the intent that asks it to add one sticker pack, and reports the outcome in
 * toasts. A missing handler is reported right away, and a refusal is reported when the result
 * comes back. Subclasses call addStickerPackToWhatsApp, and the answer arrives in onActivityResult
 * under the same request code.
 */
package com.mitara.doge;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Base of the screens that hand a pack to WhatsApp.
 */
public abstract class AddStickerPackActivity extends BaseActivity {
    /**
     * Request code that ties the answer to this intent; results of any other request only reach
     * super.
     */
    private static final int ADD_PACK = 200;

    protected void addStickerPackToWhatsApp(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerPackUris.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        try {
            startActivityForResult(intent, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "WhatsApp is not installed", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WhatsApp explains a pack it refuses in "validation_error".
        if (requestCode == ADD_PACK && resultCode == RESULT_CANCELED && data != null
                && data.getStringExtra("validation_error") != null) {
            Toast.makeText(this, data.getStringExtra("validation_error"), Toast.LENGTH_LONG).show();
        }
    }
}
