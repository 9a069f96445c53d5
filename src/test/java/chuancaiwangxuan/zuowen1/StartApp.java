/*
 * Runs the app the way a device launches it, finding the launcher activity from the manifest
 * instead of naming it. It then prints which tab is selected and what each page has loaded, first
 * on tab one and again after switching to tab two. It asserts nothing: a crash during start, or
 * the printed lines, are its result.
 */
package chuancaiwangxuan.zuowen1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Starts the app (README): the manifest's launcher activity, run past each tab's splash ad. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity, and the next line then throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("launcher: " + launcher.getName());
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        // Ten seconds lets the five-second splash ad run out, so the page goes on to load home.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        print(activity);
        activity.findViewById(R.id.tab_two).performClick();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        print(activity);
    }

    private static void print(FragmentActivity activity) {
        TextView tabOne = activity.findViewById(R.id.tab_one);
        TextView tabTwo = activity.findViewById(R.id.tab_two);
        // The selected button names the shown tab.
        System.out.println("tab shown: " + (tabOne.isSelected() ? tabOne : tabTwo).getText());
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            WebView webView = page.getView().findViewById(R.id.video_webview);
            System.out.println("  " + page.getClass().getSimpleName() + (page.isVisible() ? " (shown)" : "") + " loaded: " + shadowOf(webView).getLastLoadedUrl());
        }
    }
}
