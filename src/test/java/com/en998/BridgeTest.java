/*
 * Drives the JavaScript bridge that the Analyzer page's WebView registers as "JsCbApp", calling
 * its methods by reflection on a separate thread as a WebView would. It then checks what the app
 * does in response: the Grammar page opening, cache reads and writes, the OCR round trip through
 * ImagePickerActivity, and the toasts and dialog of the payment paths.
 */
package com.en998;

import static com.en998.AppTestSupport.idle;
import static com.en998.AppTestSupport.page;
import static com.en998.AppTestSupport.start;
import static com.en998.AppTestSupport.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.en998.fragment.AnalyzerFragment;
import com.en998.fragment.GrammarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;

/** The page's calls into "JsCbApp", made as the WebView makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private MainActivity a;
    private WebView wv;

    /**
     * Starts the app on the first call in each test, then takes the first declared bridge method
     * whose name and parameter count match; overloads with the same count cannot be told apart.
     */
    private Object js(String name, Object... args) throws Exception {
        if (a == null) {
            a = start();
            wv = webView(page(a, AnalyzerFragment.class));
        }
        Object bridge = shadowOf(wv).getJavascriptInterface("JsCbApp");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                // The WebView calls its bridge on a thread of its own, not the UI thread
                Object[] out = new Object[2];
                // The calling thread joins this one, so the call is synchronous for the test while
                // the bridge still runs off the main looper; anything the bridge posts to the UI
                // needs an idle afterwards.
                Thread bridgeThread = new Thread(() -> {
                    try {
                        out[0] = m.invoke(bridge, args);
                    } catch (Exception e) {
                        out[1] = e;
                    }
                });
                bridgeThread.start();
                bridgeThread.join();
                // Reflection wraps an exception thrown by the bridge method in
                // InvocationTargetException, which is what the test then sees.
                if (out[1] != null) throw (Exception) out[1];
                return out[0];
            }
        }
        throw new NoSuchMethodException(name);
    }

    @Test
    public void switchPageOpensGrammarOnTheUrl() throws Exception {
        js("switchPage", "https://www.sentence-site.example/gapp/unit3.html");
        idle(10);
        GrammarFragment grammar = page(a, GrammarFragment.class);
        assertTrue(grammar.isVisible());
        assertEquals("https://www.sentence-site.example/gapp/unit3.html", webView(grammar).getUrl());
    }

    @Test
    public void cacheKeepsStringsAndIgnoresEmptyKeys() throws Exception {
        js("saveCache", "token", "abc");
        assertEquals("abc", js("getCache", "token"));
        // An empty key is neither stored nor removed, and a missing key reads back as an empty
        // string.
        js("saveCache", "", "lost");
        assertEquals("", js("getCache", ""));
        js("removeCache", "");
        assertEquals("abc", js("getCache", "token"));
        js("removeCache", "token");
        assertEquals("", js("getCache", "token"));
    }

    @Test
    public void ocrPicksAnImageAndItsTextReachesThePageJoined() throws Exception {
        js("LaunchOCR");
        Intent launch = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImagePickerActivity.class.getName(), launch.getComponent().getClassName());

        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, launch).setup().get();
        picker.findViewById(R.id.btnGetText).performClick();
        assertEquals("请先选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.btnChooseImage).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri image = Uri.parse("content://com.en998.test/picked.png");
        // Gives the picked Uri a 64-byte stream, so setImageURI can open it and the ImageView gets
        // a drawable.
        shadowOf(picker.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[64]));
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertNotNull(((android.widget.ImageView) picker.findViewById(R.id.imageView)).getDrawable());

        // ML Kit's engine is native and Android-only: the picker's result is handed back as it would be
        shadowOf(a).receiveResult(launch, Activity.RESULT_OK,
                new Intent().putExtra("ocr_result", "He said \"hi\"\nto-\nday"));
        idle(10);
        // In this case the newline after the hyphen is dropped to rejoin "to-" and "day", the
        // other newline becomes a space and the quotes are escaped, so He said "hi"\nto-\nday
        // arrives as He said \"hi\" today inside onOCRResult's string argument.
        assertEquals("javascript:onOCRResult(\"He said \\\"hi\\\" today\")", shadowOf(wv).getLastEvaluatedJavascript());
    }

    @Test
    public void payWithAnUnknownTypeToasts() throws Exception {
        // Pay type "3" matches no provider, so the app only toasts and starts no payment.
        js("pay", "T1", "P1", "3", "U1");
        idle(10);
        assertEquals("不支持这种支付方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedPaymentsCloseTheDialogAndToastANetworkError() throws Exception {
        // "2": WeChat is not installed here; "1": the Alipay order request finds no host here
        String[] types = {"2", "1"};
        for (int i = 0; i < types.length; i++) {
            js("pay", "T1", "P1", types[i], "U1");
            idle(10);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Both failures are reported from worker threads, so the loop polls in real time, up
            // to 10 seconds in 50 ms steps, until this attempt's toast arrives; the count must
            // then be exactly one toast per attempt.
            for (int waited = 0; ShadowToast.shownToastCount() <= i && waited < 10000; waited += 50) {
                Thread.sleep(50);
                idle(10);
            }
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("网络错误1", ShadowToast.getTextOfLatestToast());
            // The progress dialog shown for the attempt must be closed once the failure is
            // reported.
            assertFalse(dialog.isShowing());
        }
    }
}
