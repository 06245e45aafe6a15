package ui;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Initializes Fresco, which every SimpleDraweeView needs.
 */
public class StartupHelper {
    public static void run(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config);
    }
}
