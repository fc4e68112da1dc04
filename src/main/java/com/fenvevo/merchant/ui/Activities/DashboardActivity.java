/*
 * Shows a web dashboard in a WebView after fetching a one-time token over RPC. onSafeCreate reads
 * either a route or a full URL from the intent, fetchToken obtains the token, getUrl folds it into
 * the address, and loadDashboard configures and loads the WebView. The page answers through the
 * JavaScript object "Android": each message is parsed, moved to the main thread and handled by
 * processMessage, which checks the token before acting, while sendToJs carries replies back. A
 * progress bar tracks the steps until the page reports 100 percent, which swaps the loading view
 * for the web view.
 */
package com.fenvevo.merchant.ui.Activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcActions.rpcActionGetDashboardToken;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetDashboardToken;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.R;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.jsonRpcUtilities.jsonEnvelope;
import com.fenvevo.merchant.jsonRpcUtilities.jsonUtil;
import com.fenvevo.merchant.tracking.EventTracker;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends SumUpBaseActivity {
    /**
     * getUrl replaces this marker inside an EXTRA_URL value with the fetched token, and
     * String.replace swaps every occurrence.
     */
    public static final String PLACEHOLDER_TOKEN = "SMP_OTP";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_ROUTE = "route";
    public static final String EXTRA_LOCATION = "location";
    public static final String EXTRA_REFERRAL_SOURCE = "referral_source";
    /**
     * Both openForResult variants use this request code, and a store_credentials message sets
     * RESULT_OK for that caller.
     */
    public static final int REQUEST_DASHBOARD = 1;
    /**
     * The bar runs to 150. Up to 50 covers the token fetch and page load, and the page's own 0 to
     * 100 percent is then added on top of PROGRESS_PRELOADING.
     */
    private static final int PROGRESS_TOTAL = 100 + 50;
    private static final int PROGRESS_PRELOADING = 50;

    @Inject EventTracker mTracker;

    private ViewSwitcher mViewSwitcher;
    private WebView mWebView;
    private ProgressBar mProgressLoading;

    private String mRoute;
    private String mUrl;
    /**
     * processMessage drops bridge messages whose token differs from this one, except
     * show_progress.
     */
    private String mToken;
    private String mLocationLatLon;

    /**
     * JavascriptInterface calls arrive on a background thread, so bridge work is posted here to
     * reach the WebView and views on the main thread.
     */
    Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mReferralSource;

    /**
     * Opens the referrals route and passes the source to getUrl as referral_app_source.
     */
    public static void openForReferral(@NonNull Activity activity, @NonNull String referralSource) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.putExtra(DashboardActivity.EXTRA_ROUTE, "referrals");
        intent.putExtra(DashboardActivity.EXTRA_REFERRAL_SOURCE, referralSource);
        activity.startActivity(intent);
    }

    public static void openForRoute(@NonNull Activity activity, @NonNull String route) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.putExtra(DashboardActivity.EXTRA_ROUTE, route);
        activity.startActivity(intent);
    }

    /**
     * Opens a full URL, which may contain PLACEHOLDER_TOKEN, and expects a result under
     * REQUEST_DASHBOARD.
     */
    public static void openForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, REQUEST_DASHBOARD);
    }

    /**
     * The bundle must hold exactly one of EXTRA_ROUTE or EXTRA_URL, or onSafeCreate throws.
     */
    public static void openForResult(Activity activity, Bundle extras) {
        Intent intent = new Intent(activity, DashboardActivity.class);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_DASHBOARD);
    }

    @Override
    protected boolean requiresAccessToken() {
        return false;
    }

    @Override
    protected void onSafeCreate(Bundle savedInstanceState) {
        getSupportActionBar().hide();
        // Injection has to run here because onResume uses mTracker.
        CoreState.Instance().inject(this);
        setContentView(R.layout.activity_dashboard);

        mUrl = getIntent().getExtras().getString(EXTRA_URL);
        mRoute = getIntent().getExtras().getString(EXTRA_ROUTE);
        mLocationLatLon = getIntent().getExtras().getString(EXTRA_LOCATION);
        mReferralSource = getIntent().getExtras().getString(EXTRA_REFERRAL_SOURCE);

        // Only one of route and URL is accepted, and getUrl relies on this to choose its branch.
        if (mRoute == null && mUrl == null) {
            throw new IllegalArgumentException("Please supply route or url");
        }
        if (mRoute != null && mUrl != null) {
            throw new IllegalArgumentException("Please supply either route or url");
        }

        // initUI must run before fetchToken, because the success callback writes to the progress
        // bar and WebView that initUI looks up.
        initUI();
        fetchToken();
    }

    @Override
    public void onResume() {
        super.onResume();
        mTracker.screen("/signup/dashboard");
    }

    @SuppressWarnings("ConstantConditions")
    private void initUI() {
        mWebView = (WebView) findViewById(R.id.webview);
        mProgressLoading = (ProgressBar) findViewById(R.id.progress_loading);
        // Starts at 5 of 150 so some progress shows before the token arrives.
        mProgressLoading.setMax(PROGRESS_TOTAL);
        mProgressLoading.setProgress(5);
        mViewSwitcher = (ViewSwitcher) findViewById(R.id.viewswitcher);

        Animation in = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_in_left);
        Animation out = AnimationUtils.loadAnimation(this,
                android.R.anim.slide_out_right);

        mViewSwitcher.setInAnimation(in);
        mViewSwitcher.setOutAnimation(out);
    }

    private void fetchToken() {
        rpcActionGetDashboardToken rpcAction = new rpcActionGetDashboardToken();

        // On error the screen closes. On success, the isFinishing check skips loading into an
        // activity that is already closing; otherwise progress moves from 5 to 25 and the
        // dashboard URL is built with the token.
        rpcManager.Instance().postAction(rpcAction, new RpcEventProgressHelper.ResponseProgressHandler<rpcEventGetDashboardToken>() {
            @Override
            public void onError(rpcEvent error) {
                DashboardActivity.this.finish();
            }

            @Override
            public void onSuccess(rpcEventGetDashboardToken event) {
                if (!isFinishing()) {
                    mProgressLoading.setProgress(25);
                    mToken = event.getToken();
                    loadDashboard(getUrl(mToken));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // mWebView is still null if onSafeCreate threw before initUI ran.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Route form example: route referrals, token T and source S give the dashboard base URL plus
     * referrals?c=T&in_app&referral_app_source=S, with &ll= and the location inserted before the
     * referral part when one was supplied. URL form returns the given URL with the marker
     * replaced, or unchanged if the marker is absent.
     */
    private String getUrl(String token) {
        if (mRoute != null) {
            String api_url = CoreState.Instance().getApiDashboardUrl();
            String url = api_url + mRoute;
            url += "?c=" + token + "&in_app";
            if (mLocationLatLon != null) {
                url += "&ll=" + mLocationLatLon;
            }

            if (mReferralSource != null){
                url += "&referral_app_source=" + mReferralSource;
            }

            return url;
        } else {
            return mUrl.replace(PLACEHOLDER_TOKEN, token);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void loadDashboard(String url) {
        // JavaScript must be on for the page to reach the "Android" bridge. Cache and database
        // paths sit under the app's files directory.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAppCachePath(getFilesDir().getPath() +
                getPackageName() + "/cache");
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setUserAgentString("AndroidWebView");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showGenericErrorToast();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // A finished page load sets the bar to 50, and later show_progress messages build
                // on that value.
                mProgressLoading.setProgress(PROGRESS_PRELOADING);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (mViewSwitcher.getDisplayedChild() == 0) {
                    // Ignore navigation while the loading screen is shown
                    return true;
                }
                // Once loading is over, http and https links leave the app through an ACTION_VIEW
                // intent. Returning false lets the WebView load any other scheme itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    return false;
                }
            }

        });

        // The database path is set only below KitKat.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.getSettings().setDatabasePath(getFilesDir().getPath() + getPackageName() + "/databases/");
        }

        // Page scripts reach WebAppInterface.send by calling Android.send with a JSON string.
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");
        // Returning true marks each console message as handled.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cm) {
                String.format("%s -- From line %s of %s", cm.message(), cm.lineNumber(), cm.sourceId());
                return true;
            }
        });
        mWebView.loadUrl(url);
    }

    private void dismissLoadingScreen() {
        // The guard stops a repeated 100 percent message from cycling the two-child switcher back
        // to the loading view.
        if (mViewSwitcher.getCurrentView().getId() == R.id.ll_loading) {
            mViewSwitcher.showNext();
        }
    }

    private void processMessage(@NonNull JSONObject object) {
        String action = jsonUtil.getString(object, "directive.action");

        // A missing action counts as fatal: the user sees the error toast and the screen closes.
        if (action == null || action.isEmpty()) {
            Log.e("Action missing!");
            showGenericErrorToast();
            finish();
            return;
        }

        String token = jsonUtil.getString(object, "token");

        // Every action except show_progress needs an exact match with mToken. A null token in the
        // message, or a null mToken, fails the match.
        if ((token == null || !token.equals(mToken)) && !action.equals("show_progress")) {
            Log.e("OTP Token is missing or does not match. Ignoring bridge message");
            return;
        }

        String.format("Received directive with action %s", action);
        switch (action) {
            case "store_credentials":
                String email = jsonUtil.getString(object, "directive.params.credentials.user");
                String password = jsonUtil.getString(object, "directive.params.credentials.pwd");

                // Stores the user name and password from the message and marks the result OK for
                // the caller, but the screen stays open.
                CoreState.Instance().getUserPreferences().setUserName(email);
                CoreState.Instance().getUserPreferences().setPassword(password);

                setResult(RESULT_OK);
                break;
            case "get_device_info":
                try {
                    // Replies with an object holding a single device key. A JSON failure is only
                    // logged and no reply is sent.
                    sendToJs(getDeviceInfoObject());
                } catch (JSONException e) {
                    Log.e("Error creating device info", e);
                }
                break;
            case "dismiss":
                onBackPressed();
                break;
            case "show_progress":
                Double loadingProgress = jsonUtil.getDouble(object, "directive.params.progress", -1.0);
                String.format("Dashboard loading is %s%% complete", loadingProgress);
                // A missing progress value reads as -1.0. Only exactly 100 dismisses the loading
                // view; for example, 30 gives 50 + 30 = 80 on the 150 scale, and 99.5 truncates to
                // 149.
                if (loadingProgress == 100) {
                    dismissLoadingScreen();
                } else {
                    // Continue with a value over the one we already have
                    int progress = PROGRESS_PRELOADING + loadingProgress.intValue();
                    // Never display below the current progress
                    if (progress > mProgressLoading.getProgress()) {
                        mProgressLoading.setProgress(progress);
                    }
                }
                break;
            default:
                break;
        }
    }

    private JSONObject getDeviceInfoObject() throws JSONException {
        JSONObject msg = new JSONObject();
        msg.put("device", jsonEnvelope.getDeviceInfoObject());
        return msg;
    }

    /**
     * The JSON text is spliced into a javascript: URL and dispatched as an AndroidSends
     * CustomEvent, with the object as the constructor's second argument.
     */
    private void sendToJs(final JSONObject message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:document.dispatchEvent(new CustomEvent('AndroidSends', " +  message.toString() + "));");
            }
        });
    }

    /**
     * This object is exposed to page JavaScript, and only its methods marked JavascriptInterface
     * can be called from the page.
     */
    class WebAppInterface {
        Context mContext;

        WebAppInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void send(String message) {
            // Runs on a WebView background thread, so parsing happens here and the handling is
            // posted to the main thread.
            try {
                final JSONObject jsonObject = new JSONObject(message);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        processMessage(jsonObject);
                    }
                });
            } catch (JSONException e) {
                // Do nothing if the JSON is not valid
            }
        }
    }

    /**
     * True when the screen was launched with a route. It chooses which error text
     * showGenericErrorToast shows.
     */
    private boolean isResumeSignup() {
        return !TextUtils.isEmpty(mRoute);
    }

    private void showGenericErrorToast() {
        Toast.makeText(this, isResumeSignup() ? R.string.dashboard_error_account : R.string.dashboard_error_signup, Toast.LENGTH_LONG).show();
    }
}
