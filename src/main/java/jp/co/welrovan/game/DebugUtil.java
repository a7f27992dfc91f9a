package jp.co.welrovan.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebView;

/**
 * デバッグ用の設定を行うクラス。
 */
public class DebugUtil {
    /** A debuggable build lets the app's WebViews be inspected; a release build does not. */
    public static void init(Context context) {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        WebView.setWebContentsDebuggingEnabled(debuggable);
    }
}
