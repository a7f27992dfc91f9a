// Stand-in for the Adjust SDK: no tracking server is reached; each call is logged under the tag
// "Adjust" with what it was given.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {
    private static void log(String call) {
        Log.i("Adjust", call);
    }

    public static void onCreate(AdjustConfig config) {
        log("onCreate " + config);
    }

    public static void onResume() {
        log("onResume");
    }

    public static void onPause() {
        log("onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        log("trackEvent " + event);
    }
}
