/*
 * Shows one informational page in a WebView, chosen by a URL in the arguments or else URL_HOME. It
 * shows the local loading placeholder first and loads the real URL 100 ms later. It overrides no
 * refresh, back or page-finished hook, so the base class behavior applies.
 */
package com.en998.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.en998.R;

public class InfoFragment extends BaseFragment {

    public static final String URL_HOME = "https://www.sentence-site.example/sentence/senmark_app.html";
    /**
     * Built from GrammarFragment's class name, so it is the same string as
     * GrammarFragment.URL_KEY.
     */
    public static final String URL_KEY = GrammarFragment.class.getName()+".URL_KEY";
    public static final String PRODUCT_INFO_URL = "https://www.sentence-site.example/sentence/aboutsite_App.html";
    public static final String PRIVACY = "https://www.sentence-site.example/appusers/privacy.htm";
    public static final String FAQ_URL = "https://www.sentence-site.example/sentence/fyq_app.html";



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_info, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        webView = v.findViewById(R.id.webView);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        String url = URL_HOME;
        Bundle b = getArguments();
        if (b != null) {
            url = b.getString(URL_KEY, URL_HOME);
        }

        webView.loadUrl("file:///android_asset/loading.html");
        // 延迟后再加载真实URL
        String pendingUrl = url;
        // pendingUrl is a separate copy because url is reassigned above and a lambda may only
        // capture effectively final locals.
        webView.postDelayed(() -> webView.loadUrl(pendingUrl), 100);


        return v;
    }

    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Info;
    }
}
