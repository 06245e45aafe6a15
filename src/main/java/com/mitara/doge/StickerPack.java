/*
 * Holds one pack as parsed from contents.json, plus a whitelist flag set later, and carries it
 * between activities as a Parcelable. The parcel stores values without names, so writeToParcel and
 * CREATOR must keep the same field order. A new field has to go in at the same place in both.
 */
package com.mitara.doge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A pack of contents.json; its files lie in the asset folder named by its identifier.
 */
public class StickerPack implements Parcelable {
    public final String identifier;
    public final String name;
    public final String publisher;
    public final String trayImageFile;
    public final boolean animatedStickerPack;
    /**
     * Runs in parallel with stickerEmojis: stickerEmojis.get(i) belongs to stickerFiles.get(i).
     * The constructor keeps the lists it is given without copying them.
     */
    public final ArrayList<String> stickerFiles;
    public final ArrayList<String> stickerEmojis;
    /**
     * Fixed at construction; loadPacks computes it from the tray image and all sticker files.
     */
    private final long totalSize;
    /**
     * Starts false and is not a constructor argument. It is set after loading and travels in the
     * parcel as the last byte.
     */
    private boolean isWhitelisted;

    public StickerPack(String identifier, String name, String publisher, String trayImageFile, boolean animatedStickerPack,
                       ArrayList<String> stickerFiles, ArrayList<String> stickerEmojis, long totalSize) {
        this.identifier = identifier;
        this.name = name;
        this.publisher = publisher;
        this.trayImageFile = trayImageFile;
        this.animatedStickerPack = animatedStickerPack;
        this.stickerFiles = stickerFiles;
        this.stickerEmojis = stickerEmojis;
        this.totalSize = totalSize;
    }

    public void setIsWhitelisted(boolean isWhitelisted) {
        this.isWhitelisted = isWhitelisted;
    }

    public boolean getIsWhitelisted() {
        return isWhitelisted;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getStickerCount() {
        return stickerFiles.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(publisher);
        dest.writeString(trayImageFile);
        // Booleans travel as one byte, 1 or 0, and are read back as nonzero.
        dest.writeByte((byte) (animatedStickerPack ? 1 : 0));
        dest.writeStringList(stickerFiles);
        dest.writeStringList(stickerEmojis);
        dest.writeLong(totalSize);
        dest.writeByte((byte) (isWhitelisted ? 1 : 0));
    }

    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order above.
            StickerPack pack = new StickerPack(in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readByte() != 0, in.createStringArrayList(), in.createStringArrayList(), in.readLong());
            // Read after construction, because the constructor has no parameter for it.
            pack.isWhitelisted = in.readByte() != 0;
            return pack;
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
