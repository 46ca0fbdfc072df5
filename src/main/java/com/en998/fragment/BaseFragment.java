/*
 * Shared base for fragments that each show one WebView page. A subclass must assign webView and
 * progressBar in onCreateView and install mWebViewClient and MyWebChromeClient; those clients then
 * confine navigation to the site's https URLs, answer off-site resource requests with empty
 * bodies, drive the progress bar and a loading dialog, and notify the registered
 * OnCallbackListener when a page finishes. Subclasses adjust behavior through the hooks refresh,
 * shouldOverrideUrlLoading, onWebViewPageFinished, onBackPress and isBusinessPage, and report page
 * events through callback.
 */
package com.en998.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.en998.view.MyProgressDialog;

import java.io.ByteArrayInputStream;

public abstract class BaseFragment extends Fragment {

    protected WebView webView;
    protected MyProgressDialog loading_dialog;
    protected ProgressBar progressBar;
    protected OnCallbackListener mListener;
    /**
     * One client per fragment; it acts on the webView field rather than the view argument.
     */
    protected WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView never follows a link by itself: only https URLs
            // on the site host are loaded here, any other link is dropped, and the subclass hook
            // still sees every URL.
            if (webView != null && isSiteUrl(url)) webView.loadUrl(url);
            Log.e("error", "shouldOverrideUrlLoading: url   " + url);
            BaseFragment.this.shouldOverrideUrlLoading(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
            }

            // Built once on the first page start and reused; shown on each start and closed in
            // onPageFinished.
            if (loading_dialog == null) {
                loading_dialog = new MyProgressDialog(getContext());
                loading_dialog.setClosable(false);
                loading_dialog.setCancelable(false);
                loading_dialog.setCanceledOnTouchOutside(false);
                loading_dialog.setMessage("正在加载...");
            }
            loading_dialog.show();

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The subclass hook runs before the progress UI is cleared and before the listener is
            // told; callback(null) carries no data, unlike the page-initiated callbacks.
            onWebViewPageFinished(url);

            if (progressBar != null) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            }
            if (loading_dialog != null) {
                loading_dialog.close();
            }

            callback(null);

            super.onPageFinished(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            // Both overloads route to handleRequest; a non-null response replaces the network
            // load.
            return handleRequest(request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

            return handleRequest(url);
        }

    };

    public void setOnCallbackListener(OnCallbackListener l) {
        mListener = l;
    }

    public interface OnCallbackListener {
        public void onCallback(PageFragmentType type, CallbackData data);
    }

    public class CallbackData {

    }

    public boolean onBackPress() {
        // load back page
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void refresh(Bundle bundle) {
    }

    public void callback(CallbackData data) {
        // Does nothing when no listener is set; getType() lets one listener tell which fragment
        // called.
        if (mListener != null) mListener.onCallback(getType(), data);
    }

    public abstract PageFragmentType getType();


    public void shouldOverrideUrlLoading(String url) {
    }

    public boolean isBusinessPage() {
        return true;
    }

    protected void onWebViewPageFinished(String url) {
    }

    protected String getEventKey() {
        return getClass().getName();
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.e("error", consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.e("error", "onProgressChanged::" + newProgress);
            if (progressBar != null) progressBar.setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
    private static boolean isSiteUrl(String url) {
        if (url == null) return false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Requires https and either the bare site host or a subdomain; the dot in the suffix check
        // rejects hosts that merely end with the site name.
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null
                && (host.equals("sentence-site.example") || host.endsWith(".sentence-site.example"));
    }

    /**
     * Any request whose host is not the site gets an empty text/plain body, whatever its scheme,
     * and so does any URL without a host, except the app's own assets (file:///android_asset/),
     * such as the loading.html placeholder. null lets the WebView load normally.
     */
    private WebResourceResponse handleRequest(String url) {
        // Any exception here is swallowed and falls through to null, letting the request load.
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // 只放行本站域名的请求和应用自带的资源
            if (!url.startsWith("file:///android_asset/") && (host == null || (!host.equals("sentence-site.example") && !host.endsWith(".sentence-site.example")))) {
                // 返回一个假的空资源
                String emptyContent = "";

                return new WebResourceResponse("text/plain", "utf-8",
                        new ByteArrayInputStream(emptyContent.getBytes()));
            }
        } catch (Exception e) {
            // 忽略
        }

        return null; // 不拦截默认行为
    }
}
