// Stand-in for AppLovin's ad view: there is no network, so a load fills at once and the view shows
// a plain solid rectangle of its ad size. Each call is logged under the tag "AppLovin".
package com.applovin.adview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAdSize;

public class AppLovinAdView extends View {
    private final AppLovinAdSize adSize;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        super(context);
        this.adSize = adSize;
    }

    public void loadNextAd() {
        Log.i("AppLovin", "loadNextAd " + adSize.getWidth() + "x" + adSize.getHeight());
        setBackgroundColor(0xFFF29900);
    }

    public void resume() {
        Log.i("AppLovin", "resume");
    }

    public void pause() {
        Log.i("AppLovin", "pause");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }
}
