/*
 * Builds one coloured button per theme from two parallel resource arrays, theme_names and
 * theme_colors, matched by index. A tap stores that colour under ViewUtils.THEME_COLOR in the
 * preferences file ViewUtils reads, then closes the screen. Screens get the new colour the next
 * time they ask ViewUtils.
 */
package com.mitara.doge;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import ui.ViewUtils;

/**
 * A tap on a theme stores its colour for ViewUtils.
 */
public class __ThemeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        findViewById(R.id.action_back).setOnClickListener(view -> finish());
        LinearLayout themeList = findViewById(R.id.theme_list);
        String[] names = getResources().getStringArray(R.array.theme_names);
        int[] colors = getResources().getIntArray(R.array.theme_colors);
        // Loops over names, so theme_colors needs at least as many entries as theme_names.
        for (int i = 0; i < names.length; i++) {
            // Copied into a local so that each click listener keeps its own colour.
            int color = colors[i];
            Button themeButton = new Button(this);
            themeButton.setText(names[i]);
            themeButton.setTextColor(Color.WHITE);
            themeButton.setBackgroundColor(color);
            themeButton.setOnClickListener(view -> {
                getSharedPreferences("com.mitara.doge", MODE_PRIVATE).edit().putInt(ViewUtils.THEME_COLOR, color).apply();
                finish();
            });
            themeList.addView(themeButton);
        }
    }
}
