/*
 * Checks local pushes through the IgawLiveOps calls they produce: scheduling and cancelling by
 * label, ids, clamped delays, the per-label data kept in SharedPreferences, and rescheduling at
 * launch. The id expected for a label is the sum of its UTF-8 bytes, each read as a signed value.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.HashSet;
import java.util.List;

public class LocalPushTest extends GameTestBase {
    /**
     * Throws on an empty log instead of returning null.
     */
    private static String lastLiveOpsCall() {
        List<String> calls = logs("IgawLiveOps");
        return calls.get(calls.size() - 1);
    }

    @Test
    public void requestSchedulesThroughLiveOpsAndCancelUnschedules() {
        launch();
        MainActivity.RequestLocalPush(3600, "Come back", "ab");
        // "ab" gives 97 + 98 = 195; the delay may read 3599 or 3600, as time passes between
        // request and scheduling.
        assertTrue(lastLiveOpsCall().matches("setNormalClientPushEvent id=195 after=(3599|3600) message=Come back"));
        // The label is kept until it is cancelled.
        assertArrayEquals(new String[] {"ab"}, LocalPushManager.getInstance(activity).getLabels());

        MainActivity.CancelLocalPush("ab");
        // Cancelling works out the same id from the label.
        assertEquals("cancelClientPushEvent id=195", lastLiveOpsCall());
        assertEquals(0, LocalPushManager.getInstance(activity).getLabels().length);
    }

    @Test
    public void idIsTheSignedByteSumAndDelayIsClampedAndCutToSeconds() {
        // No launch here: the manager works from the application context alone.
        LocalPushManager manager = LocalPushManager.getInstance(RuntimeEnvironment.getApplication());
        long now = new Date().getTime();
        // "é" is two bytes in UTF-8, 0xC3 and 0xA9: -61 + -87.
        manager.setLocalPush("é", "past", now - 5000);
        // A time 5 seconds in the past clamps to after=0, and the id is -61 + -87 = -148.
        assertEquals("setNormalClientPushEvent id=-148 after=0 message=past", lastLiveOpsCall());
        manager.setLocalPush("ba", "soon", now + 1900);
        // "ba" gives 98 + 97 = 195; 1900 ms ahead is cut to 1 second, not rounded up to 2.
        assertEquals("setNormalClientPushEvent id=195 after=1 message=soon", lastLiveOpsCall());
    }

    @Test
    public void resetDataDropsTheLabelTimeAndMessage() {
        LocalPushManager manager = LocalPushManager.getInstance(RuntimeEnvironment.getApplication());
        manager.setLocalPush("daily", "Hello", new Date().getTime() + 60000);
        // Reset takes the label out of the set and drops its time and message.
        manager.resetData("daily");
        assertEquals(0, manager.getLabels().length);
        // -1 and null are what an unknown label reads as.
        assertEquals(-1, manager.getTime("daily"));
        assertNull(manager.getMessage("daily"));
    }

    @Test
    public void launchDropsPastPushesAndSchedulesFutureOnesAgain() {
        long now = new Date().getTime();
        // Seeds the preferences as a past run would leave them: one push a minute ago, one two
        // hours ahead.
        RuntimeEnvironment.getApplication().getSharedPreferences(LocalPushManager.PREF_LOCAL_PUSH, Context.MODE_PRIVATE)
                .edit()
                .putStringSet(LocalPushManager.KEY_LOCAL_PUSH_LABEL_SET, new HashSet<>(List.of("old", "new")))
                .putLong(LocalPushManager.KEY_LOCAL_PUSH_TIME + "old", now - 60000)
                .putString(LocalPushManager.KEY_LOCAL_PUSH_MESSAGE + "old", "Yesterday")
                .putLong(LocalPushManager.KEY_LOCAL_PUSH_TIME + "new", now + 7200000)
                .putString(LocalPushManager.KEY_LOCAL_PUSH_MESSAGE + "new", "Tonight")
                .commit();

        // At launch, saved pushes are read back and the future one is scheduled again.
        launch();
        // 7200000 ms is 7200 seconds; 7199 allows for time passing before the push is scheduled.
        assertTrue(logs("IgawLiveOps").stream().anyMatch(
                call -> call.matches("setNormalClientPushEvent id=\\d+ after=(7199|7200) message=Tonight")));
        // The past push is dropped from the label set, leaving only the future one.
        assertArrayEquals(new String[] {"new"}, LocalPushManager.getInstance(activity).getLabels());
    }
}
