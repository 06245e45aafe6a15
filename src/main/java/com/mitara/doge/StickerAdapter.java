/*
 * Fills a grid with one square image cell per sticker of a single pack, each loaded from the
 * provider's asset URI for that file. A tap on a cell loads the same URI into the expanded preview
 * view shared by all cells, with animations playing on their own, and makes that view visible.
 * This adapter never hides it again.
 */
package com.mitara.doge;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The detail screen's sticker grid; a tap shows the sticker in the expanded preview.
 */
public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater layoutInflater;
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final StickerPack stickerPack;
    private final SimpleDraweeView expandedStickerPreview;

    StickerAdapter(LayoutInflater layoutInflater, int errorResource, int cellSize, int cellPadding, StickerPack stickerPack,
                   SimpleDraweeView expandedStickerPreview) {
        this.layoutInflater = layoutInflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.stickerPack = stickerPack;
        this.expandedStickerPreview = expandedStickerPreview;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Cells are built in code, cellSize square with cellPadding inside, and they show
        // errorResource when an image fails to load.
        SimpleDraweeView cell = new SimpleDraweeView(layoutInflater.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(cellSize, cellSize));
        cell.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        cell.getHierarchy().setFailureImage(errorResource);
        // An empty anonymous holder is enough, because the cell itself is the only view to bind.
        return new RecyclerView.ViewHolder(cell) { };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position maps straight into stickerFiles, whose size getItemCount also uses, so every
        // position has a file.
        Uri uri = StickerPackUris.getAssetUri(stickerPack.identifier, stickerPack.stickerFiles.get(position));
        ((SimpleDraweeView) holder.itemView).setImageURI(uri);
        holder.itemView.setOnClickListener(v -> {
            expandedStickerPreview.setController(Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true).build());
            expandedStickerPreview.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public int getItemCount() {
        return stickerPack.getStickerCount();
    }
}
