/*
 * Shared Robolectric helpers for the app tests. They set the active network's transport, build
 * MainActivity through its full create-start-resume setup and advance the main looper by virtual
 * time. They also find an attached page fragment or its WebView.
 */
package com.en998;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

/** Starts the app as the launcher does, on a network of the given transport. */
final class AppTestSupport {

    static final String SITE = "https://www.sentence-site.example";

    private AppTestSupport() {
    }

    static void useNetwork(int transport) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(transport);
        // Replaces the capabilities of the current active network, so the app's network check sees
        // only the given transport.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    static MainActivity start(int transport) {
        useNetwork(transport);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 150 ms of looper time lets the first page's delayed load run; MainActivityTest sees
        // loading.html before it and logincheck.aspx after it.
        idle(150);
        return activity;
    }

    static MainActivity start() {
        return start(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Runs the main looper on to the given time, so the pages' delayed loads happen. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(MainActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        return null;
    }

    static WebView webView(Fragment page) {
        // requireView throws if the page has no view yet.
        return page.requireView().findViewById(R.id.webView);
    }
}
