/*
 * Drives MainActivity's static ad entry points and checks the results in views on screen, in log
 * lines per tag, and in game(), the calls the game received in order. Each test launches through
 * GameTestBase with the statics cleared, often calls a feature before setting it up to see that
 * nothing happens, then sets it up and drives show, hide and reload. Expected log strings are
 * matched exactly.
 */
package jp.co.welrovan.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.applovin.adview.AppLovinAdView;
import com.google.android.gms.ads.AdView;
import com.socdm.d.adgeneration.ADG;

import org.junit.Test;

import java.util.List;

import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.otome.games.lovegossipforeign.R;

public class AdsTest extends GameTestBase {
    /**
     * Looks a slot up by resource id in the launched activity; it is null when the layout has no
     * such id.
     */
    private View slot(int id) {
        return activity.findViewById(id);
    }

    /**
     * The newest entry; an empty list throws instead of returning null.
     */
    private static String last(List<String> calls) {
        return calls.get(calls.size() - 1);
    }

    /**
     * Counts exact matches, used to prove a load happened once and only once, or a set number of
     * times.
     */
    private static long count(List<String> calls, String call) {
        return calls.stream().filter(call::equals).count();
    }

    /** The one view of the type on screen; null when there is none. */
    private <T extends View> T theOne(Class<T> type) {
        List<T> found = onScreen(type);
        // Fails the test when two views of the type are on screen, which catches an old ad view
        // left behind by a rebuild.
        assertTrue(found.size() <= 1);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void adGenerationSlotsFillByTagAndShowAndHide() {
        launch();
        // Tag 1 has no ad yet, so the show is ignored and the slot stays GONE.
        MainActivity.showAdgRect(true, "ADG_RECT", 1);
        assertEquals(View.GONE, slot(R.id.adg_rect).getVisibility());

        MainActivity.initAdgRect("ADG_RECT", 1);
        // init puts the ADG at index 0, below any other children of the slot.
        assertTrue(((ViewGroup) slot(R.id.adg_rect)).getChildAt(0) instanceof ADG);
        // The last AdGeneration line shows the ad started with its location id and the RECT frame
        // size.
        assertEquals("start ADG_RECT RECT", last(logs("AdGeneration")));
        MainActivity.showAdgRect(true, "ADG_RECT", 1);
        // The slot, the ad's parent, is what turns visible; the ad view itself is not toggled.
        assertEquals(View.VISIBLE, slot(R.id.adg_rect).getVisibility());
        MainActivity.showAdgRect(false, "ADG_RECT", 1);
        assertEquals(View.GONE, slot(R.id.adg_rect).getVisibility());

        // The header and footer calls below are expected to act on the slots set up under tags 4
        // and 5.
        MainActivity.initAdgRect("ADG_HEADER", 4);
        MainActivity.initAdgRect("ADG_FOOTER", 5);
        MainActivity.showAdgenerationHeader();
        MainActivity.showAdgenerationFooter();
        assertEquals(View.VISIBLE, slot(R.id.adg_header).getVisibility());
        assertEquals(View.VISIBLE, slot(R.id.adg_footer).getVisibility());
        MainActivity.hideAdgenerationHeader();
        MainActivity.hideAdgenerationFooter();
        assertEquals(View.GONE, slot(R.id.adg_header).getVisibility());
        assertEquals(View.GONE, slot(R.id.adg_footer).getVisibility());
    }

    @Test
    public void adGenerationInterstitialsCloseByTheirButtons() {
        launch();
        MainActivity.initAdgenerationInterstatial();
        MainActivity.showAdgenerationInterstatial();
        // The second interstitial slot shows after init and show, and its own close button hides
        // it again.
        assertEquals(View.VISIBLE, slot(R.id.adg_inter_two).getVisibility());
        slot(R.id.adg_inter_two_close).performClick();
        assertEquals(View.GONE, slot(R.id.adg_inter_two).getVisibility());

        // The first interstitial slot is set up through the rect path, under tag 2 and the
        // location id from resources.
        MainActivity.initAdgRect(activity.getString(R.string.adg_inter_one_adid), 2);
        MainActivity.showAdgRect(true, activity.getString(R.string.adg_inter_one_adid), 2);
        assertEquals(View.VISIBLE, slot(R.id.adg_inter_one).getVisibility());
        slot(R.id.adg_inter_one_close).performClick();
        assertEquals(View.GONE, slot(R.id.adg_inter_one).getVisibility());
    }

    @Test
    public void appLovinRectShowsHidesAndIsRebuiltOnRecreate() {
        launch();
        MainActivity.showAppLovinRect(true);
        // Showing before init has no view to act on, so no AppLovin view appears at all.
        assertNull(theOne(AppLovinAdView.class));

        MainActivity.initAppLovinRect();
        AppLovinAdView ad = theOne(AppLovinAdView.class);
        // addRect adds the view GONE, so it stays hidden until it is shown.
        assertEquals(View.GONE, ad.getVisibility());
        MainActivity.showAppLovinRect(true);
        assertEquals(View.VISIBLE, ad.getVisibility());
        MainActivity.showAppLovinRect(false);
        assertEquals(View.GONE, ad.getVisibility());

        // A rebuild must make a new view and take the old one out; theOne fails if both stay on
        // screen.
        MainActivity.createAppLovinView();
        AppLovinAdView rebuilt = theOne(AppLovinAdView.class);
        assertNotSame(ad, rebuilt);
        MainActivity.showAppLovinRect(true);
        // Later shows must act on the rebuilt view, not the one it replaced.
        assertEquals(View.VISIBLE, rebuilt.getVisibility());
    }

    @Test
    public void admobBannersAreMadeOnceThenShownAndHidden() {
        launch();
        // Header shown, hidden and shown again, footer shown then hidden: each unit must load
        // exactly once, so showing again reuses the banner already built.
        MainActivity.showAdmobHeader("HEADER_UNIT");
        MainActivity.hideAdmobHeader();
        MainActivity.showAdmobHeader("HEADER_UNIT");
        MainActivity.showAdmobFooter("FOOTER_UNIT");
        MainActivity.hideAdmobFooter();
        assertEquals(1, count(logs("AdMob"), "loadAd HEADER_UNIT 320x50"));
        assertEquals(1, count(logs("AdMob"), "loadAd FOOTER_UNIT 320x50"));
        List<AdView> banners = onScreen(AdView.class);
        // In drawing order the first banner is expected VISIBLE and the second INVISIBLE, so a
        // hidden banner keeps its space instead of going GONE.
        assertEquals(View.VISIBLE, banners.get(0).getVisibility());
        assertEquals(View.INVISIBLE, banners.get(1).getVisibility());
    }

    @Test
    public void admobInterstitialLoadsShowsAndReloads() {
        launch();
        // Nothing has been loaded before init.
        assertFalse(MainActivity.isReadyAdmobInterstatial());
        MainActivity.initAdmobInterstatial("INTER_UNIT");
        // Expected ready straight after init, with no waiting in between.
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.showAdmobInterstatial();
        assertTrue(logs("AdMob").contains("show interstitial INTER_UNIT loaded=true"));
        // Ready again after a show, because the close of the shown ad triggers the listener's
        // reload.
        assertTrue(MainActivity.isReadyAdmobInterstatial());
        MainActivity.forceReloadAdmobInterstatial();
        // Three loads: one from init, one from the reload after the close, one from forceReload.
        assertEquals(3, count(logs("AdMob"), "loadAd interstitial INTER_UNIT"));
    }

    @Test
    public void admobNativeRectShowsAndHides() {
        launch();
        MainActivity.initAdmobNativeAd("NATIVE_UNIT");
        AdView ad = theOne(AdView.class);
        // 300x250 is the medium rectangle size; the ad is added hidden through addRect.
        assertEquals("loadAd NATIVE_UNIT 300x250", last(logs("AdMob")));
        assertEquals(View.GONE, ad.getVisibility());
        MainActivity.showAdmobNativeAd();
        assertEquals(View.VISIBLE, ad.getVisibility());
        MainActivity.hideAdmobNativeAd();
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void admobRewardVideoReportsToTheGame() {
        launch();
        // -1 while no reward video has been set up, apart from AD_STATE_NONE, which is 0.
        assertEquals(-1, MainActivity.getAdmobRewardVideoState());
        assertFalse(MainActivity.isReadyAdmobRewardVideo());
        MainActivity.showAdmobRewardVideo(5);
        // Without a set-up video the game still hears at once: false, with the request code it
        // passed.
        assertEquals("onAdmobRewardVideoFinished[false, 5]", last(game()));

        // A first argument other than AD_MOVIE_INIT_DIRECT leaves the video unset, so the state
        // stays -1.
        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT + 1, BaseHelper.AD_MOVIE_TYPE_Admob, "REWARD_UNIT");
        assertEquals(-1, MainActivity.getAdmobRewardVideoState());

        MainActivity.initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob, "REWARD_UNIT");
        // After a direct init the first load has finished and the video reads READY.
        assertEquals(BaseHelper.AD_STATE_READY, MainActivity.getAdmobRewardVideoState());
        assertTrue(MainActivity.isReadyAdmobRewardVideo());
        MainActivity.showAdmobRewardVideo(7);
        // true with code 7: the video was watched, rewarded, and reported with the code of this
        // show.
        assertEquals("onAdmobRewardVideoFinished[true, 7]", last(game()));
        // The close starts the next load, so a new video is ready again.
        assertTrue(MainActivity.isReadyAdmobRewardVideo());
    }

    @Test
    public void chartboostRewardMovieAndInterstitialsReportToTheGame() {
        launch();
        // -1 for location index 0 until Chartboost is set up.
        assertEquals(-1, MainActivity.getCBMovieState(0));
        assertFalse(MainActivity.isReadyCBMovie(0));
        MainActivity.showCBMovie(3);
        assertEquals("onCBAdFinished[false, 3]", last(game()));

        activity.initCB();
        // After initCB nothing is cached yet, so the state reads NONE.
        assertEquals(BaseHelper.AD_STATE_NONE, MainActivity.getCBMovieState(0));
        MainActivity.showCBMovie(4);
        // Showing with nothing cached still ends in a false report that carries code 4.
        assertEquals("onCBAdFinished[false, 4]", last(game()));
        MainActivity.cacheCBMovie();
        // Caching moves the movie to READY once the SDK reports it cached.
        assertEquals(BaseHelper.AD_STATE_READY, MainActivity.getCBMovieState(0));
        assertTrue(MainActivity.isReadyCBMovie(0));
        MainActivity.showCBMovie(6);
        List<String> game = game();
        // Completion reports true with code 6, then the dismiss adds only the end card, as
        // completed holds back a second report; the state returns to NONE.
        assertEquals(List.of("onCBAdFinished[true, 6]", "onCBCloseEndCard[]"), game.subList(game.size() - 2, game.size()));
        assertEquals(BaseHelper.AD_STATE_NONE, MainActivity.getCBMovieState(0));

        // The startup and story-end interstitials are cached separately, each under its own
        // location.
        MainActivity.cacheCBInterstitial();
        MainActivity.cacheCBStoryEndInterstitial();
        assertTrue(MainActivity.isReadyCBInterstitial());
        assertEquals(BaseHelper.AD_STATE_READY, MainActivity.getCBStoryEndInterstitialMovieState());
        MainActivity.showCBInterstitial();
        MainActivity.showCBStoryEndInterstitial();
        // The last two Chartboost calls name the locations shown, "Startup" then "Story End", in
        // the order they were shown.
        assertEquals(List.of("showInterstitial Startup", "showInterstitial Story End"),
                logs("Chartboost").subList(logs("Chartboost").size() - 2, logs("Chartboost").size()));
        // Once shown, neither interstitial is ready: the story-end one is gone and the startup one
        // is back to NONE.
        assertFalse(MainActivity.isReadyCBStoryEndInterstitial());
        assertEquals(BaseHelper.AD_STATE_NONE, MainActivity.getCBInterstitialState());
    }
}
