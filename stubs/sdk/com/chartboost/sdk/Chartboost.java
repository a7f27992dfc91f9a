// Stand-in for the Chartboost SDK: there is no network, so caching a location fills it at once,
// and showing a cached ad reports to the delegate at once: a rewarded video completes with a
// reward of 1 and is dismissed, an interstitial is dismissed. Each call is logged under the tag
// "Chartboost".
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static ChartboostDelegate delegate = new ChartboostDelegate() {
    };
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static final Set<String> interstitials = new HashSet<>();

    private static void log(String call) {
        Log.i("Chartboost", call);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        log("startWithAppId " + appId);
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void onStart(Activity activity) {
        log("onStart");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void cacheRewardedVideo(String location) {
        log("cacheRewardedVideo " + location);
        rewardedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        log("showRewardedVideo " + location);
        if (rewardedVideos.remove(location)) {
            delegate.didCompleteRewardedVideo(location, 1);
            delegate.didDismissRewardedVideo(location);
        }
    }

    public static void cacheInterstitial(String location) {
        log("cacheInterstitial " + location);
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static void showInterstitial(String location) {
        log("showInterstitial " + location);
        if (interstitials.remove(location)) {
            delegate.didDismissInterstitial(location);
        }
    }
}
