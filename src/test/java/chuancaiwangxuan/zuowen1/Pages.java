/*
 * Test helpers that start the launcher activity fully, read the app's shared preferences, build
 * the day stamp the app stores, and find views in whichever tab page is shown.
 */
package chuancaiwangxuan.zuowen1;

import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.webview.util.ServerConfig;

/** Starts the app as its launcher does and finds its pages. */
public final class Pages {
    /** The tab buttons, tab 1 first. */
    public static final int[] TABS = {R.id.tab_one, R.id.tab_two};

    public static HGHUVaTabActivity start() {
        // setup runs the activity from create through resume, so tab one is already shown and its
        // ad requested when this returns.
        return Robolectric.buildActivity(HGHUVaTabActivity.class).setup().get();
    }

    public static String home() {
        return "http://" + ServerConfig.getHomeUrl();
    }

    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SamSarah", 0);
    }

    public static String today() {
        Calendar now = Calendar.getInstance();
        // Year, then zero-padded month and day; Calendar months start at 0, hence the +1.
        return String.format("%d%02d%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    /** The tab page that is shown. */
    public static Fragment shownPage(HGHUVaTabActivity activity) {
        // The first visible page wins; a hidden page reports itself as not visible.
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) {
                return page;
            }
        }
        throw new AssertionError("no page shown");
    }

    /** The shown page's view with the given id. */
    public static <T extends View> T shown(HGHUVaTabActivity activity, int id) {
        return shownPage(activity).getView().findViewById(id);
    }

    /** Chooses the tab by its button and returns its page's WebView. */
    public static WebView showTab(HGHUVaTabActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        // Works straight after the click because showTab commits the switch synchronously.
        return shown(activity, R.id.video_webview);
    }
}
