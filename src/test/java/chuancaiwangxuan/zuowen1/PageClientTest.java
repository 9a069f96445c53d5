/*
 * Reaches each tab page's WebViewClient and WebChromeClient through Robolectric shadows and calls
 * their callbacks directly, so no real page loads. Most checks loop over both tabs, holding both
 * pages to the same behaviour.
 */
package chuancaiwangxuan.zuowen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What both tabs' WebView clients do with requests, links and page events. */
@RunWith(RobolectricTestRunner.class)
public class PageClientTest {
    @Test
    public void requestsSwapListedImagesBlockListedAddressesAndPassTheRest() throws Exception {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            WebView webView = Pages.showTab(activity, tab);
            WebViewClient client = shadowOf(webView).getWebViewClient();

            // A listed ad image is answered with the local PNG; 0x89 is the first byte of the PNG
            // file signature.
            WebResourceResponse image = client.shouldInterceptRequest(webView, "https://TPC.googlesyndication.com/simgad/123");
            assertEquals("image/png", image.getMimeType());
            assertEquals(0x89, image.getData().read());

            WebResourceResponse blocked = client.shouldInterceptRequest(webView, "https://pos.baidu.com/s?x=1");
            // A blocked address gets a response without data; null, as the home page gets below,
            // would let the WebView fetch it.
            assertNull(blocked.getData());

            assertNull(client.shouldInterceptRequest(webView, Pages.home() + "/a.html"));
        }
    }

    @Test
    public void tabOneStopsListedLinksLoadsWebLinksInPlaceAndHandsOtherSchemesOn() {
        HGHUVaTabActivity activity = Pages.start();
        WebView webView = Pages.shown(activity, R.id.video_webview);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // A listed app link is swallowed: the call returns true and no activity is started.
        assertTrue(client.shouldOverrideUrlLoading(webView, "alipays://platformapi/startapp"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A web link returns false, so the WebView loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(webView, Pages.home() + "/a.html"));

        // Any other scheme is handed to the system as an ACTION_VIEW intent on the same URL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "weixin://dl/business"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("weixin://dl/business", started.getDataString());
    }

    @Test
    public void errorHidesPageSslErrorCancelsAndFinishedPageShowsTabBar() {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            WebView webView = Pages.showTab(activity, tab);
            WebViewClient client = shadowOf(webView).getWebViewClient();

            client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host", Pages.home());
            assertEquals(View.GONE, webView.getVisibility());

            SslErrorHandler handler = Shadow.newInstanceOf(SslErrorHandler.class);
            // The handler is cancelled, so a page with a certificate error does not load.
            client.onReceivedSslError(webView, handler, null);
            assertTrue(shadowOf(handler).wasCancelCalled());

            // The bar is hidden first, so the check proves that onPageFinished is what shows it
            // again.
            activity.tabBar.setVisibility(View.GONE);
            client.onPageFinished(webView, Pages.home());
            assertEquals(View.VISIBLE, activity.tabBar.getVisibility());
        }
    }

    @Test
    public void loadingPageGetsTheSiteHideScriptAndAlertsShowAsToasts() {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            WebChromeClient chrome = shadowOf(Pages.showTab(activity, tab)).getWebChromeClient();
            List<String> injected = new ArrayList<>();
            // An anonymous WebView records every loadUrl call, because the chrome client injects
            // its scripts as javascript: URLs.
            chrome.onProgressChanged(new WebView(activity) {
                @Override
                public void loadUrl(String url) {
                    injected.add(url);
                }
            }, 50);
            // m.zuowen8.com's script hides its content_a block, m.leleketang.com's the uch_logo
            assertTrue(injected.stream().anyMatch(url -> url.contains("content_a")));
            assertFalse(injected.stream().anyMatch(url -> url.contains("uch_logo")));
            // The setInterval call, which runs hideOther every 100 ms, is injected last.
            assertEquals("javascript:setInterval(hideOther,100);", injected.get(injected.size() - 1));

            boolean[] confirmed = {false};
            // The lambda is the JsResult's receiver, so confirmed flips only if the client
            // confirms the alert.
            assertTrue(chrome.onJsAlert(null, Pages.home(), "hello " + tab, new JsResult(result -> confirmed[0] = true)));
            // The alert text appears as a toast instead of a dialog.
            assertEquals("hello " + tab, ShadowToast.getTextOfLatestToast());
            assertTrue(confirmed[0]);
        }
    }

    @Test
    public void defaultVideoPosterIsTheVideoIcon() {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            Bitmap poster = shadowOf(Pages.showTab(activity, tab)).getWebChromeClient().getDefaultVideoPoster();
            // sameAs compares size, configuration and pixels, so the poster has to match the
            // decoded videoicon drawable.
            assertTrue(poster.sameAs(BitmapFactory.decodeResource(activity.getResources(), R.drawable.videoicon)));
        }
    }
}
