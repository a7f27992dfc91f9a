// Stand-in for IGAWorks' common SDK: no server is reached; each call is logged under the tag
// "IgawCommon" with what it was given.
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

public class IgawCommon {
    private static void log(String call) {
        Log.i("IgawCommon", call);
    }

    public static void autoSessionTracking(Application application) {
        log("autoSessionTracking");
    }

    public static void setUserId(Context context, String userId) {
        log("setUserId " + userId);
    }

    public static void startSession(Activity activity) {
        log("startSession");
    }

    public static void endSession() {
        log("endSession");
    }
}
