/*
 * Exercises the Analyzer page's WebViewClient directly. It covers the progress bar and loading
 * dialog around a page load, the tab highlight restored when a page finishes, and which URLs are
 * followed or blocked. It also covers which resource requests get an empty body and the cookie
 * reset on the switch page.
 */
package com.en998;

import static com.en998.AppTestSupport.SITE;
import static com.en998.AppTestSupport.idle;
import static com.en998.AppTestSupport.page;
import static com.en998.AppTestSupport.start;
import static com.en998.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.en998.fragment.AnalyzerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PageLoadingTest {

    private static final String HOME = SITE + "/sentence/app.htm";

    @Test
    public void aLoadShowsProgressAndDialogAndAFinishedPageResyncsTheTab() {
        MainActivity a = start();
        AnalyzerFragment analyzer = page(a, AnalyzerFragment.class);
        WebView wv = webView(analyzer);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        View progress = analyzer.requireView().findViewById(R.id.progressBar);
        TextView analyzerTab = a.findViewById(R.id.tvAnalizer);
        // Moving to the Menu tab first takes the highlight off the Analyzer tab, so the final
        // colour check proves that onPageFinished restored it.
        a.findViewById(R.id.rlMenu).performClick();
        idle(10);

        client.onPageStarted(wv, HOME, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // onPageFinished is only called by the test here, so loadUrl first sets the WebView's URL
        // to match it.
        wv.loadUrl(HOME);
        client.onPageFinished(wv, HOME);
        idle(10);
        assertEquals(View.GONE, progress.getVisibility());
        assertFalse(dialog.isShowing());
        assertEquals(a.getColor(R.color.menu_text_selected_color), analyzerTab.getCurrentTextColor());
    }

    @Test
    public void onlyHttpsSiteLinksAreFollowedAndOtherHostsGetAnEmptyBody() throws Exception {
        MainActivity a = start();
        WebView wv = webView(page(a, AnalyzerFragment.class));
        WebViewClient client = shadowOf(wv).getWebViewClient();

        // A site link returns true yet ends up loaded, so the client loads it itself instead of
        // letting the WebView do so.
        assertTrue(client.shouldOverrideUrlLoading(wv, SITE + "/sentence/a.html"));
        assertEquals(SITE + "/sentence/a.html", wv.getUrl());
        // Plain http, other hosts, a host that starts with the site's domain and a host that ends
        // in its name without a dot before it are all consumed without loading, so the previous
        // URL stays.
        for (String url : new String[]{"http://www.sentence-site.example/b.html", "https://other.example/",
                "https://sentence-site.example.other.example/", "https://notsentence-site.example/"}) {
            assertTrue(client.shouldOverrideUrlLoading(wv, url));
            assertEquals(SITE + "/sentence/a.html", wv.getUrl());
        }

        // The bare site host gets null, so the WebView fetches it normally; other hosts and data
        // URLs get a response whose stream is empty from the start.
        assertNull(client.shouldInterceptRequest(wv, "https://sentence-site.example/s.js"));
        assertEquals(-1, client.shouldInterceptRequest(wv, "https://other.example/s.js").getData().read());
        assertEquals(-1, client.shouldInterceptRequest(wv, "data:text/plain,x").getData().read());
    }

    @Test
    public void theSwitchUrlClearsCookies() {
        MainActivity a = start();
        WebView wv = webView(page(a, AnalyzerFragment.class));
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(SITE, "sid=1");

        // Navigating to senswitch.aspx must leave no stored cookie at all, not only none for the
        // site.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, SITE + "/appusers/senswitch.aspx");
        idle(10);
        assertFalse(cookies.hasCookies());
    }
}
