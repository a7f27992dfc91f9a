/*
 * Robolectric tests that call MainActivity's static entry points as the game would, then check the
 * Android side: analytics hits, web panels, the recommendation web view, dialogs, the opening
 * movie, outside links and mail, file saving and device checks. Each test starts from launch() in
 * GameTestBase. Results are read back through Robolectric shadows, the views on screen, and the
 * call strings in game(), which have the form the ShadowMainActivity stub logs, such as
 * "onSelectedLanguage[3]". Several checks read only the last game() entry, so they rely on the
 * call under test being the most recent one sent.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jp.co.welrovan.otome.games.lovegossipforeign.R;

/**
 * The qualifiers fix a 360×640 dp screen at xhdpi (2 px per dp), so the display is 720 px wide;
 * the panel test takes its scale from that 720.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensTest extends GameTestBase {
    /**
     * Takes the next activity started through the activity's shadow; gives null when nothing was
     * started, so callers that read from it expect one to exist.
     */
    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The URL the browser was asked to open, or null when the link stayed in the view. */
    private String openedFrom(WebView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        // Asks the view's client whether it takes the URL itself; on true the link is read from
        // the intent it started, so a true with no started activity throws a NullPointerException
        // here instead of returning null.
        return client.shouldOverrideUrlLoading(view, url) ? nextStarted().getDataString() : null;
    }

    @Test
    public void analyticsHitsGoThroughTheAppTrackerAndTheXmlTrackers() {
        launch();
        MainActivity.sendGAScreenTracking("Title");
        MainActivity.sendGAEventTracking("Shop", "tap", "buy", "item1", 3);
        MainActivity.sendGASocialTracking("twitter", "share", "chapter2");
        activity.getTracker(MainActivity.TrackerName.ECOMMERCE_TRACKER).send(Map.of("type", "item"));
        activity.getTracker(MainActivity.TrackerName.GLOBAL_TRACKER).send(Map.of("type", "item"));
        // The event call's first argument, "Shop", becomes the screen name and carries over to the
        // social hit after it; the two trackers fetched by name show no screen and come last, in
        // send order.
        assertEquals(List.of("UA-00000000-1 screen=Title {type=screenview}",
                "UA-00000000-1 screen=Shop {action=buy, category=tap, label=item1, type=event, value=3}",
                "UA-00000000-1 screen=Shop {action=share, network=twitter, target=chapter2, type=social}",
                "UA-00000000-3 screen=null {type=item}", "UA-00000000-2 screen=null {type=item}"),
                logs("GoogleAnalytics"));
    }

    @Test
    public void localPanelsArePlacedFromThe320WideContentAndKeptByTag() {
        launch();
        // 720 px of screen over the 320-wide content gives a factor of 2.25 for widths and left
        // offsets.
        float scale = 720 / 320f;
        MainActivity.ServiceRequestLocalLeft("news", 10, 20, 300, 100, 7);
        MainActivity.ServiceRequestLocalCenter("event", 10, -50, 300, 100, 8);
        WebView left = onScreen(WebView.class).get(0);
        WebView center = onScreen(WebView.class).get(1);
        assertEquals("file:///android_asset/news.html", shadowOf(left).getLastLoadedUrl());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) left.getLayoutParams();
        // 300 × 2.25 = 675 px.
        assertEquals((int) (300 * scale), lp.width);
        // 10 × 2.25 = 22.5, cut to 22.
        assertEquals((int) (10 * scale), lp.leftMargin);
        // The left panel's top margin is taken as given, 20, without scaling.
        assertEquals(20, lp.topMargin);
        lp = (LinearLayout.LayoutParams) center.getLayoutParams();
        // The centred panel's left margin adds the scaled x twice and truncates once: 22.5 + 22.5
        // = 45, where adding two truncated values would give 44.
        assertEquals((int) (10 * scale + 10 * scale), lp.leftMargin);
        // Its top is measured from the screen's middle: at 1280 px high, 640 − 50 × 2.25 = 527.5,
        // cut to 527, so a negative y moves it up.
        assertEquals((int) (activity.getWindowManager().getDefaultDisplay().getHeight() / 2f - 50 * scale), lp.topMargin);

        // Panels are kept under the last argument as a tag: ServiceExist gives 1 for a tag in use
        // and 0 after ServiceRemove, which also takes that view off its parent and leaves the
        // other tag's panel in place.
        assertEquals(1, MainActivity.ServiceExist(7));
        MainActivity.ServiceRemove(7);
        assertEquals(0, MainActivity.ServiceExist(7));
        assertNull(left.getParent());
        assertEquals(1, MainActivity.ServiceExist(8));
    }

    @Test
    public void nativeLinksLeaveForTheBrowser() {
        launch();
        MainActivity.ServiceRequestLocalLeft("news", 0, 0, 320, 100, 1);
        MainActivity.ServiceRequestLocalCenter("event", 0, 0, 320, 100, 2);
        WebView left = onScreen(WebView.class).get(0);
        WebView center = onScreen(WebView.class).get(1);
        // The native scheme maps to http and natives to https, keeping host and path.
        assertEquals("http://example.com/a", openedFrom(left, "native://example.com/a"));
        assertEquals("https://example.com/b", openedFrom(left, "natives://example.com/b"));
        // A local file link stays in the left panel.
        assertNull(openedFrom(left, "file:///android_asset/next.html"));
        assertEquals("https://example.com/c", openedFrom(center, "natives://example.com/c"));
        // The centred panel sends even a local file link out to be opened, unchanged.
        assertEquals("file:///android_asset/next.html", openedFrom(center, "file:///android_asset/next.html"));
    }

    @Test
    public void exitDialogEndsTheGameOnYesOnly() {
        launch();
        MainActivity.showAidExit();
        // The no button closes the dialog without ending the game; the looper is idled so work the
        // click posts to the main thread runs before the check.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(game().contains("cocosEnd[]"));
        MainActivity.showAidExit();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("End of application", shadowOf(dialog).getTitle().toString());
        // Only the yes button sends cocosEnd.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(game().contains("cocosEnd[]"));
    }

    @Test
    public void languageDialogTitlesByLanguageAndSendsTheChosenCode() {
        launch();
        // The argument picks the dialog's language, read here from its title, and the row clicked
        // picks the code sent: rows 0, 1 and 2 send 0, 3 and 4.
        String[] titles = {"Select a language", "Choisissez une langue", "Sprache wählen"};
        int[] codes = {0, 3, 4};
        for (int item = 0; item < 3; item++) {
            MainActivity.showSelectLangListView(item);
            ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(titles[item], dialog.getTitle().toString());
            dialog.clickOnItem(item);
            assertEquals("onSelectedLanguage[" + codes[item] + "]", game().get(game().size() - 1));
        }
    }

    @Test
    public void openingMoviePlaysByLanguageScalesTheVolumeAndEndsOnCompletionOrTap() {
        launch();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Music volume starts at 10 so the scaling can be seen.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        String path = "android.resource://" + activity.getPackageName() + "/";

        // With 0 as first argument the frame gets no click listener, so performClick returns
        // false; 0.5 scales the music volume, 10 × 0.5 = 5; code 3 picks the French movie.
        MainActivity.playOpeningMovie(0, 0.5f, 3);
        VideoView video = activity.findViewById(R.id.movie_videoView);
        assertEquals(path + R.raw.opening_movie_fr, shadowOf(video).getVideoPath());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(activity.findViewById(R.id.movie_frame).performClick());
        // Completion sends openingMovieEnd, puts the music volume back to 10 and removes the video
        // view.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("openingMovieEnd[]", game().get(game().size() - 1));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNull(activity.findViewById(R.id.movie_videoView));

        // With 1 as first argument a tap on the frame ends the movie the same way completion does;
        // code 4 picks the German movie.
        MainActivity.playOpeningMovie(1, 1f, 4);
        assertEquals(path + R.raw.opening_movie_de, shadowOf((VideoView) activity.findViewById(R.id.movie_videoView)).getVideoPath());
        activity.findViewById(R.id.movie_frame).performClick();
        // Counting, instead of reading the last entry, checks that a second end was sent, one per
        // movie.
        assertEquals(2, game().stream().filter("openingMovieEnd[]"::equals).count());
        assertNull(activity.findViewById(R.id.movie_videoView));

        // Code 0 picks the English movie; codes 0, 3 and 4 are the ones the language dialog sends
        // for its English, French and German titles.
        MainActivity.playOpeningMovie(1, 1f, 0);
        assertEquals(path + R.raw.opening_movie_en, shadowOf((VideoView) activity.findViewById(R.id.movie_videoView)).getVideoPath());
    }

    /**
     * Only the key-up half of a back press, which is all the recommendation-view tests feed in.
     */
    private static KeyEvent back() {
        return new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
    }

    @Test
    public void recommendationViewMutesTheBgmAndClosesByButton() {
        launch();
        // Opening the view mutes the game's music through enableBGMSound[false] and loads the URL
        // with a user agent ending in ";StoryApp".
        MainActivity.showRecmWebView("https://example.com/recm");
        WebView view = activity.findViewById(R.id.view_recm_web_view);
        assertEquals("https://example.com/recm", shadowOf(view).getLastLoadedUrl());
        assertTrue(view.getSettings().getUserAgentString().endsWith(";StoryApp"));
        assertEquals("enableBGMSound[false]", game().get(game().size() - 1));
        assertEquals("http://example.com/x", openedFrom(view, "native://example.com/x"));
        assertEquals("https://example.com/y", openedFrom(view, "natives://example.com/y"));
        // Plain https links stay inside the view; only the native and natives schemes leave for
        // the browser.
        assertNull(openedFrom(view, "https://example.com/z"));

        // The close button removes the view, clears RecmWebView.is_show and turns the game's music
        // back on.
        activity.findViewById(R.id.btn_recm_web_view_close).performClick();
        assertFalse(RecmWebView.is_show);
        assertNull(activity.findViewById(R.id.view_recm_web_view));
        assertEquals("enableBGMSound[true]", game().get(game().size() - 1));
    }

    @Test
    public void recommendationViewAfterTheActivityIsRecreatedLoadsOnTheNewActivity() {
        // Builds its own activity instead of calling launch(), so the controller can recreate it
        // later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity.showRecmWebView("https://example.com/one");
        WebView view = controller.get().findViewById(R.id.view_recm_web_view);
        // The view is used on the first activity before it is closed, so the activity being
        // recreated has already shown a page.
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/one", null);
        controller.get().findViewById(R.id.btn_recm_web_view_close).performClick();

        // The activity field is pointed at the new instance so later lookups go to it.
        activity = controller.recreate().get();
        MainActivity.showRecmWebView("https://example.com/two");
        view = activity.findViewById(R.id.view_recm_web_view);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://example.com/two", null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // The loading dialog must belong to the new activity: its context wraps an activity, and
        // that base is compared with the recreated one.
        assertEquals(activity, ((ContextWrapper) spinner.getContext()).getBaseContext());
        // A page finish dismisses the loading dialog that the page start opened.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/two");
        assertFalse(spinner.isShowing());
    }

    @Test
    public void backKeyStepsBackInTheRecommendationViewThenClosesIt() {
        launch();
        MainActivity.showRecmWebView("https://example.com/one");
        WebView view = activity.findViewById(R.id.view_recm_web_view);
        // Two history entries make the first back step go back instead of closing.
        shadowOf(view).pushEntryToHistory("https://example.com/one");
        shadowOf(view).pushEntryToHistory("https://example.com/two");

        // The back key is consumed and turned into one goBack on the view.
        assertTrue(activity.dispatchKeyEvent(back()));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // While the page it went back to is loading, the back key does nothing.
        activity.dispatchKeyEvent(back());
        assertTrue(RecmWebView.is_show);
        // Finishing the load lets the back key act again.
        shadowOf(view).getWebViewClient().onPageFinished(view, "https://example.com/one");

        // With no page left to go back to, back closes the view and turns the music back on.
        activity.dispatchKeyEvent(back());
        assertFalse(RecmWebView.is_show);
        assertNull(activity.findViewById(R.id.view_recm_web_view));
        assertEquals("enableBGMSound[true]", game().get(game().size() - 1));
    }

    @Test
    public void backKeyWithoutTheRecommendationViewGoesToTheActivity() {
        launch();
        // Without the recommendation view both halves of the press reach the activity's own back
        // handling, which finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(back());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linksAndMailOpenTheirAppsAndTheReviewMailResultReachesTheGame() {
        launch();
        // goURL, given 0 as its second argument here, and launchUrl both start a VIEW intent on
        // the URL unchanged.
        MainActivity.goURL("https://example.com/site", 0);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/site", intent.getDataString());
        MainActivity.launchUrl("market://details?id=app");
        assertEquals("market://details?id=app", nextStarted().getDataString());

        // Plain mail is a SENDTO on a mailto URI, with subject and body as extras.
        MainActivity.sendMail("help@example.com", "Hi", "Body");
        intent = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("mailto:help@example.com", intent.getDataString());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", intent.getStringExtra(Intent.EXTRA_TEXT));

        // The review mail is started for a result, so its answer comes back to the activity.
        MainActivity.sendMailForReview("review@example.com", "Review", "Text");
        intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("mailto:review@example.com", intent.getDataString());
        // Even a cancelled result is reported to the game as onSendMailResult[true].
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("onSendMailResult[true]", game().get(game().size() - 1));
    }

    @Test
    public void saveStillWritesTheBytes() throws Exception {
        launch();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "still.png");
        byte[] bytes = {1, 2, 3, 4};
        MainActivity.saveStill(bytes, file.getPath());
        // The file holds exactly the bytes passed, read back from the app's cache directory.
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(file.toPath())));
    }

    @Test
    public void tabletFromSmallestWidth600dpAndVersionCodeFromTheManifest() {
        launch();
        // The configured w360dp screen is under 600 dp at its smallest width, so it is not a
        // tablet.
        assertFalse(MainActivity.isTablet());
        RuntimeEnvironment.setQualifiers("sw599dp");
        // isTablet reads the current configuration at each call, so qualifier changes count
        // without relaunching; 599 fails and 600 is the first width that passes.
        assertFalse(MainActivity.isTablet());
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertTrue(MainActivity.isTablet());
        assertEquals(1, MainActivity.getVersionCode());
    }
}
