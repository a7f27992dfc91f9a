/*
 * Launches twice to check the first screen, the Adjust start, the timezone offset sent to the
 * game, and that the user id stays the same from one launch to the next.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;

import java.util.List;
import java.util.TimeZone;

import jp.co.welrovan.otome.games.lovegossipforeign.R;

public class LaunchTest extends GameTestBase {
    @Test
    public void launchBuildsTheScreenKeepsOneUserIdAndSendsTheTimezone() {
        // Tokyo is UTC+9, so the offset the game should get is 9 × 60 = 540 minutes.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        launch();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The Cocos GL view is expected as the first child of the content view, with the ad slots
        // present in the layout.
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        for (int id : new int[] {R.id.adg_rect, R.id.adg_inter_one, R.id.adg_inter_two, R.id.adg_header, R.id.adg_footer}) {
            assertTrue(activity.findViewById(id) != null);
        }
        assertTrue(logs("Adjust").contains("onCreate token=ADJUST_APP_TOKEN environment=sandbox logLevel=VERBOSE"));
        assertTrue(game().contains("setTimezoneOffset[540]"));

        // The second launch keeps the app's files, so the stored id should be read back and not
        // made anew.
        launch();
        List<String> ids = logs("IgawCommon");
        ids.removeIf(call -> !call.startsWith("setUserId "));
        // One setUserId per launch, both with the same id.
        assertEquals(2, ids.size());
        assertEquals(ids.get(0), ids.get(1));
    }
}
