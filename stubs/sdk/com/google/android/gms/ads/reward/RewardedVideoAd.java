// Stand-in for AdMob's rewarded video: there is no network, so a load fills at once, and a shown
// video reports open, a reward of 1 and close to its listener. Each call is logged under the tag
// "AdMob".
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        Log.i("AdMob", "loadAd rewarded video " + adUnitId);
        this.adUnitId = adUnitId;
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.i("AdMob", "show rewarded video " + adUnitId + " loaded=" + loaded);
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewarded(() -> 1);
            listener.onRewardedVideoAdClosed();
        }
    }

    public void resume(Context context) {
        Log.i("AdMob", "resume rewarded video " + adUnitId);
    }

    public void pause(Context context) {
        Log.i("AdMob", "pause rewarded video " + adUnitId);
    }

    public void destroy(Context context) {
        Log.i("AdMob", "destroy rewarded video " + adUnitId);
    }
}
