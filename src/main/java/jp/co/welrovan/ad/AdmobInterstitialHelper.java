/*
 * Keeps one AdMob interstitial loaded for the game. initAdmobInterstatial sets the unit id,
 * installs a close listener and starts the first load, and each close of a shown ad starts the
 * next load. It must run before show or reload, since the unit id is set only there.
 */
package jp.co.welrovan.ad;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMob のインタースティシャル広告。閉じられたら次の広告を読み込む。
 */
public class AdmobInterstitialHelper {
    private final InterstitialAd interstitialAd;

    public AdmobInterstitialHelper(Activity activity) {
        interstitialAd = new InterstitialAd(activity);
    }

    public void initAdmobInterstatial(String unitId) {
        interstitialAd.setAdUnitId(unitId);
        // Reloading on every close means a shown ad is replaced without the game having to ask.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                load();
            }
        });
        load();
    }

    public boolean isReadyAdmobInterstatial() {
        return interstitialAd.isLoaded();
    }

    public void forceReloadAdmobInterstatial() {
        load();
    }

    public void showAdmobInterstatial() {
        // With nothing loaded, show does nothing and the game hears nothing back.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void load() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
