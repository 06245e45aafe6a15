/*
 * Shows the static help layout; its back button finishes the activity, returning to the screen
 * that opened it.
 */
package com.mitara.doge;

import android.os.Bundle;

/**
 * How to add a pack to WhatsApp.
 */
public class __HelpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.action_back).setOnClickListener(view -> finish());
    }
}
