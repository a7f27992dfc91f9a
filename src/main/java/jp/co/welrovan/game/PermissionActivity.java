/*
 * Keeps the last activity passed to setContext in a static field, replacing any earlier one.
 */
package jp.co.welrovan.game;

import android.app.Activity;

/**
 * 権限の確認に使う Activity を保持するクラス。
 */
public class PermissionActivity {
    private static Activity _activity = null;

    public static void setContext(Activity activity) {
        _activity = activity;
    }
}
