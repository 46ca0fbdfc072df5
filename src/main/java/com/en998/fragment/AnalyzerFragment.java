/*
 * Hosts the main analysis page in a WebView and bridges it to native features: page scripts call
 * an object named JsCbApp to switch pages, start a payment, keep key/value data in PersistenceUtil
 * and launch OCR image picking. Navigation goes through showView, which shows a local loading page
 * and 100 ms later loads the URL picked by an ACTION_ constant. OCR text comes back through the
 * result launcher registered in onCreateView and is handed to the page's onOCRResult function.
 * Payments run through doPay, which blocks the screen with a dialog until the pay listener reports
 * success, cancel or failure, then loads the success page or shows a toast.
 */
package com.en998.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.en998.ImagePickerActivity;
import com.en998.OcrTextCleaner;
import com.en998.R;
import com.en998.cache.PersistenceUtil;
import com.en998.payment.AliPay;
import com.en998.payment.OnPayCompletedListener;
import com.en998.payment.PayData;
import com.en998.payment.PayInterface;
import com.en998.payment.WeixinPay;
import com.en998.view.MyProgressDialog;

import org.json.JSONObject;

public class AnalyzerFragment extends BaseFragment {

    private static final String HOME_URL = "https://www.sentence-site.example/sentence/app.htm";
    private static final String HELP_URL = "https://www.sentence-site.example/sentence/helpapp.html";
    private static final String PAYED_INFO_URL = "https://www.sentence-site.example/appusers/personalsetting.aspx";
    private static final String PRODUCT_INFO_URL = "https://www.sentence-site.example/sentence/aboutsite_app.html";
    private static final String PRIVACY = "https://www.sentence-site.example/appusers/privacy.htm";
    private static final String GO_PAY = "https://www.sentence-site.example/appusers/payusernote.aspx?paytype=zw2";
    private static final String MEMBER_CENTER = "https://www.sentence-site.example/appusers/personalsetting.aspx";
    private static final String FAQ_URL = "https://www.sentence-site.example/sentence/fyq_app.html";
    private static final String CONTACT_US = "https://www.sentence-site.example/appusers/contactus.htm";
    private static final String FEEDBACK = "https://www.sentence-site.example/appusers/messagetome.aspx";
    private static final String PAY_SUCCESSED = "https://www.sentence-site.example/appusers/paysucceed.aspx";
    private static final String CHECK_LOGIN_URL = "https://www.sentence-site.example/appusers/logincheck.aspx";
    private static final String Switch_URL = "https://www.sentence-site.example/appusers/senswitch.aspx";
    /**
     * Bundle key holding an ACTION_ value, prefixed with this class's name.
     */
    public static final String ACTION_KEY = AnalyzerFragment.class.getName() + ".ACTION_KEY";

    /**
     * Values read under ACTION_KEY and dispatched by showView; 3 is not assigned, and any value
     * without a case leaves the loading page on screen.
     */
    public static final int ACTION_START = 0;
    public static final int ACTION_HOME = 1;
    public static final int ACTION_HELP = 2;
    public static final int ACTION_PRODUCT_INFO = 4;

    public static final int ACTION_PAYED_INFO = 5;
    public static final int ACTION_GO_PAY = 6;
    public static final int ACTION_FEEDBACK = 7;
    public static final int ACTION_CONTACT_US = 8;
    public static final int ACTION_MEMBER_CENTER = 9;
    public static final int ACTION_PRIVACY = 10;
    public static final int ACTION_FAQ = 11;

    private ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * Sent to the listener by switchPage with Action 0 and the URL the page asked for.
     */
    public class AnalyzerCbData extends BaseFragment.CallbackData {

        public int Action = 0;
        public String Url = "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_analyzer, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        webView = v.findViewById(R.id.webView);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JsCallbackListener(), "JsCbApp");
        // registerForActivityResult has to be called before the fragment is started, so it is done
        // during view creation and the launcher is kept for launchImagePicker.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null && data.hasExtra("ocr_result")) {
                            String text = data.getStringExtra("ocr_result");
                            // JSONObject.quote turns the cleaned text into a quoted JavaScript
                            // string literal with quotes, backslashes and line breaks escaped,
                            // e.g. a line break becomes \n inside the quotes, so the whole text
                            // stays one argument of onOCRResult.
                            String replacedJson = JSONObject.quote(OcrTextCleaner.joinBrokenSentences(text));
                            // The null callback discards whatever onOCRResult returns.
                            webView.post(() -> webView.evaluateJavascript("javascript:onOCRResult(" + replacedJson + ")", null));
                        }
                    }
                }
        );
        // With no arguments the fragment starts at the login check; with arguments but no
        // ACTION_KEY it starts at the home page.
        int action = ACTION_START;
        Bundle b = getArguments();
        if (b != null) {
            action = b.getInt(ACTION_KEY, ACTION_HOME);
        }
        showView(action);
        return v;
    }

    @Override
    public void refresh(Bundle bundle) {
        if (bundle != null) {
            int action = bundle.getInt(ACTION_KEY, ACTION_HOME);
            showView(action);
        } else {
            // With no bundle, return to the home page unless it is already showing, so a refresh
            // on home does not reload it.
            Log.e("error", "refresh url:" + webView.getUrl());
            if (webView.getUrl().equals(HOME_URL)) {
                return;
            }
            showView(ACTION_HOME);
        }
    }

    private void showView(int index) {
        // The placeholder is an app asset, which handleRequest lets through; the real page is
        // loaded 100 ms later by the posted runnable.
        webView.loadUrl("file:///android_asset/loading.html");
        // 延迟后再加载真实URL
        webView.postDelayed(() -> {
            // For example ACTION_PRODUCT_INFO (4) loads the product page; ACTION_PAYED_INFO and
            // ACTION_MEMBER_CENTER load the same URL.
            switch (index) {
                case ACTION_START:
                    webView.loadUrl(CHECK_LOGIN_URL);
                    break;
                case ACTION_HOME:
                    webView.loadUrl(HOME_URL);
                    break;
                case ACTION_HELP:
                    webView.loadUrl(HELP_URL);
                    break;
                case ACTION_PRODUCT_INFO:
                    webView.loadUrl(PRODUCT_INFO_URL);
                    break;
                case ACTION_PAYED_INFO:
                    webView.loadUrl(PAYED_INFO_URL);
                    break;
                case ACTION_GO_PAY:
                    webView.loadUrl(GO_PAY);
                    break;
                case ACTION_FEEDBACK:
                    webView.loadUrl(FEEDBACK);
                    break;
                case ACTION_CONTACT_US:
                    webView.loadUrl(CONTACT_US);
                    break;
                case ACTION_MEMBER_CENTER:
                    webView.loadUrl(MEMBER_CENTER);
                    break;
                case ACTION_FAQ:
                    webView.loadUrl(FAQ_URL);
                    break;
                case ACTION_PRIVACY:
                    webView.loadUrl(PRIVACY);
                    break;
                default:
                    break;
            }
        }, 100);
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Analyzer;
    }

    @Override
    public boolean onBackPress() {
        // Returning false on the home page leaves the back press to the caller; the payment
        // success page goes to home instead of back into the payment pages, and any other page
        // uses WebView history through the base class.
        Log.e("error", "current url:" + webView.getUrl());

        if (HOME_URL.equals(webView.getUrl())) {
            return false;
        } else if (PAY_SUCCESSED.equals(webView.getUrl())) {
            webView.loadUrl(HOME_URL);
            return true;
        }
        return super.onBackPress();
    }

    @Override
    public void shouldOverrideUrlLoading(String url) {
        // Called by the base client after it has already started loading the URL if it is a site
        // URL; for the switch URL the clearing is posted, so it runs after this callback returns.
        // clearCache(false) clears the memory cache but keeps disk files, and flush persists the
        // cookie removal.
        if (Switch_URL.equals(url)) {
            webView.post(new Runnable() {
                @Override
                public void run() {

                    webView.clearCache(false);
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeAllCookies(null);
                    cookieManager.flush();
                }
            });
        }
    }

    @Override
    protected void onWebViewPageFinished(String url) {
        // Flushing writes cookies set by the home or switch page to persistent storage right away
        // instead of waiting for the periodic sync.
        if (url.equals(HOME_URL) || url.equals(Switch_URL)) {
            CookieManager.getInstance().flush();

        }
    }

    @Override
    public boolean isBusinessPage() {
        // Only the exact home URL counts; the same page with a query string returns false.
        return this.webView.getUrl().equals(HOME_URL);
    }

    private class JsCallbackListener {

        @JavascriptInterface
        public void switchPage(String url) {
            AnalyzerCbData data = new AnalyzerCbData();
            data.Action = 0;
            data.Url = url;
            Log.e("error", "switchPage url:" + url);

            // Called from the bridge thread, so the listener receives this data on that thread.
            callback(data);
        }

        @JavascriptInterface
        public void pay(String external_trade_no, String product_id, String pay_type, String User_id) {
            // "1" selects AliPay and "2" selects WeixinPay. Any other code only shows a toast.
            // Each shows a dialog or a toast, so the choice runs on the UI thread.
            webView.post(() -> {
                if ("1".equals(pay_type)) {
                    AliPay pay = new AliPay();
                    doPay(pay, product_id, User_id);
                } else if ("2".equals(pay_type)) {
                    WeixinPay pay = new WeixinPay();
                    doPay(pay, product_id, User_id);
                } else {
                    showToast("不支持这种支付方式");
                }
            });

        }

        @JavascriptInterface
        public void saveCache(String key, String value) {

            // A null or empty key is ignored; the value is stored as a string in the same store
            // every other PersistenceUtil caller uses, so all keys share one namespace.
            Log.e("error", "saveCache key=" + key + "  value=" + value);
            if (!TextUtils.isEmpty(key)) {
                PersistenceUtil.putString(key, value);
            }
        }

        @JavascriptInterface
        public String getCache(String key) {
            // Returns the empty string both for an empty key and for a key never saved, so the
            // page cannot tell these cases apart.
            String value = TextUtils.isEmpty(key) ? "" : PersistenceUtil.getString(key, "");
            Log.e("error", "getCache key=" + key + "  value=" + value);
            return value;
        }

        @JavascriptInterface
        public void removeCache(String key) {
            Log.e("error", "removeCache key=" + key);

            if (!TextUtils.isEmpty(key)) {
                PersistenceUtil.remove(key);
            }
        }

        @JavascriptInterface
        public void LaunchOCR() {
            launchImagePicker();
        }
    }

    /**
     * ImagePickerActivity's result reaches the callback registered in onCreateView.
     */
    private void launchImagePicker() {
        Intent intent = new Intent(getActivity(), ImagePickerActivity.class);
        imagePickerLauncher.launch(intent);
    }

    /**
     * Shows a dialog that back presses and outside touches cannot dismiss, then starts the payment
     * with the product and user ids; the dialog stays until one listener method calls onComplete.
     */
    private void doPay(PayInterface payInterface, String productId, String userId) {
        final MyProgressDialog dialog = new MyProgressDialog(getContext());
        dialog.setClosable(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("正在支付...");
        dialog.show();

        PayData payData = new PayData();
        payData.productId = productId;
        payData.UserId = userId;
        payInterface.pay(new OnPayCompletedListener() {

            @Override
            public void onFail(String msg) {
                Log.e("error", "pay error:" + msg);
                onComplete(2);
            }

            @Override
            public void onCancle() {
                Log.e("error", "onCancle");
                onComplete(1);

            }

            @Override
            public void onSuccess() {
                Log.e("error", "onSuccess");
                onComplete(0);
            }

            // Maps the outcome to a code: 0 success, 1 cancel, 2 failure. The dialog closes first,
            // then the result is posted to the WebView so the page load or toast runs on the UI
            // thread whichever thread the listener was called on.
            private void onComplete(final int type) {
                dialog.close();
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 0) {
                            // From this page onBackPress returns to home.
                            webView.loadUrl(PAY_SUCCESSED);
                        } else if (type == 1) {
                            showToast("您取消了支付");
                        } else if (type == 2) {
                            showToast("网络错误1");
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
            }
        }, payData, getActivity());
    }


}
