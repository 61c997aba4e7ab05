// Stand-in for IronSource / LevelPlay (com.ironsource.mediationsdk), an ad service no registry serves: no ad is
// ever available. Loads and shows report failure to their listener (on the main thread, as the SDK does);
// a banner is an empty layout.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;

public final class IronSource {
    public enum AD_UNIT { INTERSTITIAL, BANNER, REWARDED_VIDEO }

    private static final IronSourceError NO_FILL = new IronSourceError(509, "No ads to show");
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoListener rewardedVideoListener;

    private IronSource() { }

    static void later(Runnable report) { new Handler(Looper.getMainLooper()).post(report); }

    /**
     * Ignores the activity, app key and ad units, unlike the real SDK, which starts those ad units
     * here.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) { }

    public static void onResume(Activity activity) { }

    public static void onPause(Activity activity) { }

    public static void shouldTrackNetworkState(Context context, boolean track) { }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) { interstitialListener = listener; }

    public static void loadInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) later(() -> listener.onAdLoadFailed(NO_FILL));
    }

    public static boolean isInterstitialReady() { return false; }

    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        if (listener != null) later(() -> listener.onAdShowFailed(NO_FILL, new AdInfo()));
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) { rewardedVideoListener = listener; }

    public static boolean isRewardedVideoAvailable() { return false; }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoListener listener = rewardedVideoListener;
        if (listener != null) later(() -> listener.onAdShowFailed(NO_FILL, null));
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) { return new IronSourceBannerLayout(activity); }

    public static void loadBanner(IronSourceBannerLayout banner) {
        if (banner != null && banner.getLevelPlayBannerListener() != null) {
            later(() -> banner.getLevelPlayBannerListener().onAdLoadFailed(NO_FILL));
        }
    }

    /**
     * Leaves the layout and its listener as they are, while the real SDK destroys the banner.
     */
    public static void destroyBanner(IronSourceBannerLayout banner) { }
}
