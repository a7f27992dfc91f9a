// Stand-in for Chartboost's delegate: the callbacks the Chartboost stand-in makes.
package com.chartboost.sdk;

public abstract class ChartboostDelegate {
    public void didCacheRewardedVideo(String location) {
    }

    public void didCompleteRewardedVideo(String location, int reward) {
    }

    public void didDismissRewardedVideo(String location) {
    }

    public void didCacheInterstitial(String location) {
    }

    public void didDismissInterstitial(String location) {
    }
}
