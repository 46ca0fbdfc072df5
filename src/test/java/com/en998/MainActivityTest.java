/*
 * Robolectric tests of MainActivity's tab bar and page switching. They cover start-up on different
 * networks, tab clicks that hide and show pages and move the highlight, and argument-driven page
 * replacement. They also cover the Menu entries' destinations, the back key and the bottom bar's
 * reaction to the keyboard. Each page is found by fragment class, and its WebView URL is the
 * visible result of each switch.
 */
package com.en998;

import static com.en998.AppTestSupport.SITE;
import static com.en998.AppTestSupport.idle;
import static com.en998.AppTestSupport.page;
import static com.en998.AppTestSupport.start;
import static com.en998.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.en998.fragment.AnalyzerFragment;
import com.en998.fragment.GrammarFragment;
import com.en998.fragment.InfoFragment;
import com.en998.fragment.MenuFragment;
import com.en998.fragment.PageFragmentType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Passes when exactly the textId tab among the three has the selected text colour and the
     * given icon was created from selectedIcon; the other icons are not checked.
     */
    private static void assertHighlighted(MainActivity a, int textId, int iconId, int selectedIcon) {
        int selected = a.getColor(R.color.menu_text_selected_color);
        for (int id : new int[]{R.id.btnMenu, R.id.tvAnalizer, R.id.btngrammar}) {
            assertEquals(id == textId, ((TextView) a.findViewById(id)).getCurrentTextColor() == selected);
        }
        ImageView icon = a.findViewById(iconId);
        assertEquals(selectedIcon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startShowsLoadingPageThenLoginCheckOnTheAnalyzerTab() {
        AppTestSupport.useNetwork(NetworkCapabilities.TRANSPORT_WIFI);
        // Built without AppTestSupport.start, so the URL can be read before the looper runs the
        // delayed load.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        AnalyzerFragment analyzer = page(a, AnalyzerFragment.class);
        assertEquals("file:///android_asset/loading.html", webView(analyzer).getUrl());
        idle(150);
        assertEquals(SITE + "/appusers/logincheck.aspx", webView(analyzer).getUrl());
        assertHighlighted(a, R.id.tvAnalizer, R.id.ivAnalizer, R.mipmap.analysis_selected);
    }

    @Test
    public void startWithoutWifiCellularOrEthernetToastsAndSwitchesNothing() {
        // Bluetooth alone does not count as a usable network for the app, so it toasts and
        // attaches no fragment at all.
        MainActivity a = start(NetworkCapabilities.TRANSPORT_BLUETOOTH);
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(a.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void tabsShowTheirPageReuseItAndMoveTheHighlight() {
        // start leaves the Analyzer tab selected, so the clicks below move away from it and
        // finally back.
        MainActivity a = start();
        AnalyzerFragment analyzer = page(a, AnalyzerFragment.class);

        a.findViewById(R.id.rlMenu).performClick();
        idle(10);
        assertTrue(page(a, MenuFragment.class).isVisible());
        assertTrue(analyzer.isHidden());
        assertHighlighted(a, R.id.btnMenu, R.id.ivMenu, R.mipmap.menu_selected);

        a.findViewById(R.id.rlGrammar).performClick();
        idle(10);
        GrammarFragment grammar = page(a, GrammarFragment.class);
        assertEquals(GrammarFragment.URL_HOME, webView(grammar).getUrl());
        assertTrue(page(a, MenuFragment.class).isHidden());
        assertHighlighted(a, R.id.btngrammar, R.id.ivGrammar, R.mipmap.grammar_selected);

        // no args: the same Analyzer page comes back
        a.findViewById(R.id.rlAnalizer).performClick();
        idle(150);
        // Without args switchType shows the fragment already attached, so the same instance and
        // its WebView survive the round trip.
        assertSame(analyzer, page(a, AnalyzerFragment.class));
        assertTrue(analyzer.isVisible());
        assertTrue(grammar.isHidden());
        assertHighlighted(a, R.id.tvAnalizer, R.id.ivAnalizer, R.mipmap.analysis_selected);
    }

    @Test
    public void switchTypeWithArgsReplacesThePage() {
        MainActivity a = start();
        AnalyzerFragment old = page(a, AnalyzerFragment.class);
        Bundle args = new Bundle();
        args.putInt(AnalyzerFragment.ACTION_KEY, AnalyzerFragment.ACTION_HELP);
        a.switchType(PageFragmentType.Analyzer, args);
        idle(150);
        AnalyzerFragment now = page(a, AnalyzerFragment.class);
        assertNotSame(old, now);
        // The old Analyzer page is removed rather than hidden, so it is the only fragment left.
        assertEquals(1, a.getSupportFragmentManager().getFragments().size());
        assertEquals(SITE + "/sentence/helpapp.html", webView(now).getUrl());
    }

    @Test
    public void menuEntriesOpenTheirAnalyzerPagesAndTheExplanation() {
        MainActivity a = start();
        int[] entries = {R.id.tvFAQ, R.id.tvFeedBack, R.id.tvMemberCenter, R.id.tvPay, R.id.tvPrivacy, R.id.tvProductInfo};
        String[] urls = {"/sentence/fyq_app.html", "/appusers/messagetome.aspx", "/appusers/personalsetting.aspx",
                "/appusers/payusernote.aspx?paytype=zw2", "/appusers/privacy.htm", "/sentence/aboutsite_app.html"};
        // Each round reopens the Menu first, because choosing an entry hides it.
        for (int i = 0; i < entries.length; i++) {
            a.findViewById(R.id.rlMenu).performClick();
            idle(10);
            page(a, MenuFragment.class).requireView().findViewById(entries[i]).performClick();
            idle(150);
            assertEquals(SITE + urls[i], webView(page(a, AnalyzerFragment.class)).getUrl());
            assertTrue(page(a, AnalyzerFragment.class).isVisible());
        }
        a.findViewById(R.id.rlMenu).performClick();
        idle(10);
        page(a, MenuFragment.class).requireView().findViewById(R.id.tvAnalyzerExplain).performClick();
        idle(150);
        // The explanation entry goes to the Info page instead of an Analyzer action, and the Menu
        // is hidden rather than removed.
        assertEquals(InfoFragment.URL_HOME, webView(page(a, InfoFragment.class)).getUrl());
        assertTrue(page(a, MenuFragment.class).isHidden());
    }

    @Test
    public void grammarBackReturnsToTheAnalyzer() {
        MainActivity a = start();
        a.findViewById(R.id.rlGrammar).performClick();
        idle(10);
        // onKeyDown returns true to consume back; on the Grammar tab it switches to the Analyzer
        // instead of warning or finishing.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle(150);
        assertTrue(page(a, AnalyzerFragment.class).isVisible());
        assertTrue(page(a, GrammarFragment.class).isHidden());
        assertHighlighted(a, R.id.tvAnalizer, R.id.ivAnalizer, R.mipmap.analysis_selected);
        assertFalse(a.isFinishing());
    }

    @Test
    public void backKeyLetsThePageGoFirstThenExitsOnASecondPressWithinTwoSeconds() throws Exception {
        MainActivity a = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // from the pay-success page, back goes home and nothing else happens
        webView(page(a, AnalyzerFragment.class)).loadUrl(SITE + "/appusers/paysucceed.aspx");
        // On paysucceed.aspx the first back only loads the site home, with no toast, and does not
        // count as the first exit press.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(SITE + "/sentence/app.htm", webView(page(a, AnalyzerFragment.class)).getUrl());
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // a press more than 2 s later only warns again
        java.lang.reflect.Field last = MainActivity.class.getDeclaredField("lastClickBackKeyTimestamp");
        last.setAccessible(true);
        last.setLong(a, System.currentTimeMillis() - 2100);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());

        // This press comes right after the warning at the previous press, within two seconds, so
        // the activity finishes.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void bottomBarHidesWhileTheKeyboardShrinksTheRoot() {
        MainActivity a = start();
        View root = a.findViewById(R.id.activitymain);
        View bar = a.findViewById(R.id.lyBottom);
        int full = root.getRootView().getHeight();

        // A root 401 px shorter than the window's root view hides the bar, while one exactly 400
        // px shorter shows it again, so the bar hides only when the gap exceeds 400 px.
        root.layout(0, 0, root.getWidth(), full - 401);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, bar.getVisibility());

        root.layout(0, 0, root.getWidth(), full - 400);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}
