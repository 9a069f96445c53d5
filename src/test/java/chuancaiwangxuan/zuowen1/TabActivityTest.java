/*
 * Checks tab switching, full-screen video and the back key through the activity and the pages'
 * chrome clients under Robolectric. Video callbacks are called directly on each page's
 * WebChromeClient. Back presses go straight to onKeyDown, so what is tested is the path from the
 * activity to the visible page.
 */
package chuancaiwangxuan.zuowen1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.webview.WebPageFragment;
import app.webview.WebViewFragment;

@RunWith(RobolectricTestRunner.class)
public class TabActivityTest {
    @Test
    public void startsOnTabOneAndTabTwoCanBeChosen() {
        HGHUVaTabActivity activity = Pages.start();
        assertEquals(View.VISIBLE, activity.tabBar.getVisibility());
        assertTrue(activity.findViewById(R.id.tab_one).isSelected());
        assertTrue(Pages.shownPage(activity) instanceof WebViewFragment);

        activity.findViewById(R.id.tab_two).performClick();
        assertTrue(activity.findViewById(R.id.tab_two).isSelected());
        assertTrue(Pages.shownPage(activity) instanceof WebPageFragment);
    }

    @Test
    public void fullscreenVideoShowsInLandscapeAndHidesBackToPortrait() {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            WebView webView = Pages.showTab(activity, tab);
            boolean[] hidden = {false};
            View video = new View(activity);
            // The lambda stands in for the custom view callback, so hidden records whether the
            // page calls it when leaving full screen.
            shadowOf(webView).getWebChromeClient().onShowCustomView(video, () -> hidden[0] = true);
            ViewGroup videoContainer = Pages.shown(activity, R.id.video_view);
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
            // The video view goes into the page's video_view container while the WebView is
            // hidden.
            assertSame(video, videoContainer.getChildAt(0));
            assertEquals(View.VISIBLE, videoContainer.getVisibility());
            assertEquals(View.GONE, webView.getVisibility());

            shadowOf(webView).getWebChromeClient().onHideCustomView();
            // Leaving full screen sets portrait, whatever orientation was held before.
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
            assertTrue(hidden[0]);
            assertEquals(0, videoContainer.getChildCount());
            assertEquals(View.VISIBLE, webView.getVisibility());
        }
    }

    @Test
    public void backClosesVideoThenGoesBackInHistory() {
        HGHUVaTabActivity activity = Pages.start();
        for (int tab : Pages.TABS) {
            WebView webView = Pages.showTab(activity, tab);
            shadowOf(webView).getWebChromeClient().onShowCustomView(new View(activity), () -> { });
            // While a video is full screen, back only closes it and reports the key as handled.
            assertTrue(back(activity));
            assertEquals(View.VISIBLE, webView.getVisibility());

            // some video pages go back to the first entry
            shadowOf(webView).pushEntryToHistory("http://first.example/");
            // A current entry whose URL holds /msite/prd/detail.html makes back load the first
            // history entry with loadUrl instead of stepping back once.
            shadowOf(webView).pushEntryToHistory("http://video.example/msite/prd/detail.html");
            assertTrue(back(activity));
            assertEquals("http://first.example/", shadowOf(webView).getLastLoadedUrl());
        }
        WebView tabOne = Pages.showTab(activity, R.id.tab_one);
        // After the loop, tab one gets a plain current entry, so back takes the ordinary goBack
        // path, counted once.
        shadowOf(tabOne).pushEntryToHistory("http://second.example/");
        assertTrue(back(activity));
        assertEquals(1, shadowOf(tabOne).getGoBackInvocations());
    }

    @Test
    public void backAtFirstPageOpensQuitDialogThatCancelCloses() {
        HGHUVaTabActivity activity = Pages.start();
        // A fresh page has no history to go back in, so back opens the quit dialog and still
        // returns true.
        assertTrue(back(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Clicking the cancel view reaches the dialog's listener, which dismisses it.
        dialog.findViewById(R.id.textView_canel).performClick();
        assertFalse(dialog.isShowing());
    }

    private static boolean back(HGHUVaTabActivity activity) {
        // Sends only the key-down event, straight to onKeyDown and with no key-up, so the return
        // value is the handled flag.
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
