/*
 * Reads each setting as a string resource through the Application instance, so any call before
 * HGHUEApplicationController.onCreate has stored that instance throws a NullPointerException. The
 * daily limit comes back as text and its caller parses it.
 */
package app.webview.util;

import chuancaiwangxuan.zuowen1.HGHUEApplicationController;
import chuancaiwangxuan.zuowen1.R;

/** The app's settings, from res/values/config.xml. */
public class ServerConfig {
    public static String getHomeUrl() {
        return get(R.string.home_url);
    }

    public static String getDailyLimit() {
        return get(R.string.daily_limit);
    }

    public static String getLimitFlag() {
        return get(R.string.limit_flag);
    }

    public static String getStatsUrl() {
        return get(R.string.stats_url);
    }

    private static String get(int id) {
        return HGHUEApplicationController.getInstance().getString(id);
    }
}
