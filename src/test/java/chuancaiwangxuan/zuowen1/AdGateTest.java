/*
 * Drives each tab's splash-ad gate under Robolectric and checks what it leaves in the shared
 * preferences, the splash container and the WebView's last loaded URL. The splash ad loads on the
 * next main-looper turn and ends five seconds after it is attached. A bare idle therefore shows
 * the ad, and a six-second idle runs it to its end. Robolectric gives each test fresh preferences
 * unless the test writes its own before starting the activity.
 */
package chuancaiwangxuan.zuowen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import app.webview.util.ServerConfig;

/** The daily splash-ad gate of both tabs. */
@RunWith(RobolectricTestRunner.class)
public class AdGateTest {

    @Test
    public void tabOneShowsAdThenCountsItAndOpensHomeWhenItsTimeIsOver() {
        HGHUVaTabActivity activity = Pages.start();
        ShadowLooper.idleMainLooper();
        ViewGroup splash = Pages.shown(activity, R.id.msplash_container);
        WebView webView = Pages.shown(activity, R.id.video_webview);
        assertEquals(View.VISIBLE, splash.getVisibility());
        assertEquals(1, splash.getChildCount());
        // Home must not load while the ad is up.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        // The start time is stamped when the ad is shown, not when it ends.
        assertTrue(System.currentTimeMillis() - Pages.prefs().getLong("starttime2", 0) < 1000);

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // One finished ad leaves the stored count at "2" and records today's date.
        assertEquals("2", Pages.prefs().getString("tencishuvalue", null));
        assertEquals(Pages.today(), Pages.prefs().getString("tenriqi", null));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(Pages.home(), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tabTwoShowsAdThenCountsItAndOpensHomeWhenTapped() {
        HGHUVaTabActivity activity = Pages.start();
        // Switching tabs makes tab two's page run its own gate; the bare idle below loads its ad.
        WebView webView = Pages.showTab(activity, R.id.tab_two);
        ShadowLooper.idleMainLooper();
        ViewGroup splash = Pages.shown(activity, R.id.msplash_container);
        assertNull(shadowOf(webView).getLastLoadedUrl());

        // Tapping the splash ad skips it, and the page treats a skip like a finished ad.
        splash.getChildAt(0).performClick();
        assertEquals("2", Pages.prefs().getString("nicecishuvalue", null));
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(Pages.home(), shadowOf(webView).getLastLoadedUrl());
        // tab 1 keeps its own count
        assertEquals("3", Pages.prefs().getString("tencishuvalue", null));
    }

    @Test
    public void withinLockIntervalOpensHomeAtOnceWithoutAd() {
        // Today's date, a count left and a start time of now place the page inside the lock
        // interval.
        Pages.prefs().edit().putString("tenriqi", Pages.today()).putString("tencishuvalue", "2")
                .putString("jdjmcishuvalue", "2").putLong("starttime2", System.currentTimeMillis()).commit();
        assertStartOpensHomeWithoutAd();
    }

    @Test
    public void lastAdOfTheDayLocksTheGateSoTheNextShowOpensHomeWithoutAd() {
        // A count of 1 makes the ad on this start the day's last. No start time is stored, so it
        // reads as 0, long past.
        Pages.prefs().edit().putString("tenriqi", Pages.today()).putString("tencishuvalue", "1")
                .putString("jdjmcishuvalue", "1").commit();
        Pages.start();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Both the count and mtenCirDialog end at "0", which closes the gate for the rest of the
        // day.
        assertEquals("0", Pages.prefs().getString("tencishuvalue", null));
        assertEquals("0", Pages.prefs().getString("mtenCirDialog", null));

        // the lock interval past too: still no ad today
        Pages.prefs().edit().putLong("starttime2", 0).commit();
        assertStartOpensHomeWithoutAd();
    }

    /**
     * Starts the activity, lets any ad load, then checks that home is loaded and the splash is
     * hidden.
     */
    private static void assertStartOpensHomeWithoutAd() {
        HGHUVaTabActivity activity = Pages.start();
        ShadowLooper.idleMainLooper();
        assertEquals(Pages.home(), shadowOf((WebView) Pages.shown(activity, R.id.video_webview)).getLastLoadedUrl());
        assertEquals(View.GONE, Pages.shown(activity, R.id.msplash_container).getVisibility());
    }

    @Test
    public void newDayResetsCountAndGate() {
        // A stored day other than today overrides both the closed gate and a start time that is
        // still inside the lock interval.
        Pages.prefs().edit().putString("tenriqi", "200011").putString("tencishuvalue", "0")
                .putString("mtenCirDialog", "0").putLong("starttime2", System.currentTimeMillis()).commit();
        HGHUVaTabActivity activity = Pages.start();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, Pages.shown(activity, R.id.msplash_container).getVisibility());

        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // After the ad, the count restarts at "2" and mtenCirDialog reopens as "1".
        assertEquals("2", Pages.prefs().getString("tencishuvalue", null));
        assertEquals("1", Pages.prefs().getString("mtenCirDialog", null));
    }

    @Test
    public void offlinePageSaysNetworkIsWeakInsteadOfLoading() {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, NetworkUtil.isOnline returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        HGHUVaTabActivity activity = Pages.start();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("网络不给力，检查下网络吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) Pages.shown(activity, R.id.video_webview)).getLastLoadedUrl());

        ShadowToast.reset();
        // Showing tab one again repeats the network check, and with it the toast.
        Pages.showTab(activity, R.id.tab_one);
        assertEquals("网络不给力，检查下网络吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adGateSendsStatsReportToServer() throws Exception {
        URI stats = URI.create(ServerConfig.getStatsUrl());
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
        // Binds a local server to the stats URL's port and path, so the report sent at start
        // arrives here.
        HttpServer server = HttpServer.create(new InetSocketAddress(stats.getPort()), 0);
        server.createContext(stats.getPath(), exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Status 204 with length -1 answers with no body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        try {
            Pages.start();
            // The report goes out on its own thread, so the poll waits up to ten seconds for it.
            assertEquals("GET " + stats.getPath() + "?package=chuancaiwangxuan.zuowen1", requests.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }
}
