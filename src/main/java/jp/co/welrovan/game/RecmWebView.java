package jp.co.welrovan.game;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import jp.co.welrovan.otome.games.lovegossipforeign.R;

public class RecmWebView {
    /**
     * All state is static and shared by every call, so one overlay stack is tracked at a time.
     */
    static FrameLayout mRootView = null;
    /**
     * True from loadurl until the overlay is closed; goBack returns false while it is false.
     */
    public static boolean is_show = false;
    private static ProgressDialog _progress = null;
    /**
     * Set by showProgress and cleared by dismissProgress; it lets a queued show be dropped and
     * marks a page load as in progress.
     */
    private static boolean is_show_req = false;

    public static void showProgress(final Activity activity,final String title,final String pMessage) {
        is_show_req = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The runnable runs later on the UI thread; if dismissProgress ran in between, the
                // spinner is not shown at all.
                if ( !is_show_req ) {
                    return;
                }

                if ( _progress == null || _progress.getOwnerActivity() != activity ) {
                    // The dialog is created once for each activity and reused while it lives.
                    _progress = new ProgressDialog(activity);
                    _progress.setOwnerActivity(activity);
                    _progress.setCancelable(false);
                    _progress.setIndeterminate(true);
                    _progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                }
                // A second showProgress while the dialog is already up leaves its title and
                // message unchanged.
                if (!_progress.isShowing()) {
                    _progress.setTitle(title);
                    _progress.setMessage(pMessage);
                    _progress.show();
                }
            }
        });
    }


    /**
     * Clearing the flag first also cancels a show that showProgress has queued but not yet run.
     */
    public static void dismissProgress() {
        is_show_req = false;
        if ( _progress != null && _progress.isShowing() ) {
            _progress.cancel();
        }
    }

    /**
     * Handles the back key for the overlay. It returns false when nothing is shown or a page is
     * still loading. Otherwise it navigates back in the top web view or closes the whole overlay,
     * and returns true.
     */
    public static boolean goBack() {
        Log.i("RecmWebView","goBack() is_show = " + is_show + " is_show_req=" + is_show_req);
        if ( is_show_req || !is_show ) {
            return false;
        }
        // The layout added last is the one on top.
        WebView web_view = mRootView.getChildAt(mRootView.getChildCount() - 1).findViewById(R.id.view_recm_web_view);
        if ( web_view.canGoBack() ) {
            // Set before goBack so that further presses are refused until the new page finishes
            // and dismissProgress clears the flag.
            is_show_req = true;
            web_view.goBack();
        } else {
            is_show = false;

            dismissProgress();
            // This closes every layout added by earlier loadurl calls, not only the current one.
            for ( int i = 0; i < mRootView.getChildCount(); i++ ) {
                web_view = mRootView.getChildAt(i).findViewById(R.id.view_recm_web_view);
                if ( web_view != null ) {
                    web_view.destroy();
                }
            }
            mRootView.removeAllViews();
            // Background music, muted in loadurl, resumes once the overlay is gone.
            MainActivity.enableBGMSound(true);
        }
        return true;
    }

    /**
     * Posts all view work to the activity's UI thread, so it may be called from any thread.
     */
    public static void  loadurl(final Activity activity,final String url) {
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        LayoutInflater inflater = activity.getLayoutInflater();
                        // Inflated without a parent; it is attached to the root frame below.
                        FrameLayout fl = (FrameLayout)inflater.inflate(R.layout.recm_web_view,null);

                        // The root frame is added to each activity only once. Each call inflates
                        // another layout and adds it on top.
                        if ( mRootView == null || mRootView.getContext() != activity ) {
                            mRootView = new FrameLayout(activity);
                            activity.addContentView(mRootView,new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        }

                        // Adding rather than replacing keeps earlier pages underneath; goBack acts
                        // only on the top one.
                        mRootView.addView(fl);


                        Button close_btn = fl.findViewById(R.id.btn_recm_web_view_close);
                        close_btn.setOnClickListener(new  View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Same teardown as goBack when no history is left: every stacked
                                // web view is destroyed, not only this one.
                                is_show = false;

                                for (int i = 0; i < mRootView.getChildCount(); i++) {
                                    WebView web_view = mRootView.getChildAt(i).findViewById(R.id.view_recm_web_view);
                                    if (web_view != null) {
                                        web_view.destroy();
                                    }
                                }
                                mRootView.removeAllViews();
                                MainActivity.enableBGMSound(true);
                            }
                        });

                        is_show = true;

                        MainActivity.enableBGMSound(false);

                        WebView web_view = fl.findViewById(R.id.view_recm_web_view);
                        web_view.setBackgroundColor(Color.TRANSPARENT);
                        // Clears the WebView cache, including disk files, before each load.
                        web_view.clearCache(true);
                        web_view.getSettings().setJavaScriptEnabled(true);
                        web_view.setHorizontalScrollBarEnabled(false); //水平スクロールバーを無効に
                        web_view.setVerticalScrollBarEnabled(false); //垂直スクロールバーを無効にする

                        String  userAgent = web_view.getSettings().getUserAgentString();
                        // Appends ;StoryApp to the default user agent for every request this view
                        // makes.
                        web_view.getSettings().setUserAgentString(userAgent+";StoryApp");

                        web_view.setWebViewClient(new WebViewClient() {

                            // native:// と natives:// は外部ブラウザで開く
                            @Override
                            public boolean shouldOverrideUrlLoading(  WebView webView, String url)
                                {
                                    boolean is_stop = true;
                                    Log.w("www","shouldOverrideUrlLoading(A): "+url);

                                    if (url.length() >= 9 && url.substring(0,9).equals("native://")) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                                        activity.startActivity(browserIntent);
                                    } else if (url.length() >= 10 && url.substring(0,10).equals("natives://")) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                                        activity.startActivity(browserIntent);
                                    }  else {
                                        // Returning false lets the web view load the URL itself;
                                        // true means the app handled it.
                                        is_stop = false;
                                    }

                                    return is_stop;
                                }
                            


                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                boolean is_stop = true;
                                String url = request.getUrl().toString();
                                Log.w("www","shouldOverrideUrlLoading(B): "+url);

                                if (url.length() >= 9 && url.substring(0,9).equals("native://")) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("native", "http")));
                                    activity.startActivity(browserIntent);
                                } else if (url.length() >= 10 && url.substring(0,10).equals("natives://")) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.replaceFirst("natives", "https")));
                                    activity.startActivity(browserIntent);
                                }  else {
                                    is_stop = false;
                                }

                                return is_stop;
                            }


                            @Override
                            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                super.onPageStarted(view, url, favicon);
                                // Each page start raises the spinner and sets is_show_req, which
                                // blocks goBack until a finish or error callback below clears it.
                                RecmWebView.showProgress(activity,"", "取得中...");
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                RecmWebView.dismissProgress();
                            }

                            @Override
                            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                                super.onReceivedError(view, request, error);
                                // Every error path dismisses the spinner too, so a failed load
                                // does not leave goBack refused.
                                RecmWebView.dismissProgress();
                            }

                            @Override
                            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                                super.onReceivedHttpError(view, request, errorResponse);
                                RecmWebView.dismissProgress();
                            }

                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                super.onReceivedSslError(view, handler, error);
                                // The super call keeps the WebViewClient default, which cancels
                                // the load on SSL errors.
                                RecmWebView.dismissProgress();
                            }

                            @Override
                            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                                // Client certificate and HTTP auth requests keep the default
                                // WebViewClient handling.
                                super.onReceivedClientCertRequest(view, request);
                            }

                            @Override
                            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                                super.onReceivedHttpAuthRequest(view, handler, host, realm);
                            }


                        });

                        // urlを設定する。
                        web_view.loadUrl(url);
                    }
                }
        );
    }
}
