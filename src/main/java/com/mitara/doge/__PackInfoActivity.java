/*
 * Shows the details of one sticker pack from the launching intent: name, publisher, tray icon,
 * size, sticker count, animated or static state, and a grid of its stickers. It also runs
 * IronSource ads: a banner behind a placeholder that becomes a tap-to-retry button when no ad
 * loads in time, and an interstitial shown before the pack is added. Each resume runs a
 * WhitelistCheckTask, and its result switches between the add button and the already-added button;
 * each pause cancels that task. A global layout listener sets the sticker grid's column count and
 * spacing from the list's width.
 */
package com.mitara.doge;

import android.app.Activity;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

import java.lang.ref.WeakReference;

import ui.AdLoadingDialog;
import ui.GridSpacingDecoration;
import ui.ViewUtils;

public class __PackInfoActivity extends AddStickerPackActivity {

    /**
     * Checks on a background thread whether the pack is already whitelisted, holding the activity
     * only weakly so a finished screen can be collected.
     */
    static class WhitelistCheckTask extends AsyncTask<StickerPack, Void, Boolean> {

        private final WeakReference<__PackInfoActivity> activityRef;

        WhitelistCheckTask(__PackInfoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Only the first pack passed in is checked, and onResume passes exactly one. A collected
         * activity yields false.
         */
        protected final Boolean checkWhitelist(StickerPack... stickerPacks) {
            StickerPack stickerPack = stickerPacks[0];
            __PackInfoActivity activity = activityRef.get();
            if (activity == null) {
                return false;
            }
            return WhitelistChecker.isWhitelisted(activity, stickerPack.identifier);
        }

        /**
         * Runs on the main thread; the result is dropped if the activity is gone.
         */
        protected void onWhitelistChecked(Boolean result) {
            __PackInfoActivity activity = activityRef.get();
            if (activity != null) {
                updateAddedState(activity, result);
            }
        }

        @Override
        protected Boolean doInBackground(StickerPack... params) {
            return checkWhitelist(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onWhitelistChecked(result);
        }
    }

    private StickerPack stickerPack;
    private View addButton;
    private View alreadyAddedButton;
    private StickerAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private int columnCount;
    private RecyclerView stickerList;
    private WhitelistCheckTask whitelistTask;

    /**
     * Created in setupBannerAd and destroyed on close, on back and in onDestroy.
     */
    IronSourceBannerLayout bannerLayout;


    /**
     * Runs after each layout pass. For example, a width of 1000 with a cell size of 180 gives 5
     * columns, 100 pixels free and a padding of 25 between columns; one column gets no padding.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            RecyclerView rv = getStickerList(__PackInfoActivity.this);
            int cellSize = rv.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            int gridWidth = rv.getWidth();
            int columnCount = gridWidth / cellSize;
            int freeSpace = gridWidth - (cellSize * columnCount);
            int padding = columnCount > 1 ? freeSpace / (columnCount - 1) : 0;
            applyGridColumns(__PackInfoActivity.this, columnCount, padding);
        }
    };

    /**
     * These static accessors let the anonymous listeners and the static nested task reach private
     * members.
     */
    static View getAddButton(__PackInfoActivity activity) {
        return activity.addButton;
    }

    static RecyclerView getStickerList(__PackInfoActivity activity) {
        return activity.stickerList;
    }

    static StickerPack getStickerPack(__PackInfoActivity activity) {
        return activity.stickerPack;
    }

    static void applyGridColumns(__PackInfoActivity activity, int columnCount, int padding) {
        activity.setGridColumns(columnCount, padding);
    }

    static void updateAddedState(__PackInfoActivity activity, Boolean alreadyAdded) {
        activity.setAddedState(alreadyAdded);
    }

    private void setupBannerAd() {
        FrameLayout bannerContainer = findViewById(R.id.banner_frame);

        // Uses the larger banner size when the smallest screen width is at least 600 dp.
        final ISBannerSize size = getResources().getConfiguration().smallestScreenWidthDp >= 600 ? ISBannerSize.LARGE: ISBannerSize.BANNER;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        bannerContainer.addView(bannerLayout = IronSource.createBanner(this, size), 0, layoutParams);

        ImageView placeHolder = findViewById(R.id.ad_blocked_placeholder);
        // The placeholder stays visible until onAdLoaded hides it.
        placeHolder.setVisibility(View.VISIBLE);

        DrawableImageViewTarget imageTarget = new DrawableImageViewTarget(placeHolder);
        // A one-element array, because the anonymous timer and listener can only capture
        // effectively final locals but both need to change this flag.
        boolean[] adLoaded = new boolean[] {false};

        // Waits up to 7200 ms and checks every 180 ms. If the ad has loaded by a tick, the timer
        // is cancelled and onFinish does not run; otherwise onFinish turns the placeholder into a
        // refresh button.
        CountDownTimer timer = new CountDownTimer(7200, 180) {
            // Tap handler for the refresh button. It reloads the banner, shows the loading
            // animation, removes the tap action so only one retry runs at a time, and restarts the
            // full timeout.
            void retryBannerLoad(DrawableImageViewTarget target, ImageView view, View clickedView) {

                IronSource.loadBanner(bannerLayout);
                Glide.with(__PackInfoActivity.this.getApplicationContext()).load(R.drawable.animated_loader).into(target);
                view.setOnClickListener(null);
                cancel();
                start();
            }

            @Override
            public void onFinish() {
                if (!adLoaded[0]) {
                    Glide.with(__PackInfoActivity.this.getApplicationContext()).load(R.drawable.refresh_vector).into(imageTarget);
                    placeHolder.setOnClickListener(v -> retryBannerLoad(imageTarget, placeHolder, v));
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (adLoaded[0]) {
                    cancel();
                }
            }
        };

        bannerLayout.setLevelPlayBannerListener(new LevelPlayBannerListener() {
            // Retry used after a failed load. It reloads the banner, shows the loader, removes the
            // tap action and starts the timeout again.
            void retryBannerLoad(DrawableImageViewTarget target, ImageView view, CountDownTimer timer, View clickedView) {

                IronSource.loadBanner(bannerLayout);
                Glide.with(__PackInfoActivity.this.getApplicationContext()).load(R.drawable.animated_loader).into(target);
                view.setOnClickListener(null);
                timer.start();
            }
            @Override
            public void onAdLoaded(AdInfo adInfo) {
                // The loader is set back into the placeholder even though the placeholder is
                // hidden right after.
                Glide.with(__PackInfoActivity.this.getApplicationContext()).load(R.drawable.animated_loader).into(imageTarget);
                placeHolder.setVisibility(View.GONE);
                adLoaded[0] = true;
            }

            @Override
            public void onAdLoadFailed(IronSourceError e) {
                // A failure makes the placeholder tappable at once, without waiting for the timer
                // to run out.
                adLoaded[0] = false;
                placeHolder.setOnClickListener(v -> retryBannerLoad(imageTarget, placeHolder, timer, v));
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdScreenPresented(AdInfo adInfo) {

            }

            // When the full-screen view of a clicked banner closes, the banner is loaded again and
            // the timeout restarts.
            @Override
            public void onAdScreenDismissed(AdInfo adInfo) {
                IronSource.loadBanner(bannerLayout);
                Glide.with(__PackInfoActivity.this.getApplicationContext()).load(R.drawable.animated_loader).into(imageTarget);
                placeHolder.setOnClickListener(null);
                timer.start();
            }

            @Override
            public void onAdLeftApplication(AdInfo adInfo) {

            }
        });
        // The first load shows the loader and leaves no tap action; the timer or a load failure
        // decides when a retry becomes available.
        IronSource.loadBanner(bannerLayout);
        Glide.with(getApplicationContext()).load(R.drawable.animated_loader).into(imageTarget);
        placeHolder.setOnClickListener(null);
        timer.start();
    }

    private void onAddToWhatsAppClicked(View view) {
        showAdThenAddPack(this, getSupportFragmentManager());
    }

    private void onCloseClicked(View view) {
        // The banner is destroyed before this screen finishes.
        IronSource.destroyBanner(bannerLayout);
        finish();
    }

    /**
     * Acts only when the column count changes, so repeated layout passes do not rebuild the grid;
     * a padding change with the same count is ignored. The old spacing decoration at index 0 is
     * removed before the new one is added, so decorations do not stack.
     */
    private void setGridColumns(int columns, int padding) {
        if (columnCount != columns) {
            gridLayoutManager.setSpanCount(columns);
            stickerList.setLayoutManager(gridLayoutManager);
            if (stickerList.getItemDecorationCount() > 0) {
                stickerList.removeItemDecorationAt(0);
            }
            GridSpacingDecoration itemDecoration = new GridSpacingDecoration(columns, padding, false);
            stickerList.addItemDecoration(itemDecoration);
            columnCount = columns;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Shows a non-cancelable loading dialog and blocks touches while an interstitial loads. A
     * ready ad first removes the dialog and unblocks touches, then shows itself. The pack is added
     * when the ad closes, or when loading or showing fails.
     */
    private void showAdThenAddPack(Activity activity, FragmentManager fragmentManager) {
        AdLoadingDialog loadingDialog = new AdLoadingDialog();
        loadingDialog.setCancelable(false);
        loadingDialog.show(fragmentManager, "ad_loading");
        ViewUtils.setTouchBlocked(true, activity);

        // The listener is set on the SDK as a whole, so each tap replaces the listener left by an
        // earlier one.
        IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                loadingDialog.dismiss();
                ViewUtils.setTouchBlocked(false, activity);
                IronSource.showInterstitial();
            }

            @Override
            public void onAdLoadFailed(IronSourceError ironSourceError) {
                loadingDialog.dismiss();
                ViewUtils.setTouchBlocked(false, activity);
                addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }

            @Override
            public void onAdOpened(AdInfo adInfo) {

            }

            @Override
            public void onAdShowSucceeded(AdInfo adInfo) {

            }

            @Override
            public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }

            @Override
            public void onAdClicked(AdInfo adInfo) {

            }

            @Override
            public void onAdClosed(AdInfo adInfo) {
                addStickerPackToWhatsApp(stickerPack.identifier, stickerPack.name);
            }
        });

        IronSource.loadInterstitial();
    }

    /**
     * true hides the add button and shows the already-added button; false does the reverse.
     */
    private void setAddedState(Boolean alreadyAdded) {
        if (alreadyAdded) {
            addButton.setVisibility(View.GONE);
            alreadyAddedButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.VISIBLE);
            alreadyAddedButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        IronSource.destroyBanner(bannerLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_pack_details);

        SharedPreferences prefs = getSharedPreferences("com.mitara.doge", MODE_PRIVATE);
        // Consent comes from the stored preference and defaults to false. It is set together with
        // the metadata before init, and before setupBannerAd creates and loads the banner.
        IronSource.setConsent(prefs.getBoolean("allow_personalized_ads", false));
        IronSource.setMetaData("is_child_directed", "false");

        IronSource.setMetaData("do_not_sell", "true");
        IronSource.init(this, getResources().getString(R.string.appKey));

        setupBannerAd();

        // The pack must be present in the intent, because every view filled below reads from it,
        // and so does the task started in onResume.
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        TextView packNameTextView = findViewById(R.id.pack_name);
        TextView authorTextView = findViewById(R.id.author);
        ImageView packTrayIcon = findViewById(R.id.tray_image);
        TextView sizeTextView = findViewById(R.id.pack_size);
        TextView stickersQntTextView = findViewById(R.id.stickers_qty);
        TextView animatedStickerTextView = findViewById(R.id.stickers_animated);
        ImageView animatedStickerIndicatorImg = findViewById(R.id.sticker_pack_animation_indicator);
        SimpleDraweeView animatedStickerPreview = findViewById(R.id.sticker_details_expanded_sticker);
        addButton = findViewById(R.id.add_to_whatsapp_button);
        View backButton = findViewById(R.id.action_back);
        alreadyAddedButton = findViewById(R.id.already_added_button);
        gridLayoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);
        // This listener is never removed, so the column check runs on every layout pass.
        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        if (adapter == null) {
            // The adapter gets the pack, the error drawable, the cell size and padding, and the
            // expanded preview view.
            adapter = new StickerAdapter(this.getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack, animatedStickerPreview);
            stickerList.setAdapter(adapter);
        }
        packNameTextView.setText(stickerPack.name);
        packNameTextView.setSelected(true);
        authorTextView.setText(stickerPack.publisher);
        packTrayIcon.setImageURI(StickerPackUris.getAssetUri(stickerPack.identifier, stickerPack.trayImageFile));
        sizeTextView.setText(ViewUtils.formatSize(stickerPack.getTotalSize()));
        stickersQntTextView.setText(String.valueOf(stickerPack.getStickerCount()));

        addButton.setOnClickListener(this::onAddToWhatsAppClicked);
        backButton.setOnClickListener(this::onCloseClicked);
        // Removes itself on the first pass, so the theme background is applied once, using the
        // button's measured width and height. The button's background tint is cleared first.
        addButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getAddButton(__PackInfoActivity.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getAddButton(__PackInfoActivity.this).setBackgroundTintList(null);
                int[] dimensions = new int[] {getAddButton(__PackInfoActivity.this).getMeasuredWidth(), getAddButton(__PackInfoActivity.this).getMeasuredHeight()};
                ViewUtils.applyThemeBackground(__PackInfoActivity.this, getAddButton(__PackInfoActivity.this), null, dimensions);
            }
        });
        if (stickerPack.animatedStickerPack) {
            // The indicator icon is loaded through an android.resource URI built from the package
            // name and the drawable id, and the label text is fixed.
            animatedStickerIndicatorImg.setImageURI(Uri.parse("android.resource://" + this.getPackageName() + '/' + R.drawable.sticker_3p));
            animatedStickerTextView.setText("Animated");
        } else {
            animatedStickerIndicatorImg.setImageURI(Uri.parse("android.resource://" + this.getPackageName() + '/' + R.drawable.sticker_3p_disabled));
            animatedStickerTextView.setText("Static");
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        IronSource.destroyBanner(bannerLayout);
    }
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
        // Cancelling on pause keeps a late result from changing the buttons while the screen is
        // hidden.
        if (whitelistTask != null && !whitelistTask.isCancelled()) {
            whitelistTask.cancel(true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // A fresh task on every resume, so the add state is checked again whenever the screen
        // returns, for example after an add attempt.
        whitelistTask = new WhitelistCheckTask(this);
        whitelistTask.execute(stickerPack);
    }
}
