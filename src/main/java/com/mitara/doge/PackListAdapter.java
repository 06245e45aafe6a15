/*
 * Binds each StickerPack of the list to a PackViewHolder row: text fields, a row of preview images
 * rebuilt on every bind, and an add button whose state follows the pack's whitelist flag. A tap on
 * the row starts the pack's detail screen with the pack as an extra, while the add button calls
 * back the listener the owner passed in. Preview count and spacing come in through
 * setImageRowSpec, which rebinds all rows only when they change. setStickerPackList swaps the list
 * without notifying.
 */
package com.mitara.doge;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import ui.ViewUtils;

/**
 * Home's rows: name, publisher, size, sticker previews, add button; a tap opens the pack's details.
 */
public class PackListAdapter extends RecyclerView.Adapter<PackViewHolder> {
    public interface OnPackClickListener {
        void onAddButtonClicked(StickerPack stickerPack);
    }

    /**
     * Held by reference and read on every bind and count, so whoever changes or swaps it must
     * notify the adapter for rows to redraw.
     */
    private List<StickerPack> stickerPacks;
    private final OnPackClickListener onAddButtonClickedListener;
    private final Activity activity;
    /**
     * Both start at 0, so until setImageRowSpec is called with a positive count the rows show no
     * previews.
     */
    private int maxNumberOfStickersInARow;
    private int previewPadding;

    PackListAdapter(List<StickerPack> stickerPacks, OnPackClickListener onAddButtonClickedListener, Activity activity,
                    FragmentManager fragmentManager) {
        this.stickerPacks = stickerPacks;
        this.onAddButtonClickedListener = onAddButtonClickedListener;
        this.activity = activity;
    }

    void setStickerPackList(List<StickerPack> stickerPackList) {
        stickerPacks = stickerPackList;
    }

    /** Home calls it on every layout pass: repeated values change and notify nothing. */
    void setImageRowSpec(int maxNumberOfStickersInARow, int previewPadding) {
        if (this.maxNumberOfStickersInARow != maxNumberOfStickersInARow || this.previewPadding != previewPadding) {
            this.maxNumberOfStickersInARow = maxNumberOfStickersInARow;
            this.previewPadding = previewPadding;
            notifyDataSetChanged();
        }
    }

    @Override
    public PackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_pack_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PackViewHolder holder, int position) {
        StickerPack pack = stickerPacks.get(position);
        holder.titleView.setText(pack.name);
        holder.publisherView.setText(pack.publisher);
        holder.filesizeView.setText(ViewUtils.formatSize(pack.getTotalSize()));
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, __PackInfoActivity.class);
            intent.putExtra("sticker_pack", pack);
            activity.startActivity(intent);
        });
        // Holders are reused, so the previews of the row's last pack are removed before this
        // pack's are added.
        holder.imageRowView.removeAllViews();
        int previewSize = activity.getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        // Shows at most maxNumberOfStickersInARow previews: with a spec of 5, a pack of 3 stickers
        // shows 3 and a pack of 8 shows 5.
        for (int i = 0; i < Math.min(maxNumberOfStickersInARow, pack.getStickerCount()); i++) {
            SimpleDraweeView preview = new SimpleDraweeView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(previewSize, previewSize);
            // Padding goes between previews only, never before the first.
            params.leftMargin = i == 0 ? 0 : previewPadding;
            preview.setImageURI(StickerPackUris.getAssetUri(pack.identifier, pack.stickerFiles.get(i)));
            holder.imageRowView.addView(preview, params);
        }
        // An already added pack shows Added on a disabled button, so it cannot be sent again from
        // this row.
        holder.addButton.setText(pack.getIsWhitelisted() ? "Added" : "Add");
        holder.addButton.setEnabled(!pack.getIsWhitelisted());
        holder.addButton.setOnClickListener(v -> onAddButtonClickedListener.onAddButtonClicked(pack));
    }

    @Override
    public int getItemCount() {
        return stickerPacks.size();
    }
}
