package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource SDK's banner sizes.
 */
public class ISBannerSize {
    /**
     * Unlike the SDK's sizes, these carry no width or height.
     */
    public static final ISBannerSize BANNER = new ISBannerSize();
    public static final ISBannerSize LARGE = new ISBannerSize();
}
