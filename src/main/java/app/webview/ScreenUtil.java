package app.webview;

import android.content.Context;

/**
 * Returns the display's width and height in pixels, widened to float, from the context's resource
 * display metrics.
 */
public class ScreenUtil {
    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
