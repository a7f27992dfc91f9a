/*
 * Wraps Chartboost for the game. The static methods pass the activity lifecycle to the SDK, and
 * init starts it with the app id and signature from resources and installs a delegate. A location
 * matching the reward-movie string is treated as a rewarded video and any other as an
 * interstitial, and cacheAd and show pick the SDK call by that test. states tracks LOADING, READY,
 * SHOWING and NONE per location. Each rewarded showing reports true on completion, or false when
 * dismissed without completion, and every dismiss then sends onCloseEndCard.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;

import java.util.HashMap;

import jp.co.welrovan.otome.games.lovegossipforeign.R;

/**
 * Chartboost の広告。リワード動画のロケーションは動画、それ以外はインタースティシャルとして扱う。
 */
public class ChartboostHelper extends BaseHelper {
    /**
     * Keyed by location string; a location never cached or shown has no entry and reads as
     * AD_STATE_NONE.
     */
    private final HashMap<String, Integer> states = new HashMap<String, Integer>();
    private MovieAdFinishListener listener = null;
    private int reqCode = 0;
    /**
     * Cleared by show and set on completion, so the dismiss that follows sends false only for a
     * video that did not complete.
     */
    private boolean completed = false;

    public static void start(Activity activity) {
        Chartboost.onStart(activity);
    }

    public static void resume(Activity activity) {
        Chartboost.onResume(activity);
    }

    public static void pause(Activity activity) {
        Chartboost.onPause(activity);
    }

    public static void stop(Activity activity) {
        Chartboost.onStop(activity);
    }

    public static void destroy(Activity activity) {
        Chartboost.onDestroy(activity);
    }

    public void init(Activity activity, MovieAdFinishListener listener) {
        setContext(activity);
        this.listener = listener;
        Chartboost.startWithAppId(activity, activity.getString(R.string.chartboost_app_id),
                activity.getString(R.string.chartboost_app_signature));
        Chartboost.setDelegate(new ChartboostDelegate() {
            @Override
            public void didCacheRewardedVideo(String location) {
                states.put(location, AD_STATE_READY);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                // Set before the report, so the later dismiss skips a second onAdFinished:
                // complete then dismiss gives onAdFinished(true, code), then onCloseEndCard.
                completed = true;
                ChartboostHelper.this.listener.onAdFinished(true, reqCode);
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                states.put(location, AD_STATE_NONE);
                if (!completed) {
                    ChartboostHelper.this.listener.onAdFinished(false, reqCode);
                }
                ChartboostHelper.this.listener.onCloseEndCard();
            }

            @Override
            public void didCacheInterstitial(String location) {
                states.put(location, AD_STATE_READY);
            }

            @Override
            public void didDismissInterstitial(String location) {
                states.put(location, AD_STATE_NONE);
            }
        });
    }

    private boolean isRewardMovie(String location) {
        // activity comes from init, so this, and every method that uses it, needs init first.
        return location.equals(activity.getString(R.string.chartboost_location_reward_movie));
    }

    public int getState(String location) {
        Integer state = states.get(location);
        // An unboxed null would throw, so a missing entry becomes AD_STATE_NONE here.
        return (state == null) ? AD_STATE_NONE : state;
    }

    public boolean isReady(String location) {
        return isRewardMovie(location) ? Chartboost.hasRewardedVideo(location)
                : Chartboost.hasInterstitial(location);
    }

    public void cacheAd(String location) {
        states.put(location, AD_STATE_LOADING);
        if (isRewardMovie(location)) {
            Chartboost.cacheRewardedVideo(location);
        } else {
            Chartboost.cacheInterstitial(location);
        }
    }

    public void show(String location, int req_code) {
        reqCode = req_code;
        completed = false;
        // Marked SHOWING before asking the SDK; the dismiss callbacks set it back to NONE.
        states.put(location, AD_STATE_SHOWING);
        if (isRewardMovie(location)) {
            Chartboost.showRewardedVideo(location);
        } else {
            Chartboost.showInterstitial(location);
        }
    }
}
