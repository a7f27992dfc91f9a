package jp.co.welrovan.game;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Launches the app as Android would and reads what the game and the services were handed. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected MainActivity activity;

    /** Each test starts as a fresh process would: the statics that outlive an activity are cleared. */
    @Before
    public void freshProcess() throws Exception {
        for (String name : new String[] {"mAdmobHeaderUnitId", "mAdmobFooterUnitId", "mAdmobHeaderView",
                "mAdmobFooterView", "mAdmobInterstitialHelper", "admobNativeHelper", "admobNativeRectUnitId",
                "admobRewardVideoUnitId", "applovinNativeHelper", "mAppLovinRectView_fl", "mHelper"}) {
            clear(MainActivity.class, name);
        }
        clear(LocalPushManager.class, "instance");
        clear(RecmWebView.class, "mRootView");
        RecmWebView.is_show = false;
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected MainActivity launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    /** The views of the type on screen, in drawing order. */
    protected <T extends View> List<T> onScreen(Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What the game received, in order. */
    protected static List<String> game() {
        return logs(ShadowMainActivity.TAG);
    }
}
