package jp.co.welrovan.ad;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.socdm.d.adgeneration.ADG;

/**
 * AdGeneration の広告。広告はタグ毎の枠に入り、枠ごと表示・非表示にする。
 */
public class AdGenerationHelper {
    private final Activity activity;
    /** The ad of each slot, by tag. */
    private final SparseArray<ADG> ads = new SparseArray<ADG>();

    public AdGenerationHelper(Activity activity) {
        this.activity = activity;
    }

    public void initRectangle(String locationId, ViewGroup container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.RECT);
    }

    public void initBannerHeader(String locationId, ViewGroup container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP);
    }

    public void initBannerFooter(String locationId, ViewGroup container, int tag) {
        init(locationId, container, tag, ADG.AdFrameSize.SP);
    }

    /** Puts a new ad for the location under the slot's other views, in place of an earlier one. */
    private void init(String locationId, ViewGroup container, int tag, ADG.AdFrameSize size) {
        ADG old = ads.get(tag);
        if (old != null) {
            old.stop();
            ((ViewGroup) old.getParent()).removeView(old);
        }
        ADG adg = new ADG(activity);
        adg.setLocationId(locationId);
        adg.setAdFrameSize(size);
        container.addView(adg, 0);
        ads.put(tag, adg);
        adg.start();
    }

    /** Shows or hides the slot of the tag; a slot that was never set up is left alone. */
    public void showRectangle(boolean isShow, String locationId, int tag) {
        ADG adg = ads.get(tag);
        if (adg == null) {
            Log.i("AdGenerationHelper", "showRectangle: no ad for tag " + tag + " " + locationId);
            return;
        }
        ((View) adg.getParent()).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void resume() {
        for (int i = 0; i < ads.size(); i++) {
            ads.valueAt(i).start();
        }
    }

    public void pause() {
        for (int i = 0; i < ads.size(); i++) {
            ads.valueAt(i).stop();
        }
    }

    public void clean() {
        pause();
        for (int i = 0; i < ads.size(); i++) {
            ADG adg = ads.valueAt(i);
            ((ViewGroup) adg.getParent()).removeView(adg);
        }
        ads.clear();
    }
}
