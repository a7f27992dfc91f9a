/*
 * Runs the AdMob rewarded video and reports each showing through MovieAdFinishListener. init
 * stores the unit id and listener, installs the SDK callbacks and starts the first load. The
 * callbacks move state through LOADING, READY, SHOWING and back to NONE, and each close reports
 * whether a reward arrived, with that show's request code, then loads the next video. init must
 * come before any other call, as rewardedVideoAd is null until then.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * AdMob のリワード動画。閉じられたら結果を返し、次の動画を読み込む。
 */
public class AdmobRewardVideoHelper extends BaseHelper {
    private RewardedVideoAd rewardedVideoAd = null;
    private MovieAdFinishListener listener = null;
    private String unitId = null;
    /**
     * Mirrors the SDK callbacks for getState; isReady asks the SDK directly instead.
     */
    private int state = AD_STATE_NONE;
    /**
     * Code of the current show, handed back on close so the game can match the result to its
     * request.
     */
    private int reqCode = 0;
    /**
     * Reset by each show and set by onRewarded, then read on close, so a video closed before its
     * reward reports false.
     */
    private boolean rewarded = false;

    public void init(String unitId, Activity activity, MovieAdFinishListener listener) {
        setContext(activity);
        this.unitId = unitId;
        this.listener = listener;
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                state = AD_STATE_READY;
            }

            @Override
            public void onRewardedVideoAdOpened() {
                state = AD_STATE_SHOWING;
            }

            @Override
            public void onRewarded(RewardItem reward) {
                Log.i("AdmobRewardVideo", "rewarded " + reward.getAmount());
                rewarded = true;
            }

            @Override
            public void onRewardedVideoAdClosed() {
                state = AD_STATE_NONE;
                // Reports before load(), so the listener gets the result of the video just closed;
                // load then moves state straight from NONE to LOADING.
                AdmobRewardVideoHelper.this.listener.onAdFinished(rewarded, reqCode);
                load();
            }
        });
        load();
    }

    private void load() {
        state = AD_STATE_LOADING;
        rewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
    }

    public int getState() {
        return state;
    }

    public boolean isReady() {
        return rewardedVideoAd.isLoaded();
    }

    /** Shows the video; with none ready, the game hears at once that nothing was shown. */
    public void show(int req_code) {
        if (!isReady()) {
            listener.onAdFinished(false, req_code);
            return;
        }
        // Stored only when a video will really show; the early return above answers with the
        // caller's code directly and leaves reqCode as it was.
        reqCode = req_code;
        rewarded = false;
        rewardedVideoAd.show();
    }

    public void resume() {
        rewardedVideoAd.resume(activity);
    }

    public void pause() {
        rewardedVideoAd.pause(activity);
    }

    /** The rewarded video has nothing to stop: pause has already let it go. */
    public void stop() {
    }

    public void destroy() {
        rewardedVideoAd.destroy(activity);
    }
}
