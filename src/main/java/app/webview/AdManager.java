/*
 * Starts the ad SDK with the application context at most once per process and hands out its
 * manager; getAdManager only forwards to TTAdSdk, so init has to run first.
 */
package app.webview;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Sets the ad SDK up once and hands out its manager. */
public class AdManager {
    private static boolean initialized;

    public static synchronized void init(Context context) {
        if (!initialized) {
            TTAdSdk.init(context.getApplicationContext());
            initialized = true;
        }
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
