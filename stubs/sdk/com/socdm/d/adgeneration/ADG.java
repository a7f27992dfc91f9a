// Stand-in for AdGeneration's ad view: there is no network, so a start fills it at once and the
// view shows a plain solid rectangle of its frame size. Each call is logged under the tag
// "AdGeneration".
package com.socdm.d.adgeneration;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class ADG extends View {
    public enum AdFrameSize {
        SP(320, 50), RECT(300, 250);

        private final int width;
        private final int height;

        AdFrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private String locationId;
    private AdFrameSize adFrameSize = AdFrameSize.SP;

    public ADG(Context context) {
        super(context);
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setAdFrameSize(AdFrameSize adFrameSize) {
        this.adFrameSize = adFrameSize;
    }

    public void start() {
        Log.i("AdGeneration", "start " + locationId + " " + adFrameSize);
        setBackgroundColor(0xFF1E8E3E);
    }

    public void stop() {
        Log.i("AdGeneration", "stop " + locationId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adFrameSize.width * density), (int) (adFrameSize.height * density));
    }
}
