package jp.co.welrovan.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 広告ヘルパーの共通部分。
 */
public class BaseHelper {
    /** initMovieAd: the game sets the movie ad up itself. */
    public static final int AD_MOVIE_INIT_DIRECT = 0;
    /** initMovieAd: an AdMob rewarded video. */
    public static final int AD_MOVIE_TYPE_Admob = 1;

    /** getState: nothing loaded. */
    public static final int AD_STATE_NONE = 0;
    /** getState: a load is under way. */
    public static final int AD_STATE_LOADING = 1;
    /** getState: an ad is loaded and can be shown. */
    public static final int AD_STATE_READY = 2;
    /** getState: an ad is on screen. */
    public static final int AD_STATE_SHOWING = 3;

    protected Activity activity;

    /** The rectangle ad of the helpers that show one in a root, hidden until show(). */
    protected View rectView = null;

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    /** Puts the rectangle ad into the root, hidden, taking it out of an earlier root first. */
    protected void addRect(ViewGroup root, View view) {
        if (rectView != null && rectView.getParent() != null) {
            ((ViewGroup) rectView.getParent()).removeView(rectView);
        }
        rectView = view;
        rectView.setVisibility(View.GONE);
        root.addView(rectView);
    }

    public void show() {
        if (rectView != null) {
            rectView.setVisibility(View.VISIBLE);
        }
    }

    public void hide() {
        if (rectView != null) {
            rectView.setVisibility(View.GONE);
        }
    }
}
