package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;

/**
 * Stand-in for the IronSource ad SDK, which no registry serves: it has no ads, so every load
 * fails, later on the main looper.
 */
public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;

    public static void init(Activity activity, String appKey) {
    }

    public static void setConsent(boolean consent) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    /**
     * No ad is requested, unlike the SDK; a banner without a listener gets no callback at all.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (banner.listener != null) {
                banner.listener.onAdLoadFailed(new IronSourceError());
            }
        });
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoadFailed(new IronSourceError()));
    }

    /**
     * Showing fails too, with a null AdInfo, where the SDK would show a loaded interstitial.
     */
    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShowFailed(new IronSourceError(), null));
    }
}
