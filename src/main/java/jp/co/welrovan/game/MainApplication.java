/*
 * Starts automatic session tracking for the IGAWorks SDK and initializes the Adjust SDK, with
 * verbose logging, when the application process is created.
 */
package jp.co.welrovan.game;

import android.support.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.igaworks.IgawCommon;

import jp.co.welrovan.otome.games.lovegossipforeign.R;

public class MainApplication extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        IgawCommon.autoSessionTracking(this);

        // Adjust
        String appToken = getString(R.string.adjust_token);
        // Production is chosen only when the resource is exactly "false"; any other value, such as
        // "False", selects sandbox.
        String environment = (getString(R.string.adjust_is_test_mode).equals("false"))
                ? AdjustConfig.ENVIRONMENT_PRODUCTION : AdjustConfig.ENVIRONMENT_SANDBOX;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
    }
}
