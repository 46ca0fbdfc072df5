/*
 * Shows the grammar section in a WebView with no JavaScript bridge, loading the URL passed under
 * URL_KEY or else URL_HOME. Pages whose URL contains /gapp count as the section itself: refresh
 * without a bundle keeps them, and isBusinessPage reports them. Back presses never walk WebView
 * history; they are always consumed and handed to the listener as a GrammarCbData.
 */
package com.en998.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.en998.R;

public class GrammarFragment extends BaseFragment {

    public static final String URL_HOME = "https://www.sentence-site.example/gapp/" ;
    public static final String URL_DISPATCH = "https://www.sentence-site.example/sentence/SenMark_App.html";
    public static final String URL_KEY = GrammarFragment.class.getName() + ".URL_KEY";

    public class GrammarCbData extends BaseFragment.CallbackData {
        public int Action = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_grammar, container, false);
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
        // Loaded directly, with no loading placeholder.
        this.webView.loadUrl(url);
        return v;
    }

    @Override
    public void refresh(Bundle bundle) {
        String url = URL_HOME;
        if (bundle != null) {
            url = bundle.getString(URL_KEY, URL_HOME);
            Log.e("error"," grammar refresh url:" + url);
            this.webView.loadUrl(url);

        }else{
            // Keeps any page under /gapp as it is; from another page, e.g. the dispatch page, goes
            // back to URL_HOME.
            if (!this.webView.getUrl().contains("/gapp")){
                this.webView.loadUrl(URL_HOME);
            }

        }

    }



    @Override
    public PageFragmentType getType() {
        return PageFragmentType.Grammar;
    }

    @Override
    public boolean onBackPress() {
        // Always returns true, so the caller never handles back itself; the listener receives
        // Action 0 and decides what happens.
        GrammarCbData data = new GrammarCbData();
        data.Action = 0;
        callback(data);
        return true;
    }

    @Override
    public boolean isBusinessPage() {
        return this.webView.getUrl().contains("/gapp");

    }
}
