/*
 * Shows one AdMob medium rectangle in a root the game supplies. init builds the view and hands it
 * to BaseHelper.addRect, which adds it hidden, then starts its load; the inherited show and hide
 * toggle it. resume and pause are skipped until init has made the view.
 */
package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * AdMob のレクタングル広告。
 */
public class AdmobNativeHelper extends BaseHelper {
    private AdView adView = null;

    public AdmobNativeHelper(Activity activity) {
        setContext(activity);
    }

    public void init(String unitId, ViewGroup root) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(unitId);
        // Added before the load starts, so the request runs while the view is already attached but
        // still GONE.
        addRect(root, adView);
        adView.loadAd(new AdRequest.Builder().build());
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
