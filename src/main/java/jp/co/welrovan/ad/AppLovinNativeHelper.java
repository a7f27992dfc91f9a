/*
 * Shows one AppLovin MREC in a root the game supplies: init builds the view, BaseHelper.addRect
 * adds it hidden, and loadNextAd fetches its ad. The inherited show and hide toggle it, and resume
 * and pause are skipped until init has run.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;

/**
 * AppLovin のレクタングル広告。
 */
public class AppLovinNativeHelper extends BaseHelper {
    private AppLovinAdView adView = null;

    public AppLovinNativeHelper(Activity activity) {
        setContext(activity);
    }

    public void init(ViewGroup root) {
        // Each init makes a new view; addRect takes the previous one out of its root first.
        adView = new AppLovinAdView(AppLovinAdSize.MREC, activity);
        addRect(root, adView);
        adView.loadNextAd();
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }
}
