/*
 * Static helpers for theming and formatting: one colour lookup backs both tinting and rounded
 * backgrounds, formatSize prints byte counts, and setTouchBlocked toggles a window flag.
 */
package ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mitara.doge.R;

import java.util.Locale;

/**
 * View helpers. A null colour is the theme's: THEME_COLOR in the prefs, else R.array.theme_colors[0].
 */
public class ViewUtils {
    public static final String THEME_COLOR = "theme_color";

    private static int themeColor(Context context, Integer color) {
        return color != null ? color : context.getSharedPreferences("com.mitara.doge", Context.MODE_PRIVATE)
                .getInt(THEME_COLOR, context.getResources().getIntArray(R.array.theme_colors)[0]);
    }

    public static void tintImage(Context context, ImageView imageView, Integer color) {
        imageView.setImageTintList(ColorStateList.valueOf(themeColor(context, color)));
    }

    public static void applyThemeBackground(Context context, View view, Integer color, int[] dimensions) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(themeColor(context, color));
        // dimensions holds width then height. A radius of half the height turns the short ends
        // into semicircles when the width is at least the height.
        background.setCornerRadius(dimensions[1] / 2f);
        background.setSize(dimensions[0], dimensions[1]);
        view.setBackground(background);
    }

    public static String formatSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        boolean megabytes = bytes >= 1024 * 1024;
        // Uses 1024-based units with one decimal, under Locale.US so the separator is always a
        // dot: 1023 gives "1023 B", 1536 gives "1.5 KB", 1048576 gives "1.0 MB".
        return String.format(Locale.US, megabytes ? "%.1f MB" : "%.1f KB", bytes / (megabytes ? 1048576f : 1024f));
    }

    public static void setTouchBlocked(boolean blocked, Activity activity) {
        int flag = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        // With the flag as the mask, setFlags changes only FLAG_NOT_TOUCHABLE, setting it when
        // blocked and clearing it otherwise, and leaves every other window flag as it was.
        activity.getWindow().setFlags(blocked ? flag : 0, flag);
    }
}
