/*
 * Shows the sticker packs passed in through the launching intent, and the adapter's click callback
 * adds the clicked pack through addStickerPackToWhatsApp. On a fresh start it sets up Fresco, may
 * show a notice dialog and an ad-personalization dialog depending on shared preferences, and runs
 * a version check that can show an update dialog. Each resume starts a PackLoadTask that looks up
 * every pack's whitelist status off the main thread and then hands the list to the adapter; each
 * pause cancels that task. A global layout listener keeps the adapter's image-row column count and
 * spacing matched to the measured row width.
 */
package com.mitara.doge;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.AdPersonalizeDialog;
import ui.PreReleaseNoticeDialog;
import ui.UpdateAvailableDialog;

public class __HomeActivity extends AddStickerPackActivity {
    /**
     * Holds the activity only weakly, so a task still running after the activity is gone does not
     * keep it in memory; both steps check for null first.
     */
    static class PackLoadTask extends AsyncTask<StickerPack, Void, List<StickerPack>> {
        private final WeakReference<__HomeActivity> activityRef;
        PackLoadTask(__HomeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        /**
         * Runs on the background thread from doInBackground. It sets the whitelist flag on the
         * same pack objects passed in, and the returned list wraps those objects; if the activity
         * has been collected, the packs come back with their flags unchanged.
         */
        protected final List<StickerPack> loadPackData(StickerPack... packs) {
            __HomeActivity activity = activityRef.get();
            if (activity == null) {
                return Arrays.asList(packs);
            }
            for (StickerPack pack : packs) {
                pack.setIsWhitelisted(WhitelistChecker.isWhitelisted(activity, pack.identifier));
            }
            return Arrays.asList(packs);
        }
        /**
         * Runs on the main thread from onPostExecute; it replaces the adapter's list and redraws
         * every row, or does nothing if the activity is gone.
         */
        protected void onPacksLoaded(List<StickerPack> list) {
            __HomeActivity activity = activityRef.get();
            if (activity != null) {
                getAdapter(activity).setStickerPackList(list);
                getAdapter(activity).notifyDataSetChanged();
            }
        }

        @Override
        protected List<StickerPack> doInBackground(StickerPack... params) {
            return loadPackData(params);
        }

        @Override
        protected void onPostExecute(List<StickerPack> result) {
            onPacksLoaded(result);
        }
    }

    /**
     * Static accessor so the static nested task can reach the private adapter field.
     */
    static PackListAdapter getAdapter(__HomeActivity activity) {
        return activity.adapter;
    }

    private void onAddButtonClicked(StickerPack stickerPackClicked) {
        addStickerPackToWhatsApp(stickerPackClicked.identifier, stickerPackClicked.name);
    }
    private void onHubClicked(View view) {
        startActivity(new Intent(this, __HubActivity.class));
    }

    /**
     * Runs on every global layout pass and measures the image row of the first visible pack to
     * choose how many preview cells fit on a row.
     */
    private void updateGridSpacing() {
        int cellSizeWithPadding = getResources().getDimensionPixelSize(R.dimen.sticker_pack_list_item_preview_image_size);
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        PackViewHolder packViewHolder = (PackViewHolder) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition);
        // No holder exists before the first layout or for an empty list, so nothing changes until
        // a later pass.
        if (packViewHolder != null) {
            int gridWidth = packViewHolder.imageRowView.getMeasuredWidth();
            // Keeps at least one column even when the row is narrower than one cell, and at most
            // five.
            int columnCount = Math.max(gridWidth / cellSizeWithPadding, 1);
            columnCount = Math.min(columnCount, 5);
            int freeSpace = gridWidth - (cellSizeWithPadding * columnCount);
            // Leftover width is spread over the gaps between columns. For example, a width of 1000
            // with a cell size of 180 gives 5 columns, 100 pixels free and a padding of 25; a
            // single column gets no padding.
            int padding = columnCount > 1 ? freeSpace / (columnCount - 1) : 0;
            adapter.setImageRowSpec(columnCount, padding);
        }
    }
    private PackListAdapter adapter;
    /**
     * Bound once at construction and passed to the adapter that setupPackList creates.
     */
    private final PackListAdapter.OnPackClickListener packClickListener =  this::onAddButtonClicked ;
    private PackLoadTask loadTask;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The intent's pack list, reused as the input of every resume's load task.
     */
    private ArrayList<StickerPack> packs;
    private void setupPackList(List<StickerPack> packs) {
        adapter = new PackListAdapter(packs, packClickListener, this, getSupportFragmentManager());
        recyclerView.setAdapter(adapter);
        // Portrait gets one column of packs; any other
        // orientation gets two.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(this, 1);
        } else {
            layoutManager = new GridLayoutManager(this, 2);
        }
        recyclerView.setLayoutManager(layoutManager);
        // The listener is never removed, so the spacing is recomputed after every layout pass.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(this::updateGridSpacing);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SharedPreferences prefs = getSharedPreferences("com.mitara.doge", MODE_PRIVATE);
        // Fresco is initialized only on a fresh start, not when the activity is recreated with
        // saved state.
        if (savedInstanceState == null) {
            Fresco.initialize(this, null);
        }
        // The dialogs are gated on a fresh start because the fragment manager restores dialogs
        // already shown when the activity is recreated. The notice defaults to off and the
        // personalization prompt defaults to on.
        if (savedInstanceState == null) {
            if (prefs.getBoolean("show_prelaunch_notice", false)) {
                DialogFragment dialog = new PreReleaseNoticeDialog();
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "pre_release_notice");
            }
        }
        if (savedInstanceState == null) {
            if (prefs.getBoolean("show_personalize_dialog", true)) {
                DialogFragment dialog = new AdPersonalizeDialog();
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "ad_personalize_dialog");
            }
        }
        if (savedInstanceState == null) {
            // The result arrives asynchronously on the main thread; a version string whose value
            // is greater than 14 shows the update dialog.
            AsyncTask<Void, Void, String> task = new VersionCheckTask() {
                @Override
                protected void onPostExecute(String serverVersion) {
                    if (serverVersion != null && 14 < Integer.parseInt(serverVersion)) {
                        DialogFragment dialog = new UpdateAvailableDialog();
                        dialog.setCancelable(false);
                        // commitAllowingStateLoss avoids the exception a plain commit throws when
                        // the result arrives after the activity has saved its state.
                        getSupportFragmentManager().beginTransaction().add(dialog, "update_available_dialog").commitAllowingStateLoss();
                    }
                }
            };
            task.execute();
        }
        findViewById(R.id.hub_btn).setOnClickListener(this::onHubClicked);
        recyclerView = findViewById(R.id.sticker_pack_list);
        // Read before setupPackList and before onResume, both of which use this list.
        packs = getIntent().getParcelableArrayListExtra("sticker_pack_list");
        setupPackList(packs);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Cancelling on pause keeps a late result from updating the list while the screen is not
        // shown.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // A fresh task on every resume, so the whitelist flags are checked again each time the
        // screen returns.
        loadTask = new PackLoadTask(this);
        loadTask.execute(packs.toArray(new StickerPack[0]));
    }
}
