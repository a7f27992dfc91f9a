// Stand-in for the C++ game (libcocos2dcpp) under Robolectric: it takes MainActivity's native calls
// and logs each, with its arguments, under the tag "Game", so that runs and tests can read what the
// game received. The game itself is not part of this source.
package jp.co.welrovan.game;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@Implements(MainActivity.class)
public class ShadowMainActivity extends ShadowActivity {
    public static final String TAG = "Game";

    private static void received(String call, Object... args) {
        Log.i(TAG, call + Arrays.deepToString(args));
    }

    @Implementation
    protected void openingMovieEnd() {
        received("openingMovieEnd");
    }

    @Implementation
    protected void cocosEnd() {
        received("cocosEnd");
    }

    @Implementation
    protected static void onSelectedLanguage(int lang) {
        received("onSelectedLanguage", lang);
    }

    @Implementation
    protected static void onSuccessGetProductId(String[] productId, String[] title, String[] desc,
            String[] price) {
        received("onSuccessGetProductId", productId, title, desc, price);
    }

    @Implementation
    protected static void onSendMailResult(boolean isSend) {
        received("onSendMailResult", isSend);
    }

    @Implementation
    protected static void onPurchase(String productId) {
        received("onPurchase", productId);
    }

    @Implementation
    protected static void onFinishedPurchase(Boolean isSuccess, String productId) {
        received("onFinishedPurchase", isSuccess, productId);
    }

    @Implementation
    protected static void onAdmobRewardVideoFinished(boolean isShown, int req_code) {
        received("onAdmobRewardVideoFinished", isShown, req_code);
    }

    @Implementation
    protected static void setTimezoneOffset(int minute) {
        received("setTimezoneOffset", minute);
    }

    @Implementation
    protected static void onCBAdFinished(boolean isShown, int req_code) {
        received("onCBAdFinished", isShown, req_code);
    }

    @Implementation
    protected static void onCBCloseEndCard() {
        received("onCBCloseEndCard");
    }

    @Implementation
    protected static void enableBGMSound(boolean enabled) {
        received("enableBGMSound", enabled);
    }
}
