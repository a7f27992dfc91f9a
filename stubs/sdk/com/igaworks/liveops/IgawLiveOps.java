// Stand-in for IGAWorks' LiveOps SDK: no notification is posted; each call is logged under the tag
// "IgawLiveOps" with what it was given.
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IgawLiveOps {
    private static void log(String call) {
        Log.i("IgawLiveOps", call);
    }

    public static void initialize(Context context) {
        log("initialize");
    }

    public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon,
            int color) {
        log("setNotificationIconStyle " + smallIcon + " " + largeIcon + " " + Integer.toHexString(color));
    }

    public static void resume(Activity activity) {
        log("resume");
    }

    public static void setNormalClientPushEvent(Context context, long afterSeconds, String message,
            int eventId, boolean alwaysShow) {
        log("setNormalClientPushEvent id=" + eventId + " after=" + afterSeconds + " message=" + message);
    }

    public static void cancelClientPushEvent(Context context, int eventId) {
        log("cancelClientPushEvent id=" + eventId);
    }
}
