// Stand-in for AdMob's banner view: there is no network, so a load fills at once and the view
// shows a plain solid rectangle of its ad size. Each call is logged under the tag "AdMob".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "loadAd " + adUnitId + " " + adSize);
        setBackgroundColor(0xFF1A73E8);
    }

    public void resume() {
        Log.i("AdMob", "resume " + adUnitId);
    }

    public void pause() {
        Log.i("AdMob", "pause " + adUnitId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }
}
