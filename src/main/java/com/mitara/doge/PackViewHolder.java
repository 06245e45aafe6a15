/*
 * Looks up a pack row's child views once, when the row is inflated, so each bind only sets text,
 * images and listeners on the kept fields. The ids must exist in R.layout.sticker_pack_list_item,
 * the layout PackListAdapter inflates; otherwise findViewById leaves the field null.
 */
package com.mitara.doge;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one row of the home screen's pack list.
 */
public class PackViewHolder extends RecyclerView.ViewHolder {
    final TextView titleView;
    final TextView publisherView;
    final TextView filesizeView;
    final LinearLayout imageRowView;
    final Button addButton;

    PackViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.sticker_pack_title);
        publisherView = itemView.findViewById(R.id.sticker_pack_publisher);
        filesizeView = itemView.findViewById(R.id.sticker_pack_filesize);
        imageRowView = itemView.findViewById(R.id.sticker_packs_list_item_image_list_container);
        addButton = itemView.findViewById(R.id.add_button);
    }
}
