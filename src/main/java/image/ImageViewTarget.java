package image;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Glide target that shows what Glide loads in an ImageView.
 */
public class ImageViewTarget extends DrawableImageViewTarget {
    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
