/*
 * Bridges a native Cocos2d-x game engine to Android. Static entry points called from native code
 * post their work to the UI thread through the single static activity reference set in onCreate,
 * and native methods declared here carry results back. onCreate stacks overlay layers over the GL
 * surface: a hidden loading frame, a column of local WebViews, a movie root, ad containers and ad
 * roots. The lifecycle callbacks forward pause, resume and teardown to the ad and analytics
 * helpers. In-app billing runs from getSkuDetailsList (setup, inventory query, consumption, price
 * lookup) to purchaseProductId, with a per-SKU payload stored in default SharedPreferences and
 * compared when the purchase returns.
 */
package jp.co.welrovan.game;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.chartboost.sdk.Tracking.CBAnalytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductAttrModel;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.welrovan.ad.AdGenerationHelper;
import jp.co.welrovan.ad.AdmobInterstitialHelper;
import jp.co.welrovan.ad.AdmobNativeHelper;
import jp.co.welrovan.ad.AdmobRewardVideoHelper;
import jp.co.welrovan.ad.AppLovinNativeHelper;
import jp.co.welrovan.ad.BaseHelper;
import jp.co.welrovan.ad.ChartboostHelper;
import jp.co.welrovan.ad.MovieAdFinishListener;
import jp.co.welrovan.otome.games.lovegossipforeign.R;
import jp.co.moregames.InAppBilling.utils.IabException;
import jp.co.moregames.InAppBilling.utils.IabHelper;
import jp.co.moregames.InAppBilling.utils.IabResult;
import jp.co.moregames.InAppBilling.utils.Inventory;
import jp.co.moregames.InAppBilling.utils.Purchase;
import jp.co.moregames.InAppBilling.utils.SkuDetails;

import org.apache.commons.codec.binary.Base64;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The engine's base activity supplies the GL view through onCreateView below, and the native
 * callbacks declared in this class are implemented by the library loaded in the static block.
 */
public class MainActivity extends Cocos2dxActivity {
	public static final String onLaunchFromMessage = "onLaunchFromMessage";
	static {
		// Loads the native library when the class is initialized, so the native methods declared
		// below can be linked before onCreate runs.
		System.loadLibrary("cocos2dcpp");
	}

	/**
	 * Request code passed to the billing purchase flow; onActivityResult sends results carrying
	 * this code to mHelper first.
	 */
	private final static int RC_REQUEST = 1001; // Request
	/**
	 * Request code for the review mail intent; onActivityResult reports any result with this code
	 * to native code as sent, whatever the resultCode.
	 */
	private static final int RC_REVIEW_MAIL = 10001; // send mail
	private final static String TAG = "RenaiGossipForeign::";

	private static String _payload;
	/**
	 * Single spinner dialog for the billing flow: created in onCreate, shown through showProgress
	 * and cancelled by dismissProgress.
	 */
	private static ProgressDialog _progress;
	/**
	 * Assigned in onCreate; the static entry points reach Context, resources and the UI thread
	 * through it, so calling them before onCreate throws a NullPointerException.
	 */
	private static MainActivity activity;
	/**
	 * Vertical column that holds the WebViews created by the ServiceRequestLocal methods; negative
	 * bottom margins make successive views overlap instead of stacking.
	 */
	private static LinearLayout mWebViewRoot;
	/**
	 * Inflated from the now_loading layout and added to the content in onCreate with INVISIBLE
	 * visibility.
	 */
	private static FrameLayout mNowLodingFrame;
	/**
	 * Screen size in pixels, captured in onCreate; the width scales game coordinates and the
	 * height centres WebViews vertically.
	 */
	private static int windowWidht;
	private static int windowHeight;
	private static String GA_PROPERTY_ID = "";

	/**
	 * Game width in units that maps to the full screen width: scale = windowWidht / 320, so a 1080
	 * px wide screen gives 3.375 px per unit.
	 */
	private static float WEB_VIEW_CONTENT_SIZE = 320.0f;
	// Read from the game thread and changed on the UI thread.
	private static ConcurrentHashMap<Integer, WebView> mWebViews;

	/**
	 * Created in onCreate; initAdgRect and showAdgRect call it only when it is non-null, and
	 * onDestroy calls clean on it.
	 */
	private static AdGenerationHelper adGenerationHelper = null;
	private static String base64EncodedPublicKey;
	/**
	 * SKUs passed in from native code through getSkuDetailsList; the inventory and purchase
	 * listeners and getAllSkuDetails all iterate this list.
	 */
	private static ArrayList<String> skuList;
	/**
	 * Billing helper, replaced on every getSkuDetailsList call and disposed and nulled in
	 * onDestroy; the consume listeners treat a null helper as the end of the flow.
	 */
	private static IabHelper mHelper;
	/**
	 * SKU details cache filled by getAllSkuDetails; the purchase listener reads it for analytics,
	 * so a purchase made before the details load skips that tracking step.
	 */
	private static HashMap<String, SkuDetails> skuDetailsList = new HashMap<String, SkuDetails>();

	// /////////////////////////////////////////////////////////////////
	// GA
	public static int GENERAL_TRACKER = 0;

	/**
	 * Only APP_TRACKER is built from the property id read at runtime; the other two trackers are
	 * configured from XML resources.
	 */
	public static enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
		GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg:
						// roll-up tracking.
		ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a
							// company.
	}

	/**
	 * Lazily filled cache with one tracker per TrackerName; getTracker is the only method that
	 * writes to it.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Creates the tracker for trackerId on the first request and returns the cached one after
	 * that; synchronized so callers on the game and UI threads cannot build two trackers for the
	 * same key.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t;
			if (trackerId == TrackerName.APP_TRACKER) {
				t = analytics.newTracker(GA_PROPERTY_ID);
			} else if (trackerId == TrackerName.GLOBAL_TRACKER) {
				t = analytics.newTracker(R.xml.global_tracker);
			} else {
				t = analytics.newTracker(R.xml.ecommerce_tracker);
			}
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);
		}
		return mTrackers.get(trackerId);
	}

	/**
	 * Sends a screen-view hit on the app tracker; it depends on activity being set and on
	 * GA_PROPERTY_ID having been read in onCreate.
	 */
	public static void sendGAScreenTracking(String screenName) {

		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Sets the screen name on the shared tracker before building the event, so that name also
	 * stays on the tracker for later hits; the int value is widened to the long the builder takes.
	 */
	public static void sendGAEventTracking(String screenName, String category,
			String action, String label, int value) {
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.setScreenName(screenName);
		t.send(new HitBuilders.EventBuilder().setCategory(category)
				.setAction(action).setLabel(label).setValue(value).build());
	}

	/**
	 * Sends a social interaction hit; unlike the other two senders it leaves the tracker's screen
	 * name unchanged.
	 */
	public static void sendGASocialTracking(String network, String action,
			String target) {
		Tracker t = activity.getTracker(TrackerName.APP_TRACKER);
		t.enableAdvertisingIdCollection(true);
		t.send(new HitBuilders.SocialBuilder().setNetwork(network)
				.setAction(action).setTarget(target).build());
	}

	/**
	 * Adds overlay layers with addContentView in order over the GL view, and each later layer
	 * draws above the earlier ones, so the ad containers inflated near the end sit above the
	 * WebView and movie layers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "onCreate()");

		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard hidden when the window first gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Read before any tracker exists, because getTracker builds APP_TRACKER from this id.
		GA_PROPERTY_ID = getString(R.string.google_analytics_id);

		// FileUtil needs a context before createUUID is called further down.
		FileUtil.setContext(this);
		DebugUtil.init(this);

		resource = getResources();
		// /////////////////////////////////////////////////////////////////
		// Get window size
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		Point screenSize = new Point();

		// Pixel size of the default display, stored below for WebView scaling and centring.
		disp.getSize(screenSize);

		// Assigned before any static helper runs here; createAdmobViews and createAppLovinView
		// both dereference activity.
		activity = this;
		// A new map on each onCreate, so WebView tags registered by an earlier instance are
		// dropped.
		mWebViews = new ConcurrentHashMap<Integer, WebView>();
		windowWidht = screenSize.x;
		windowHeight = screenSize.y;
		// /////////////////////////////////////////////////////////////////
		// set now loading view
		mNowLodingFrame = (FrameLayout) activity.getLayoutInflater().inflate(
				R.layout.now_loading, null);
		activity.addContentView(mNowLodingFrame, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Added to the layout but hidden; this class never changes its visibility again.
		mNowLodingFrame.setVisibility(View.INVISIBLE);

		// /////////////////////////////////////////////////////////////////
		// set webview root
		FrameLayout fl = new FrameLayout(activity);
		activity.addContentView(fl, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// The WebView column sits inside its own wrap-content FrameLayout layer, between the
		// loading frame and the movie layer.
		mWebViewRoot = new LinearLayout(activity);
		mWebViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mWebViewRoot.setOrientation(LinearLayout.VERTICAL);
		mWebViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		fl.addView(mWebViewRoot);

		// /////////////////////////////////////////////////////////////////
		// set movie root
		FrameLayout moviefl = new FrameLayout(activity);
		moviefl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activity.addContentView(moviefl, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Full-screen container that playOpeningMovie fills and stopOpeningMovie empties with
		// removeAllViews.
		mVideoViewRoot = new LinearLayout(activity);
		mVideoViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mVideoViewRoot.setOrientation(LinearLayout.VERTICAL);
		mVideoViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		moviefl.addView(mVideoViewRoot);

		// Created before the AdGeneration layouts are inflated; initAdgRect later looks up their
		// containers by id through activity.
		adGenerationHelper = new AdGenerationHelper(this);

		/* admob */
		createAdmobViews();

		/* applovin */
		createAppLovinView();

		/* IGS_Common */
		String uuid = FileUtil.createUUID();
		// Falls back to the raw UUID when URL encoding throws, so a user id is always set.
		String encodedResult = uuid;
		try {
			// URL-encodes the UUID so that any reserved characters are escaped before it becomes
			// the user id.
			encodedResult = URLEncoder.encode(uuid, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		IgawCommon.setUserId(this, encodedResult);
		/* IGS_LiveOps */
		IgawLiveOps.initialize(this);
		// The final argument is an ARGB colour literal passed unchanged to the notification style.
		IgawLiveOps.setNotificationIconStyle(getApplicationContext(),
				"push_icon", "ic_launcher", 0xFFE90F0F);
		// Asks the local push manager to set up all of its local notifications each time the
		// activity is created.
		LocalPushManager.getInstance(this).setupAllLocalPush();

		// Non-cancelable and indeterminate, so the spinner stays up until dismissProgress runs on
		// a billing callback.
		_progress = new ProgressDialog(this);
		// キャンセル不可
		_progress.setCancelable(false);
		_progress.setIndeterminate(true);
		// スタイル
		_progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		/* adg rect 追加 */
		addContentView(View.inflate(this, R.layout.adg_rect, null),
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// Both interstitial containers fill the screen and are added above the rect container, so
		// a shown interstitial covers the banners beneath it.
		addContentView(
				View.inflate(this, R.layout.adg_interstitial_one,
						null), new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(
				View.inflate(this, R.layout.adg_interstitial_two,
						null), new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		addContentView(View.inflate(this, R.layout.adg_header, null),
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		addContentView(View.inflate(this, R.layout.adg_footer, null),
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		// インタースティシャル
		{
			View view = View
					.inflate(activity, R.layout.adg_interstitial_one,
							null);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		{
			View view = View
					.inflate(activity, R.layout.adg_interstitial_two,
							null);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		/* adg rect 閉じるボタンOnClickListener 追加 */
		Button adgInterOneClose = findViewById(R.id.adg_inter_one_close);
		// findViewById returns the first matching button in the layouts added above; tapping it
		// hides the first interstitial slot through showAdgRect(false).
		adgInterOneClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdgRect(false,
						activity.getString(R.string.adg_inter_one_adid),
						AdgAdType_inter_one);
			}
		});
		Button adgInterTwoClose = findViewById(R.id.adg_inter_two_close);
		adgInterTwoClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAdgRect(false,
						activity.getString(R.string.adg_inter_two_adid),
						AdgAdType_inter_two);
			}
		});

		// Gives PermissionActivity this activity as its context.
		PermissionActivity.setContext(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that later getIntent calls see the newest launch, for
		// example one from a notification.
		setIntent(intent);
	}

	/**
	 * Starts the Chartboost helper alongside the activity; onStop stops it.
	 */
	@Override
	protected void onStart() {
		Log.i(TAG, "onStart()");
		super.onStart();
		ChartboostHelper.start(this);
	}

	/**
	 * Forwards resume to each ad and analytics helper; the nullable helpers are skipped while
	 * still null.
	 */
	@Override
	protected void onResume() {
		Log.i(TAG, "onResume()");
		// Runs before super.onResume on every resume, so native code receives the current UTC
		// offset even if the zone changed while the app was in the background.
		setupTimezone();

		super.onResume();

		if (adGenerationHelper != null)
			adGenerationHelper.resume();

		// Seeks a playing opening movie back to the position saved by pauseOpeningMovie.
		resumeOpeningMovie();

		// igs common
		IgawCommon.startSession(this);
		// igs live ops
		IgawLiveOps.resume(this);
		// adjust
		Adjust.onResume();
		ChartboostHelper.resume(this);

		if (admobNativeHelper != null)
			admobNativeHelper.resume();

		if (admobRewardVideoHelper != null)
			admobRewardVideoHelper.resume();

		if (applovinNativeHelper != null)
			applovinNativeHelper.resume();

	}

	/**
	 * Pauses the helpers in roughly the reverse order of onResume and calls super.onPause last.
	 */
	@Override
	protected void onPause() {
		Log.i(TAG, "onPause()");

		if (adGenerationHelper != null)
			adGenerationHelper.pause();

		// Saves the movie's playback position so that onResume can seek back to it.
		pauseOpeningMovie();

		// igs common
		IgawCommon.endSession();
		// adjust
		Adjust.onPause();

		if (admobNativeHelper != null)
			admobNativeHelper.pause();

		if (admobRewardVideoHelper != null)
			admobRewardVideoHelper.pause();

		if (applovinNativeHelper != null)
			applovinNativeHelper.pause();
		ChartboostHelper.pause(this);
		super.onPause();
	}

	/**
	 * Stops Chartboost and the reward-video helper before the base class stops.
	 */
	@Override
	protected void onStop() {
		Log.i(TAG, "--> onStop()");
		ChartboostHelper.stop(this);
		if (admobRewardVideoHelper != null)
			admobRewardVideoHelper.stop();
		super.onStop();
	}

	/**
	 * Tears down the reward-video helper and billing; adGenerationHelper.clean is called without a
	 * null check because onCreate always creates the helper.
	 */
	@Override
	protected void onDestroy() {
		Log.i(TAG, "--> onDestroy()");
		ChartboostHelper.destroy(this);
		if (admobRewardVideoHelper != null)
			admobRewardVideoHelper.destroy();

		// IAB
		if (mHelper != null)
			mHelper.dispose();
		// After this, any billing callback still running sees mHelper == null and takes the
		// failure branch.
		mHelper = null;
		adGenerationHelper.clean();

		super.onDestroy();
	}

	/**
	 * Routes results by request code: billing results go to mHelper, review-mail results go to
	 * native code, and everything else goes to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + ","
				+ data + ")");
		// super is called only when mHelper did not handle a billing result.
		if (requestCode == RC_REQUEST && mHelper != null) {
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (requestCode == RC_REVIEW_MAIL) // mail send
		{
			Log.i("------------", "----------RC_REVIEW_MAIL---- resultCode = "
					+ resultCode);
			// Reports the mail as sent even when resultCode indicates cancellation.
			onSendMailResult(true);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Log.d(TAG, "onCreateView()");
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

		// The arguments are red, green, blue, alpha, depth and stencil bits: an RGB565 surface
		// with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * Set when a back key is released and cleared by the posted runnable; if several releases
	 * queue up before the first runnable runs, only one goBack happens.
	 */
	private boolean is_req_back_key = false;

	/**
	 * While RecmWebView is showing, back key events are consumed (returns true) for both down and
	 * up actions, and only the up action posts goBack; all other keys go to the base class.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;

		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && RecmWebView.is_show) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				is_req_back_key = true;
				Log.i("keydown", "KEYCODE_BACK=4 event=" + event.getKeyCode());
				// goBack runs on the UI thread because it touches the WebView.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Log.i("", "onKeyDown: KEYCODE_BACK");
						if (is_req_back_key) {
							RecmWebView.goBack();
							is_req_back_key = false;
						}
					}
				});
			}
		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

	/**
	 * Adds a local HTML WebView at a position given in game units. Left, width and height are
	 * scaled, but top is used as raw pixels. Example on a 1080 px wide screen (scale 3.375): left
	 * 10, width 300 and height 50 become 33, 1012 and 168 px.
	 */
	public static void ServiceRequestLocalLeft(String load_file, float left,
			float top, float width, float height, int tag_id) {
		Log.d(TAG, "ServiceRequestLocalLeft:" + tag_id);

		// Truncates each coordinate before scaling, so a left of 10.9 becomes 10 and then 33 px.
		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int v_width;
				int v_height;
				int v_top;
				int v_left;
				float scale;

				// ------------------------------------
				// create webview
				// ------------------------------------
				WebView v = new WebView(activity);
				v.setBackgroundColor(Color.TRANSPARENT);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);
				v.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Activity起動
						boolean ret = true;
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if (url.length() >= 9
								&& url.substring(0, 9).equals("native://")) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW, Uri.parse(url
											.replaceFirst("native", "http")));
							activity.startActivity(browserIntent);
						} else if (url.length() >= 10
								&& url.substring(0, 10).equals("natives://")) {
							Intent browserIntent = new Intent(
									Intent.ACTION_VIEW,
									Uri.parse(url.replaceFirst("natives",
											"https")));
							activity.startActivity(browserIntent);
						} else {
							ret = false;
						}
						return ret;
					}
				});

				// The float division keeps the fractional scale; with an int divisor a 1080 px
				// screen would get 3 instead of 3.375.
				scale = windowWidht / WEB_VIEW_CONTENT_SIZE;
				v_width = (int) (l_width * scale);
				v_height = (int) (l_height * scale);
				// Unlike the other values, the top offset is not multiplied by scale.
				v_top = l_top;
				v_left = (int) (l_left * scale);

				Log.d(TAG, "windowWidht:" + windowWidht);
				Log.d(TAG, "windowHeight:" + windowHeight);
				Log.d(TAG, "l_width:" + l_width);
				Log.d(TAG, "l_height:" + l_height);
				Log.d(TAG, "v_width:" + v_width);
				Log.d(TAG, "v_height:" + v_height);
				Log.d(TAG, "v_top:" + v_top);
				Log.d(TAG, "v_left:" + v_left);

				String url = String.format("file:///android_asset/%s.html",
						load_file);
				Log.d(TAG, "load url:" + url);
				v.loadUrl(url);
				
				// Registered under tag_id so that ServiceExist and ServiceRemove can find it; a
				// second request with the same tag replaces the map entry.
				mWebViews.put(tag_id, v);

				// Gives the current last view a negative bottom margin equal to its height, so the
				// new view starts where that view starts and they overlap. A view not yet laid out
				// has height 0, in which case they do not overlap.
				View last_view = mWebViewRoot.getChildAt(mWebViewRoot
						.getChildCount() - 1);
				if (last_view != null) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view
							.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * (-1);
					last_view.setLayoutParams(llp);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						v_width, v_height);
				// Because of the negative margin above, these margins offset the view from the
				// top-left of the previous view's slot.
				lp.setMargins(v_left, v_top, 0, 0);
				v.setLayoutParams(lp);
				mWebViewRoot.addView(v);
			}
		});
	}

	/**
	 * Like ServiceRequestLocalLeft, but top is measured from the vertical centre of the screen and
	 * left adds a 10-unit inset. Example on 1080x1920: top -100 gives 960 - 337.5 = 622 px, and
	 * left 0 gives 33 px.
	 */
	public static void ServiceRequestLocalCenter(String load_file, float left,
			float top, float width, float height, int tag_id) {
		Log.d(TAG, "ServiceRequestLocalCenter:" + tag_id);

		final int l_left = (int)left;
		final int l_top = (int)top;
		final int l_width = (int)width;
		final int l_height = (int)height;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int v_width;
				int v_height;
				int v_top;
				int v_left;
				float scale;

				// ------------------------------------
				// create webview
				// ------------------------------------
				WebView v = new WebView(activity);
				v.setBackgroundColor(Color.TRANSPARENT);
				v.getSettings().setJavaScriptEnabled(true);
				v.setHorizontalScrollBarEnabled(false);
				v.setVerticalScrollBarEnabled(false);
				// Every navigation opens externally and returns true, so this WebView only ever
				// shows its initial page.
				v.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						// Activity起動
						Log.d(TAG, "shouldOverrideUrlLoading:" + url);
						if (url.length() >= 6
								&& url.substring(0, 6).equals("native")) {
							url = url.replaceFirst("native", "http");
						}
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						activity.startActivity(browserIntent);
						// trueを返す
						return true;
					}
				});

				scale = windowWidht / WEB_VIEW_CONTENT_SIZE;
				v_width = (int) (l_width * scale);
				v_height = (int) (l_height * scale);
				// Half the screen height plus the scaled top offset, truncated to int after the
				// addition.
				v_top = (int) (windowHeight / 2.0f + l_top * scale);
				// Adds the 10-unit inset to the scaled left offset.
				v_left = (int) (l_left * scale + 10 * scale);

				Log.d(TAG, "windowWidht:" + windowWidht);
				Log.d(TAG, "windowHeight:" + windowHeight);
				Log.d(TAG, "l_width:" + l_width);
				Log.d(TAG, "l_height:" + l_height);
				Log.d(TAG, "v_width:" + v_width);
				Log.d(TAG, "v_height:" + v_height);
				Log.d(TAG, "v_top:" + v_top);
				Log.d(TAG, "v_left:" + v_left);

				
				String url = String.format("file:///android_asset/%s.html",
						load_file);
				Log.d(TAG, "load url:" + url);
				v.loadUrl(url);

				mWebViews.put(tag_id, v);

				View last_view = mWebViewRoot.getChildAt(mWebViewRoot
						.getChildCount() - 1);
				if (last_view != null) {
					LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view
							.getLayoutParams();
					llp.bottomMargin = last_view.getHeight() * (-1);
					last_view.setLayoutParams(llp);
				}

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						v_width, v_height);
				lp.setMargins(v_left, v_top, 0, 0);
				v.setLayoutParams(lp);
				mWebViewRoot.addView(v);
			}
		});
	}

	/**
	 * Reads the map on the caller's thread: a view whose creation runnable has not yet run reports
	 * 0, and one whose removal is still queued reports 1.
	 */
	public static int ServiceExist(int tag) {
		Log.d(TAG, "ServiceExist:" + tag);
		return (mWebViews.containsKey(tag) ? 1 : 0);
	}

	/**
	 * Removes the WebView for tag on the UI thread; an unknown tag does nothing.
	 */
	public static void ServiceRemove(int tag) {
		Log.d(TAG, "ServiceRemove:" + tag);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				WebView v = mWebViews.get(tag);

				if (v != null) {
					mWebViewRoot.removeView(v);
					mWebViews.remove(tag);

					View last_view = mWebViewRoot.getChildAt(mWebViewRoot
							.getChildCount() - 1);
					if (last_view != null) {
						LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) last_view
								.getLayoutParams();
						// Restores the new last view's bottom margin to 0 so that it takes its
						// full height again.
						llp.bottomMargin = 0;
						last_view.setLayoutParams(llp);
					}
				}
			}
		});
	}

	public static void showAdWall() {
	}

	/**
	 * Shows a yes/no dialog: Yes calls native cocosEnd and No only dismisses.
	 */
	public static void showAidExit() {

		Log.i(TAG, "showAidExit()");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity)
						.setTitle("End of application")
						.setMessage("Are you sure you want to exit the application?")
								// setPositiveButton:第１引数：ボタンに表示するテキスト ,
								// 第２引数：ボタンを選択したときのリスナー
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											// クリック処理
											public void onClick(
													DialogInterface dialog,
													int which) {
												activity.cocosEnd();
											}
										})
								// setNegativeButton:第１引数：ボタンに表示するテキスト ,
								// 第２引数：ボタンを選択したときのリスナー
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											// クリック処理
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										}).show();
			}
		});
	}

	public static void showAppliPromotionWall() {
	}

	public static void showAppliPromotionWallPopup() {
	}

	public static boolean isFirstShowAppliPromotionWallOnToday() {
		return false;
	}

	/**
	 * Before API 13 a tablet is any device whose screen layout size is LARGE or above; from API 13
	 * it is any device with smallestScreenWidthDp of 600 or more, so a 600dp seven-inch device
	 * counts.
	 */
	public static boolean isTablet() {

		boolean isTablet = false;

		Context context = activity.getApplicationContext();

		Resources r = context.getResources();

		Configuration configuration = r.getConfiguration();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {

			if ((configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
				isTablet = false;
			} else {
				isTablet = true;
			}

		} else {
			if (configuration.smallestScreenWidthDp < 600) {
				isTablet = false;
			} else {
				isTablet = true;
			}
		}

		Log.i(TAG, "  isTablet = " + isTablet);

		return isTablet;
	}

	/**
	 * Opens urlName with an ACTION_VIEW intent from the UI thread.
	 */
	static public void goURL(final String urlName, int urlType) {

		Log.d(TAG, "RenaiGossipForeign::goURL");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(urlName));
				activity.startActivity(browserIntent);
			}
		});
	}

	/**
	 * Writes data to saveFilePath on the UI thread. The Pictures directory is created if it is
	 * absent, but the target file can be anywhere; write errors are only logged.
	 */
	public static void saveStill(final byte[] data, final String saveFilePath) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 出力先の Picturesフォルダを取得
				File savePath = Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				File saveFile = new File(saveFilePath);
				if (!savePath.exists()) {
					savePath.mkdir();
				}
				// try-with-resources closes the stream even if write throws.
				try (FileOutputStream fos = new FileOutputStream(saveFile)) {
					fos.write(data);
				} catch (Exception e) {
					Log.e("Debug", e.getMessage());
				}
			}
		});
	}

	/**
	 * Starts the intent directly on the caller's thread, unlike goURL, which posts to the UI
	 * thread.
	 */
	static public void launchUrl(final String path) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
		activity.startActivity(i);
	}

	/**
	 * Plays a language-specific opening movie over the game. lang 3 and 4 pick their own raw
	 * files, and every other value uses the _en file. volume is a 0..1 factor applied to the
	 * current music volume.
	 */
	static public void playOpeningMovie(final int i_isEnableSkip,
			final float volume, final int lang) {
		// Native code passes the skip flag as an int; any non-zero value allows skipping.
		final boolean isEnableSkip = i_isEnableSkip != 0;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// ------------------------------------
				// インフレーターを取得
				// ------------------------------------
				FrameLayout fl = (FrameLayout) activity.getLayoutInflater()
						.inflate(R.layout.movie_layout, null);
				fl.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				// Each call adds another movie layout to the root, and stopOpeningMovie removes
				// them all at once.
				mVideoViewRoot.addView(fl);
				mVideoView = fl.findViewById(R.id.movie_videoView);
				int raw_movie;
				switch (lang) {
				case 3:
					raw_movie = R.raw.opening_movie_fr;
					break;

				case 4:
					raw_movie = R.raw.opening_movie_de;
					break;

				case 1:
				default:
					raw_movie = R.raw.opening_movie_en;
					break;
				}
				// An android.resource URI that points at the raw resource id inside this package.
				String filepath = "android.resource://" + activity.getPackageName() + "/"
						+ raw_movie;
				Log.i(TAG, "filepath = " + filepath + " isEnableSkip: "
						+ isEnableSkip);
				fl.setBackgroundColor(Color.TRANSPARENT);
				// ボリューム音量を設定
				AudioManager manager = (AudioManager) activity
						.getSystemService(Context.AUDIO_SERVICE);
				// Saved so that stopOpeningMovie can restore it. Example: a current volume of 10
				// with volume 0.5 plays at 5, and stopOpeningMovie sets 10 back.
				old_volume = manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				manager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) (old_volume * volume), 0);

				// Puts the video surface above the engine's GL surface so that the movie is
				// visible.
				mVideoView.setZOrderMediaOverlay(true);
				mVideoView.setVideoPath(filepath);
				// Starts playback only once the player is prepared; calling start right after
				// setVideoPath would have nothing to play.
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					public void onPrepared(MediaPlayer mp) {
						// 動画再生
						mVideoView.start();
					}
				});

				// Natural completion and a skip tap both run the same pair: stop and restore, then
				// notify native code.
				mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					// 再生終了時に呼ばれる
					@Override
					public void onCompletion(MediaPlayer mp) {
						stopOpeningMovie();

						activity.openingMovieEnd();
					}
				});

				// When skipping is off, the frame gets no listener, so taps do not end the movie.
				if (isEnableSkip) {
					// アイテム配置レイアウト
					LinearLayout frame = fl
							.findViewById(R.id.movie_frame);
					// フレームをクリック可能にする
					frame.setClickable(true);
					frame.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Log.i(TAG, "  onClick");

							stopOpeningMovie();

							activity.openingMovieEnd();
						}
					});
				}
			}
		});
	}

	/**
	 * Restores the saved music volume, stops and releases the VideoView reference, resets the
	 * saved position and clears the movie root; with no movie playing it still writes old_volume
	 * and clears the root.
	 */
	static public void stopOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AudioManager manager = (AudioManager) activity
						.getSystemService(Context.AUDIO_SERVICE);
				manager.setStreamVolume(AudioManager.STREAM_MUSIC, old_volume,
						0);

				if (mVideoView != null) {
					mVideoView.setZOrderMediaOverlay(false);
					mVideoView.stopPlayback();
					mVideoView = null;
				}

				// Reset so that a later resume does not seek a new movie to the old position.
				seekPoint = 0;

				mVideoViewRoot.removeAllViews();
			}
		});
	}

	/**
	 * Saves the current position on the UI thread; it does nothing when no movie is playing.
	 */
	static public void pauseOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mVideoView != null) {
					seekPoint = mVideoView.getCurrentPosition();
				}
			}
		});
	}

	/**
	 * Seeks to the saved position; seekTo only moves the position.
	 */
	static public void resumeOpeningMovie() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mVideoView != null) {
					mVideoView.seekTo(seekPoint);
				}
			}
		});
	}

	/**
	 * Native callback run after the opening movie finishes or is skipped.
	 */
	public native void openingMovieEnd();

	/**
	 * Current opening-movie view; null when no movie is playing, which the pause, resume and stop
	 * methods check.
	 */
	static private VideoView mVideoView = null;
	static private LinearLayout mVideoViewRoot = null;
	/**
	 * Playback position in milliseconds saved by pauseOpeningMovie.
	 */
	static private int seekPoint = 0;
	/**
	 * Music stream volume before the movie lowered it.
	 */
	static private int old_volume = 0;

	// adgeneration
	private static final int AdgAdType_rect = 1;
	/**
	 * These tags select the container and init method in initAdgRect and are passed through to the
	 * helper's show call.
	 */
	private static final int AdgAdType_inter_one = 2;
	private static final int AdgAdType_inter_two = 3;
	private static final int AdgAdType_header = 4;
	private static final int AdgAdType_footer = 5;

	/**
	 * Shows a non-cancelable language list so that a choice is required. lang only picks the
	 * title: 1 gives title_4, 2 gives title_5 and anything else gives title_1.
	 */
	static public void showSelectLangListView(final int lang) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				final CharSequence[] items = {
						activity.getString(R.string.lang_select_1),
						activity.getString(R.string.lang_select_4),
						activity.getString(R.string.lang_select_5) };

				final AlertDialog.Builder listDlg = new AlertDialog.Builder(
						activity);
				int list_title;
				switch (lang) {
				case 1:
					list_title = R.string.lang_select_list_title_4;
					break;
				case 2:
					list_title = R.string.lang_select_list_title_5;
					break;
				case 0:
				default:
					list_title = R.string.lang_select_list_title_1;
					break;
				}
				listDlg.setTitle(activity.getString(list_title));
				listDlg.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("SelectLang", "  onclick: which=" + which);

						int select_lang;
						// Maps list position to a language code: item 0 gives 0, item 1 gives 3
						// and item 2 gives 4, the same codes playOpeningMovie switches on.
						switch (which) {
						case 1:
							select_lang = 3;
							break;
						case 2:
							select_lang = 4;
							break;
						default:
						case 0:
							select_lang = 0;
							break;
						}
						onSelectedLanguage(select_lang);
					}
				});
				listDlg.setCancelable(false);
				listDlg.create().show();
			}
		});
	}

	/**
	 * Native callback that receives the chosen language code.
	 */
	public static native void onSelectedLanguage(int lang);

	/**
	 * RecmWebView.is_show, which this view sets, is what makes dispatchKeyEvent send back presses
	 * to it.
	 */
	public static void showRecmWebView(String url) {
		RecmWebView.loadurl(activity, url);
	}

	public native void keyBackEvent();

	public native void cocosEnd();

	public native void showAfterBanner(boolean is_show);

	public native void addTicket(int count);

	// /////////////////////////////////////////////////////////////////
	// Local push
	public static void RequestLocalPush(final int pushTimeSec, final String message, String label)
	{
		// Absolute trigger time in epoch milliseconds. The long cast before multiplying avoids int
		// overflow: 3,000,000 s gives 3,000,000,000 ms, which is beyond the int range.
		long time = new Date().getTime();
		time += (long) pushTimeSec * 1000;

		Log.i(TAG, "scheduleLocalNotification::" + new Date(time));
		// label identifies the notification, so CancelLocalPush can remove it with the same label.
		LocalPushManager.getInstance(activity).setLocalPush(label, message, time);
	}

	public static void CancelLocalPush(String label)
	{
		LocalPushManager.getInstance(activity).resetLocalPush(label);
	}

	// -----------------------------------------------------------------
	public static int getVersionCode() {
		// Returns this package's versionCode, or 0 if the package lookup fails.
		PackageManager pm = activity.getPackageManager();

		int versionCode = 0;
		try {
			PackageInfo packageInfo = pm.getPackageInfo(
					activity.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/* adgeneration header */
	public static void showAdgenerationHeader() {
		Log.i(TAG, "showAdgenerationHeader()");

		// This posts to the UI thread and showAdgRect posts again, so the helper call runs one
		// UI-queue pass after this runnable.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAdgRect(true,
						activity.getString(R.string.adg_banner_header_adid),
						AdgAdType_header);
			}
		});
	}

	/* adgeneration header hide */
	public static void hideAdgenerationHeader() {
		Log.i(TAG, "hideAdgenerationHeader()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAdgRect(false,
						activity.getString(R.string.adg_banner_header_adid),
						AdgAdType_header);
			}
		});
	}

	/* adgeneration footer */
	public static void showAdgenerationFooter() {
		Log.i(TAG, "showAdgenerationFooter()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAdgRect(true,
						activity.getString(R.string.adg_banner_footer_adid),
						AdgAdType_footer);
			}
		});
	}

	/* adgeneration footer hide */
	public static void hideAdgenerationFooter() {
		Log.i(TAG, "hideAdgenerationFooter()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAdgRect(false,
						activity.getString(R.string.adg_banner_footer_adid),
						AdgAdType_footer);
			}
		});
	}

	/* adgeneration interstatial */
	public static void initAdgenerationInterstatial() {
		// Initializes only the second interstitial slot; the first slot's close button is wired in
		// onCreate.
		Log.i(TAG, "initAdgenerationInterstatial()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				initAdgRect(activity.getString(R.string.adg_inter_two_adid),
						AdgAdType_inter_two);
			}
		});
	}

	/* adgeneration interstatial */
	public static void showAdgenerationInterstatial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showAdgRect(true,
						activity.getString(R.string.adg_inter_two_adid),
						AdgAdType_inter_two);
			}
		});
	}

	/**
	 * Initializes an AdGeneration ad slot.
	 * 
	 * <pre>
	 * The slot is chosen by tag:
	 * 1 : adg_rect
	 * 2 : adg_inter_one
	 * 3 : adg_inter_two
	 * 4 : adg_header
	 * 5 : adg_footer
	 * </pre>
	 */
	static void initAdgRect(final String location_id, final int tag) {
		// Looks up the container for tag and initializes it with the rectangle, header or footer
		// init method; a tag outside 1-5 or a null helper does nothing.
		Log.i("Adgeneration", "initAdgRect() location_id = " + location_id);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adGenerationHelper != null) {
					switch (tag) {
					case AdgAdType_rect: {
						RelativeLayout ad_container = activity
								.findViewById(R.id.adg_rect);
						adGenerationHelper.initRectangle(location_id,
								ad_container, AdgAdType_rect);
						break;
					}
					case AdgAdType_inter_one: {
						RelativeLayout ad_container = activity
								.findViewById(R.id.adg_inter_one);
						adGenerationHelper.initRectangle(location_id,
								ad_container, AdgAdType_inter_one);
						break;
					}
					case AdgAdType_inter_two: {
						RelativeLayout ad_container = activity
								.findViewById(R.id.adg_inter_two);
						adGenerationHelper.initRectangle(location_id,
								ad_container, AdgAdType_inter_two);
						break;
					}
					case AdgAdType_header: {
						RelativeLayout ad_container = activity
								.findViewById(R.id.adg_header);
						adGenerationHelper.initBannerHeader(location_id,
								ad_container, AdgAdType_header);
						break;
					}
					case AdgAdType_footer: {
						RelativeLayout ad_container = activity
								.findViewById(R.id.adg_footer);
						adGenerationHelper.initBannerFooter(location_id,
								ad_container, AdgAdType_footer);
						break;
					}
					}
				}
			}
		});
	}

	/**
	 * Shows or hides the slot given by tag through the helper on the UI thread; it does nothing
	 * until the helper exists.
	 */
	static void showAdgRect(final boolean isShow, final String location_id,
			final int tag) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adGenerationHelper != null) {
					adGenerationHelper.showRectangle(isShow, location_id, tag);
				}
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////////
	// AppLovin
	private static LinearLayout mAppLovinRectViewRoot = null;
	/**
	 * Set to null by createAppLovinView on rebuild so that initAppLovinRect builds a fresh helper
	 * against the new root.
	 */
	public static AppLovinNativeHelper applovinNativeHelper = null;
	/**
	 * Static, so it outlives an activity instance; a later onCreate finds the previous instance's
	 * frame here.
	 */
	private static FrameLayout mAppLovinRectView_fl = null;

	/**
	 * On the first call it only builds the frame and its bottom-centred root. On later calls it
	 * first detaches and empties the old frame, then rebuilds it, drops the helper and
	 * re-initializes it against the new root.
	 */
	public static void createAppLovinView() {
		boolean is_first_create = true;
		if (mAppLovinRectView_fl != null) {
			is_first_create = false;
			mAppLovinRectView_fl.removeAllViews();
			ViewGroup parent = (ViewGroup) mAppLovinRectView_fl.getParent();
			// Detaches the frame from its previous content parent before a new frame is added to
			// this activity.
			parent.removeView(mAppLovinRectView_fl);
			mAppLovinRectView_fl = null;
		}
		/* applovin */
		// set applovin view root
		mAppLovinRectView_fl = new FrameLayout(activity);
		mAppLovinRectView_fl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activity.addContentView(mAppLovinRectView_fl,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		mAppLovinRectViewRoot = new LinearLayout(activity);
		mAppLovinRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAppLovinRectViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAppLovinRectViewRoot.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		mAppLovinRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mAppLovinRectView_fl.addView(mAppLovinRectViewRoot);

		if (!is_first_create) {
			// The null forces the next init to construct a new helper with the current activity.
			applovinNativeHelper = null;
			initAppLovinRect();
		}
	}

	/**
	 * Creates the helper on first use; otherwise it gives the existing helper the current activity
	 * and re-initializes it with the current root.
	 */
	public static void initAppLovinRect() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (applovinNativeHelper == null) {
					applovinNativeHelper = new AppLovinNativeHelper(activity);
					applovinNativeHelper.init(mAppLovinRectViewRoot);
				} else {
					applovinNativeHelper.setContext(activity);
					applovinNativeHelper.init(mAppLovinRectViewRoot);
				}
			}
		});
	}

	/**
	 * Shows or hides the native ad on the UI thread; before initAppLovinRect it does nothing.
	 */
	public static void showAppLovinRect(final boolean isShow) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (applovinNativeHelper != null) {
					if (isShow) {
						applovinNativeHelper.show();
					} else {
						applovinNativeHelper.hide();
					}
				}
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////////////
	// Admob
	private static LinearLayout mAdmobHeaderViewRoot = null;
	private static LinearLayout mAdmobFooterViewRoot = null;
	private static AdView mAdmobHeaderView = null;
	private static AdView mAdmobFooterView = null;
	private static LinearLayout mAdmobRectViewRoot = null;
	private static String mAdmobHeaderUnitId = null;
	private static String mAdmobFooterUnitId = null;
	private static AdmobInterstitialHelper mAdmobInterstitialHelper = null;
	public static AdmobNativeHelper admobNativeHelper = null;
	public static String admobNativeRectUnitId = null;

	/**
	 * Builds one full-screen frame holding three roots: a top-centred one for the header banner
	 * and bottom-centred ones for the footer and the native rect. Ads whose unit ids were saved
	 * statically by an earlier instance are then recreated.
	 */
	private static void createAdmobViews() {
		/* admob */
		// set admob view root
		FrameLayout admobfl = new FrameLayout(activity);
		admobfl.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		activity.addContentView(admobfl, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// header
		mAdmobHeaderViewRoot = new LinearLayout(activity);
		mAdmobHeaderViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobHeaderViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobHeaderViewRoot.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mAdmobHeaderViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobHeaderViewRoot);
		// footer
		mAdmobFooterViewRoot = new LinearLayout(activity);
		mAdmobFooterViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobFooterViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobFooterViewRoot.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		mAdmobFooterViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobFooterViewRoot);
		// NativeRectView
		mAdmobRectViewRoot = new LinearLayout(activity);
		mAdmobRectViewRoot.setBackgroundColor(Color.TRANSPARENT);
		mAdmobRectViewRoot.setOrientation(LinearLayout.VERTICAL);
		mAdmobRectViewRoot.setGravity(Gravity.BOTTOM
				| Gravity.CENTER_HORIZONTAL);
		mAdmobRectViewRoot.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		admobfl.addView(mAdmobRectViewRoot);

		if (mAdmobHeaderUnitId != null) {
			// Clearing the old view makes showAdmobHeader build a new AdView in the new root
			// instead of just unhiding one attached to the previous layout.
			mAdmobHeaderView = null;
			showAdmobHeader(mAdmobHeaderUnitId);
		}

		if (mAdmobFooterUnitId != null) {
			mAdmobFooterView = null;
			showAdmobFooter(mAdmobFooterUnitId);
		}

		// The reward video is re-initialized with the saved id; initMovieAd records that id on its
		// first successful Admob init.
		if (admobRewardVideoUnitId != null) {
			initMovieAd(BaseHelper.AD_MOVIE_INIT_DIRECT, BaseHelper.AD_MOVIE_TYPE_Admob,
					admobRewardVideoUnitId);
		}

		if (admobNativeRectUnitId != null) {
			initAdmobNativeAd(admobNativeRectUnitId);
		}
	}

	/**
	 * The first call creates a banner, adds it to the header root and loads an ad. Later calls
	 * only make the existing view visible; the stored unit id changes, but the existing view keeps
	 * its original unit.
	 */
	public static void showAdmobHeader(final String unitID) {
		Log.i(TAG, "showAdmobHeader()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				mAdmobHeaderUnitId = unitID;

				if (mAdmobHeaderView != null) {
					mAdmobHeaderView.setVisibility(View.VISIBLE);
				} else {
					// バナー作成
					mAdmobHeaderView = new AdView(activity);
					mAdmobHeaderView
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobHeaderView.setAdSize(AdSize.BANNER);
					mAdmobHeaderView.setAdUnitId(unitID);
					mAdmobHeaderView.setVisibility(View.VISIBLE);
					mAdmobHeaderViewRoot.addView(mAdmobHeaderView);

					// 条件指定
					AdRequest adRequest = new AdRequest.Builder().build();

					// 広告取得
					mAdmobHeaderView.loadAd(adRequest);
				}
			}
		});
	}

	/**
	 * INVISIBLE keeps the banner's layout slot; showAdmobHeader makes it visible again without
	 * reloading.
	 */
	public static void hideAdmobHeader() {
		Log.i(TAG, "hideAdmobHeader()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobHeaderView != null) {
					mAdmobHeaderView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Same as showAdmobHeader, for the footer root and its banner.
	 */
	public static void showAdmobFooter(final String unitID) {
		Log.i(TAG, "showAdmobFooter()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				mAdmobFooterUnitId = unitID;

				if (mAdmobFooterView != null) {
					mAdmobFooterView.setVisibility(View.VISIBLE);
				} else {
					// バナー作成
					mAdmobFooterView = new AdView(activity);
					mAdmobFooterView
							.setLayoutParams(new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT));
					mAdmobFooterView.setAdSize(AdSize.BANNER);
					mAdmobFooterView.setAdUnitId(unitID);
					mAdmobFooterView.setVisibility(View.VISIBLE);
					mAdmobFooterViewRoot.addView(mAdmobFooterView);

					// 条件指定
					AdRequest adRequest = new AdRequest.Builder().build();

					// 広告取得
					mAdmobFooterView.loadAd(adRequest);
				}
			}
		});
	}

	public static void hideAdmobFooter() {
		Log.i(TAG, "hideAdmobFooter()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobFooterView != null) {
					mAdmobFooterView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * Each call replaces the helper with a new one for unitID.
	 */
	public static void initAdmobInterstatial(final String unitID) {
		Log.i(TAG, "initAdmobInterstatial()");

		activity.runOnUiThread(new Runnable() {
			public void run() {
				mAdmobInterstitialHelper = new AdmobInterstitialHelper(activity);
				mAdmobInterstitialHelper.initAdmobInterstatial(unitID);
			}
		});
	}

	/**
	 * Runs on the caller's thread and returns false until initAdmobInterstatial's runnable has
	 * run.
	 */
	public static boolean isReadyAdmobInterstatial() {
		if (mAdmobInterstitialHelper == null) {
			return false;
		} else {
			return mAdmobInterstitialHelper.isReadyAdmobInterstatial();
		}
	}

	/**
	 * Asks the interstitial helper to reload; it does nothing before init.
	 */
	public static void forceReloadAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobInterstitialHelper != null) {
					mAdmobInterstitialHelper.forceReloadAdmobInterstatial();
				}
			}
		});
	}

	public static void showAdmobInterstatial() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (mAdmobInterstitialHelper != null) {
					mAdmobInterstitialHelper.showAdmobInterstatial();
				}
			}
		});
	}

	/*
	 * admob native
	 */
	public static void initAdmobNativeAd(final String unit_id) {
		// Saving the unit id lets createAdmobViews rebuild the native ad in a later activity
		// instance.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				admobNativeRectUnitId = unit_id;
				admobNativeHelper = new AdmobNativeHelper(activity);
				admobNativeHelper.init(unit_id, mAdmobRectViewRoot);
			}
		});
	}

	/**
	 * The null check runs on the caller's thread and show runs later on the UI thread.
	 */
	public static void showAdmobNativeAd() {
		if (admobNativeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					admobNativeHelper.show();
				}
			});
		}
	}

	public static void hideAdmobNativeAd() {
		if (admobNativeHelper != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					admobNativeHelper.hide();
				}
			});
		}
	}

	/***************************************************************************
	 * In-App Billing
	 **************************************************************************/
	// handle callbacks
	static IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// For each SKU with an owned purchase, a matching payload notifies native code of success
		// and sends purchase analytics, while a mismatch overwrites the stored payload and reports
		// failure. Every owned purchase, valid or not, is then consumed in one batch, and the SKU
		// details are fetched. A failed query only dismisses the spinner.
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.d(TAG, TAG + "Query inventory finished.");

			// Is it a failure?
			if (result.isFailure()) {
				Log.d(TAG, TAG + "Query inventory finished. failure");
				dismissProgress();
				return;
			}

			// Collects purchases whatever their payload check result, so each one found is
			// consumed.
			List<Purchase> all_purchases = new ArrayList<Purchase>();

			Log.d(TAG, TAG + "Query inventory was successful.");

			for (String sku : skuList) {
				/*
				 * Check for items we own. Notice that for each purchase, we
				 * check the developer payload to see if it's correct! See
				 * verifyDeveloperPayload().
				 */
				Log.d(TAG, TAG + "before request comsume:" + sku);
				Purchase purchase = inventory.getPurchase(sku);
				Log.d(TAG, TAG + "before request comsume:" + purchase);
				if (purchase != null)
				{
					Log.d(TAG, TAG + "We have purchase. Consuming it." + sku);
					all_purchases.add(purchase);

					// payload検証
					if (verifyDeveloperPayload(purchase)) {
						Log.d(TAG, TAG + "server_update::valid payload");

						// Native code is told about success before the analytics block, so a
						// failure in tracking does not affect the grant.
						onFinishedPurchase(true, sku);

						Log.d(TAG,
								" ####### Its in the inventory consuming the item !!!!");

						try {
							Log.d(TAG, "########## Send it to Chartboost PIT ###########");
							SkuDetails details = inventory
									.getSkuDetails(sku);
							// continue only skips tracking; the success callback has already run.
							if (details == null || purchase == null) {
								continue;
							}
							// The purchase's original JSON is what is passed in the order-id
							// argument of the tracking call.
							String orderId = purchase.getOriginalJson();
							// The signature falls back to "test" when the purchase has none.
							String signature = "test";
							if (!TextUtils.isEmpty(purchase.getSignature())) {
								signature = purchase.getSignature();
							}
							if (TextUtils.isEmpty(signature)) {
								signature = "test";
							}

							if (details != null) {
								// The currency is fixed to JPY whatever locale the price string
								// comes from.
								CBAnalytics.trackInAppGooglePlayPurchaseEvent(
										details.getTitle(),
										details.getDescription(),
										details.getPrice(), "JPY",
										purchase.getSku(), orderId, signature);
							}
						} catch (Exception e) {
							Log.d(TAG, e.getMessage());
						}
					} else {
						Log.d(TAG, TAG + "server_update::invalid payload");
						// payloadを破棄
						SharedPreferences pref = PreferenceManager
								.getDefaultSharedPreferences(activity);
						SharedPreferences.Editor edit = pref.edit();
						// Overwrites the payload stored for this SKU.
						edit.putString(sku + "payload", "");
						edit.commit();
						onFinishedPurchase(false, sku);
					}
				}
			}

			// リクエストコンプリートしたアイテム削除
			showProgress("", "処理中...");
			// Consumes the collected purchases as one batch and shows a spinner until it finishes;
			// mConsumeMultiFinishedListener dismisses it.
			mHelper.consumeAsync(all_purchases, mConsumeMultiFinishedListener);

			// Starts loading SKU details right after the consumption request, without waiting for
			// it to finish.
			getAllSkuDetails();
		}
	};

	/**
	 * Handles single-item consumption started by the purchase listener; success and failure both
	 * end by dismissing the spinner.
	 */
	static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);
			if (result.isFailure() || mHelper == null) {
				Log.d(TAG, TAG + "End consumption flow. failure");
				dismissProgress();
				return;
			}

			Log.d(TAG, TAG + "End consumption flow.");

			dismissProgress();
		}
	};

	/**
	 * Handles the batch consumption from the inventory query; the first failed result or a null
	 * helper ends the flow, and otherwise the spinner is dismissed after all results are checked.
	 */
	static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		public void onConsumeMultiFinished(List<Purchase> purchases,
				List<IabResult> results) {
			Log.d(TAG, TAG + "Consumption finished. Purchase: "
					+ purchases.toString() + ", result: " + results.toString());
			for (IabResult result : results) {
				if (result.isFailure() || mHelper == null) {
					Log.d(TAG, TAG + "End consumption flow. failure");
					dismissProgress();
					return;
				}
			}

			Log.d(TAG, TAG + "End consumption flow.");

			dismissProgress();
		}
	};

	/**
	 * On a successful purchase of a listed SKU, consumption starts and then the payload is
	 * checked. On a match it sends analytics, reports success to native code and, for SKUs known
	 * to AdjustPurchaseEvent, sends revenue events; on a mismatch it reports failure. A failed
	 * result notifies nothing.
	 */
	static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (!result.isFailure()) {
				for (String sku : skuList) {
					// Matches the purchase against the SKU list, so a SKU not in the list is
					// neither consumed nor reported.
					if (purchase.getSku().equals(sku)) {
						showProgress("", "処理中...");
						// Consumption starts before the payload check, so the item is consumed
						// whether or not the payload matches.
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);
						if (verifyDeveloperPayload(purchase)) {
							Log.d(TAG,
									" ####### Its in the inventory consuming the item !!!!");

							try {
								Log.d(TAG, "########## Send it to Chartboost PIT ###########");
								SkuDetails skuDetails = skuDetailsList
										.get(sku);
								if (skuDetails != null && purchase != null) {
									String orderId = purchase.getOriginalJson();
									String signature = "test";
									if (!TextUtils.isEmpty(purchase.getSignature())) {
										signature = purchase.getSignature();
									}
									if (TextUtils.isEmpty(signature)) {
										signature = "test";
									}

									if (skuDetails != null) {
										CBAnalytics.trackInAppGooglePlayPurchaseEvent(
												skuDetails.getTitle(),
												skuDetails.getDescription(),
												skuDetails.getPrice(), "JPY",
												purchase.getSku(), orderId,
												signature);
									}
								}
							} catch (Exception e) {
								Log.d(TAG, e.getMessage());
							}

							// Runs after tracking and outside its try block, so analytics errors
							// cannot block the grant.
							onFinishedPurchase(true, sku);

							// Adjust
							AdjustPurchaseEvent adEvent = AdjustPurchaseEvent
									.getPurchaseEvent(sku);
							// AdjustPurchaseEvent maps the SKU to a token and price; SKUs it does
							// not know skip both revenue events.
							if (adEvent != null) {
								AdjustEvent event = new AdjustEvent(
										adEvent.getAdjustToken());
								event.setRevenue(adEvent.getPrice(), "JPY");
								Adjust.trackEvent(event);

								// Igaworks
								HashMap<String, String> attrMap = new HashMap<String, String>();
								// Wraps an empty attribute map for the product model.
								IgawCommerceProductAttrModel productAttr = new IgawCommerceProductAttrModel(
										attrMap);
								IgawAdbrix.purchase(
										activity,
										purchase.getOrderId(),
										IgawCommerceProductModel
												.create(sku,
														sku,
														adEvent.getPrice(),
														0.0,
														1,
														IgawCommerce.Currency.JP_JPY,
														IgawCommerceProductCategoryModel
																.create("item"),
														productAttr),
										IgawCommerce.IgawPaymentMethod.MobilePayment);
							}
						} else {
							onFinishedPurchase(false, sku);
						}
					}
				}
			}
		}
	};

	/**
	 * Entry point from native code for billing. It replaces the SKU list, creates a new helper
	 * with the public key from resources and starts setup, which leads to the inventory query and
	 * the details fetch. The spinner stays up until one of those steps fails or the details
	 * arrive.
	 */
	public static void getSkuDetailsList(final String[] list) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Shows the spinner with the default "Now Loading..." message.
				showProgress("");

				skuList = new ArrayList<String>();

				int list_count = list.length;

				for (int i = 0; i < list_count; i++) {
					skuList.add(list[i]);
				}
				// The key used for signature checks is read from string resources on each call.
				base64EncodedPublicKey = activity.getString(R.string.google_public_key);
				// Create the helper, passing it our context and the public key
				// to verify signatures with
				mHelper = new IabHelper(activity, base64EncodedPublicKey);

				// enable/disable debug logging (for a production application,
				// you should set this to false).
				mHelper.enableDebugLogging(false);

				// Start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				Log.d(TAG, TAG + "Starting setup.");
				// Setup is asynchronous; the inventory query is only issued from inside its
				// callback, once setup has succeeded.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						Log.d(TAG, TAG + "Setup finished.");

						// On setup failure the flow stops with the spinner dismissed and nothing
						// reported to native code.
						if (!result.isSuccess()) {
							dismissProgress();
							return;
						}
						// 購入完了アイテムを検索する
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				});
			}
		});
	}

	/**
	 * Queries inventory with details for every SKU and builds four parallel arrays for native
	 * code. If any SKU lacks details the loop breaks and nothing is reported. Example: with [a, b,
	 * c] and b missing, the loop stops at index 1, a stays cached in skuDetailsList, and only the
	 * spinner is dismissed.
	 */
	public static void getAllSkuDetails() {
		Thread getProductsThread = new Thread(new Runnable() {
			public void run() {
				Log.d(TAG, TAG + "getAllSkuDetails:start");
				Inventory inv = null;
				boolean res = false;
				try {
					// The first argument asks the query to include SKU details along with owned
					// purchases.
					inv = mHelper.queryInventory(true, skuList);
					res = true;
				} catch (IabException e) {
					Log.d(TAG, TAG + "getAllSkuDetails:IabException");
					e.printStackTrace();
				}
				if (inv != null && res) {
					String[] productIDs;
					String[] price;
					String[] title;
					String[] desc;
					int list_count = skuList.size();
					Log.d(TAG, TAG + "getAllSkuDetails::" + list_count);
					productIDs = new String[list_count];
					price = new String[list_count];
					title = new String[list_count];
					desc = new String[list_count];
					// p advances together with i, because a missing SKU ends the loop instead of
					// being skipped.
					int p = 0;

					for (int i = 0; i < list_count; i++) {
						res = inv.hasDetails(skuList.get(i));
						if (!res) {
							break;
						}
						SkuDetails skuDetails = inv.getSkuDetails(skuList.get(i));
						// Caches details by SKU for the purchase listener's analytics.
						skuDetailsList.put(skuDetails.getSku(), skuDetails);

						// C++リターン用の商品情報
						price[p] = skuDetails.getPrice();
						productIDs[p] = skuDetails.getSku();
						title[p] = skuDetails.getTitle();
						desc[p] = skuDetails.getDescription();
						p++;

						Log.d(TAG, TAG + "getAllSkuDetails::price:" + skuDetails.getPrice());
						Log.d(TAG, TAG + "getAllSkuDetails::productID:" + skuDetails.getSku());
						Log.d(TAG, TAG + "getAllSkuDetails::title:" + skuDetails.getTitle());
						Log.d(TAG, TAG + "getAllSkuDetails::desc:" + skuDetails.getDescription());
					}
					// Only a complete set of details reaches native code.
					if (res) {
						dismissProgress();
						onSuccessGetProductId(productIDs, title, desc, price);
					}
				} else {
					res = false;
				}
				// Covers the query exception and the incomplete-details cases, which both leave
				// res false.
				if (!res)
					dismissProgress();
			}
		});
		getProductsThread.run();
	}

	/**
	 * Launches the purchase flow with a freshly stored payload; onPurchase notifies native code
	 * right after the launch, before the purchase result arrives in mPurchaseFinishedListener.
	 */
	public static void purchaseProductId(final String productId) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				mHelper.launchPurchaseFlow(activity, productId, RC_REQUEST,
						mPurchaseFinishedListener,
						createPayload(productId)); // server verifying
				onPurchase(productId);
			}
		});
	}

	// payload生成
	static String createPayload(String productId) {
		// Builds a payload from the current time hashed with MD5 and Base64-encoded, which gives
		// 24 characters from the 16-byte digest. If MD5 or UTF-8 is unavailable, the raw time
		// string is used instead.
		Date date = new Date();
		// Uses the default locale and time zone; the millisecond field makes two calls within the
		// same second differ.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd(EE)HH:mm:ss.SSSzz");
		String time = df.format(date);
		String payload = time;
		try {
			MessageDigest md5;
			md5 = MessageDigest.getInstance("MD5");
			byte[] rs_md5 = md5.digest(time.getBytes());
			// BASE64エンコード
			byte[] rs_base64 = Base64.encodeBase64(rs_md5);
			payload = new String(rs_base64, "UTF-8");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 購入結果の検証用に payload を保存する
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor edit = pref.edit();
		// Stored per SKU, so a newer purchase of the same SKU overwrites the payload of an earlier
		// unfinished one.
		edit.putString(productId + "payload", payload);
		// commit writes synchronously, so the payload is saved before the purchase flow can
		// return.
		edit.commit();
		return payload;
	}

	/**
	 * Compares the purchase's developer payload with the value stored for its SKU by
	 * createPayload.
	 */
	static boolean verifyDeveloperPayload(Purchase p) {
		boolean res = false;
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		String lc_payload = pref.getString(p.getSku() + "payload", "");
		String payload = p.getDeveloperPayload();
		if (payload.equals(lc_payload)) {
			res = true;
		}
		return res;
	}

	/**
	 * Assigned in onCreate from getResources.
	 */
	private static Resources resource;

	/**
	 * Posts to the UI thread, and the two-argument overload posts again, so the dialog shows after
	 * two queue passes.
	 */
	protected static void showProgress(final String title) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				showProgress(title, "Now Loading...");
			}
		});
	}

	/**
	 * Sets the title and message before show, so a dialog that is already showing is updated in
	 * place.
	 */
	protected static void showProgress(final String title, final String pMessage) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				_progress.setTitle(title);
				_progress.setMessage(pMessage);
				
				_progress.show();
			}
		});
	}

	/**
	 * Called directly from billing callbacks without posting; the dialog is cancelled only while
	 * it is showing.
	 */
	protected static void dismissProgress() {
		if (_progress.isShowing()) {
			_progress.cancel();
		}
	}

	// ------------------------------------------------------------
	// メール送信
	public static void sendMail(final String address, final String subject,
			final String text) {
		// ACTION_SENDTO with a mailto: URI limits handlers to email apps; no result is reported
		// back.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);

				activity.startActivity(intent);
			}
		});
	}

	public static void sendMailForReview(final String address,
			final String subject, final String text) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SENDTO);
				intent.setData(Uri.parse("mailto:" + address));
				intent.putExtra(Intent.EXTRA_SUBJECT, subject);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				// Started for a result so that onActivityResult reports RC_REVIEW_MAIL to native
				// code.
				activity.startActivityForResult(intent, RC_REVIEW_MAIL);
			}
		});
	}

	/**
	 * Receives parallel arrays from getAllSkuDetails, where index i in each array describes the
	 * same SKU.
	 */
	public static native void onSuccessGetProductId(String[] productId,
			String[] title, String[] desc, String[] price);

	public static native void onSendMailResult(boolean isSend);

	/**
	 * Called right after the purchase flow is launched, not when it completes.
	 */
	public static native void onPurchase(String productId);

	/**
	 * Called with true for a matching payload and false for a mismatch, from both the inventory
	 * and purchase listeners.
	 */
	public static native void onFinishedPurchase(Boolean isSuccess,
			String productId);

	public static native void onAdmobRewardVideoFinished(boolean isShown,
			int req_code);

	// ------------------------------------------------------------
	// タイムゾーン取得関連
	public static native void setTimezoneOffset(final int minute);

	/* timezone offset */
	void setupTimezone() {
		TimeZone timezone = TimeZone.getDefault();
		// The offset for the current instant includes daylight saving time.
		long offset = timezone.getOffset(new Date().getTime());
		Log.i("-------------", "-------------------------");
		Log.i("-------------", "timezone.getOffset(now)");
		Log.i("-------------", "  " + offset + "[ms]");
		Log.i("-------------", "  " + (offset / 1000) + "[sec]");
		Log.i("-------------", "  " + ((offset / 1000) / 60) + "[min]");
		Log.i("-------------",
				"  " + (((offset / 1000) / 60) / 60) + "[hour]");

		// The offset is passed in minutes: +9 h is 32,400,000 ms, which gives 540, and -3:30 gives
		// -210.
		setTimezoneOffset((int) ((offset / 1000) / 60));
	}

	// ------------------------------------------------------------------------
	// movie ad
	private static String admobRewardVideoUnitId = null;
	/**
	 * Instance field reached through the static activity, so it belongs to the current activity
	 * instance.
	 */
	private AdmobRewardVideoHelper admobRewardVideoHelper = null;

	/**
	 * Acts only on direct initialization of the Admob type; every other combination returns
	 * without effect.
	 */
	public static void initMovieAd(final int init_target, final int movie_type,
			final String id_str) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (init_target != BaseHelper.AD_MOVIE_INIT_DIRECT)
					return;

				if (movie_type == BaseHelper.AD_MOVIE_TYPE_Admob) {
					// Saved statically so that createAdmobViews can re-initialize the reward video
					// in a later instance.
					admobRewardVideoUnitId = id_str;
					activity.admobRewardVideoHelper = new AdmobRewardVideoHelper();
					activity.admobRewardVideoHelper.init(id_str, activity,
							new MovieAdFinishListener() {
								public void onAdFinished(boolean isShown,
										int req_code) {
									onAdmobRewardVideoFinished(isShown,
											req_code);
								}

								public void onCloseEndCard() {
								}
							});
				}
			}
		});
	}

	/**
	 * Returns -1 while no helper exists, and otherwise whatever state code the helper reports.
	 */
	public static int getAdmobRewardVideoState() {
		return (activity.admobRewardVideoHelper == null) ? -1
				: activity.admobRewardVideoHelper.getState();
	}

	public static boolean isReadyAdmobRewardVideo() {
		return (activity.admobRewardVideoHelper == null) ? false
				: activity.admobRewardVideoHelper.isReady();
	}

	/**
	 * Without a helper, native code is told at once that no video was shown, so a waiting caller
	 * is not left hanging.
	 */
	public static void showAdmobRewardVideo(final int req_code) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.admobRewardVideoHelper == null) {
					onAdmobRewardVideoFinished(false, req_code);
					return;
				}

				activity.admobRewardVideoHelper.show(req_code);
			}
		});
	}

	// ----------------------------------------------------------------
	// AdColony: reward movie
	private List<String> adColonyZoneIdList;

	public static int getAdColonyState(int req_code) {
		return -1;
	}

	public static boolean isReadyAdColony(int req_code) {
		return false;
	}

	public static void showAdColony(int req_code) {
	}

	// ----------------------------------------------------------------
	// Maio : reward movie
	private List<String> maioZoneIdList;

	public static int getMaioState(int req_code) {
		return -1;
	}

	public static boolean isReadyMaio(int req_code) {
		return false;
	}

	public static void showMaio(int req_code) {
	}

	// ----------------------------------------------------------------
	// Vungle : movie
	public static int getVungleState() {
		return -1;
	}

	public static boolean isReadyVungle() {
		return false;
	}

	public static void showVungle(int req_code) {
	}

	// ----------------------------------------------------------------
	// SMASH : movie
	public static int getSmaadState(int req_code) {
		return -1;

	}

	public static boolean isReadySmaad(int req_code) {
		return false;

	}

	public static void showSmaad(int req_code) {
	}

	// ChartBoost
	public void initCB() {
		// Creates the Chartboost helper and forwards its finish and end-card callbacks to native
		// code.
		mChartboostHelper = new ChartboostHelper();
		mChartboostHelper
				.init(activity,
						new MovieAdFinishListener() {

						public void onAdFinished(boolean isShown, int req_code) {
							onCBAdFinished(isShown, req_code);
						}

						public void onCloseEndCard() {
							onCBCloseEndCard();
						}
					});
	}

	public static native void onCBAdFinished(boolean isShown, int req_code);
	public static native void onCBCloseEndCard();
	public static native void enableBGMSound(boolean enabled);

	/**
	 * Stays null until initCB runs; every Chartboost query below returns its not-ready value while
	 * it is null.
	 */
	ChartboostHelper mChartboostHelper = null;

	/**
	 * Returns the state of the reward-movie location named in resources, or -1 without a helper.
	 */
	public static int getCBMovieState(int req_code) {
		return (activity.mChartboostHelper == null) ?
			-1
			:
			activity.mChartboostHelper.getState(
					activity.getString(R.string.chartboost_location_reward_movie)
					);
	}

	public static boolean isReadyCBMovie(int req_code) {
		return (activity.mChartboostHelper == null) ?
			false
			:
			activity.mChartboostHelper.isReady(
					 activity.getString(R.string.chartboost_location_reward_movie)
					);

	}

	// RewardVideo
	public static void showCBMovie(final int req_code){
		// Shows the reward movie only when it is ready; a missing helper or an ad that is not
		// ready is reported to native code at once as not shown.
		activity.runOnUiThread(new Runnable() {
				public void run() {
					if(activity.mChartboostHelper == null){
						onCBAdFinished(false, req_code);
					}
					else
					if (activity.mChartboostHelper.isReady
							(activity.getString(R.string.chartboost_location_reward_movie))) {
						activity.mChartboostHelper.show
								(activity.getString(R.string.chartboost_location_reward_movie),
								 req_code);
					} else {
						onCBAdFinished(false, req_code);
					}
				}
			});
	}

	// Interstitial
	static int getCBInterstitialState() {
		// Returns the state of the startup-interstitial location, or -1 without a helper.
		return (activity.mChartboostHelper == null) ?
			-1
			:
			activity.mChartboostHelper.getState(
					activity.getString(R.string.chartboost_location_startup_interstitial)
					);
	}

	public static boolean isReadyCBInterstitial() {
		return (activity.mChartboostHelper == null) ?
			false
			:
			activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_startup_interstitial));
	}

	/**
	 * Shows the startup interstitial only when it is ready, passing request code 0; otherwise it
	 * does nothing and reports nothing.
	 */
	public static void showCBInterstitial(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
			if(activity.mChartboostHelper != null){
				if(activity.mChartboostHelper
				   .isReady
				   (activity.getString
					(R.string.chartboost_location_startup_interstitial))){
					activity.mChartboostHelper
						.show
						(activity.getString
						 (R.string.chartboost_location_startup_interstitial),
						 0);
					}
				}
			}
		});
	}

	// Talk_End_Interstitial_Movie = Admob Location
	public static int getCBStoryEndInterstitialMovieState() {
		// Returns the state of the location named chartboost_location_admob_location in resources,
		// or -1 without a helper.
		return (activity.mChartboostHelper == null) ?
			-1
			:
			activity.mChartboostHelper.getState(
					activity.getString(R.string.chartboost_location_admob_location)
					);
	}

	public static boolean isReadyCBStoryEndInterstitial() {
		return (activity.mChartboostHelper == null) ?
			false
			:
			activity.mChartboostHelper.isReady(activity.getString(R.string.chartboost_location_admob_location));
	}

	/**
	 * Shows the admob_location interstitial when it is ready, with request code 0; otherwise it
	 * does nothing.
	 */
	public static void showCBStoryEndInterstitial(){
		activity.runOnUiThread(new Runnable() {
			public void run() {
			if(activity.mChartboostHelper != null){
				if(activity.mChartboostHelper
				   .isReady
				   (activity.getString
					(R.string.chartboost_location_admob_location))){
					activity.mChartboostHelper
						.show
						(activity.getString
						 (R.string.chartboost_location_admob_location),
						 0);
					}
				}
			}
		});
	}

	/**
	 * Asks the helper to preload the reward-movie location so that a later isReadyCBMovie can
	 * return true.
	 */
	public static void cacheCBMovie() {
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(
					activity.getString(R.string.chartboost_location_reward_movie));
				}
			}
		});
	}

	/**
	 * Preloads the startup-interstitial location; it does nothing before initCB.
	 */
	public static void cacheCBInterstitial() {
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(
					 activity.getString(R.string.chartboost_location_startup_interstitial));
				}
			}
		});
	}

	/**
	 * Preloads the admob_location interstitial used by showCBStoryEndInterstitial.
	 */
	public static void cacheCBStoryEndInterstitial() {
		activity.runOnUiThread(new Runnable(){
			public void run(){
				if(activity.mChartboostHelper != null){
					activity.mChartboostHelper.cacheAd(
					 activity.getString(R.string.chartboost_location_admob_location));
				}
			}
		});
	}
}
