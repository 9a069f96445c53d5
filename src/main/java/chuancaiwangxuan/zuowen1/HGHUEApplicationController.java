/*
 * Keeps the running Application in a static field for code that has no Context, and reads the
 * daily ad allowance once when the process starts.
 */
package chuancaiwangxuan.zuowen1;

import android.app.Application;
import android.content.Context;

import app.webview.util.ServerConfig;

public class HGHUEApplicationController extends Application {
    /** Ads a day. */
    public static int dailyAdCount;
    /** Milliseconds that one watched ad unlocks the pages. */
    public static long lockInterval = 30 * 60 * 1000L;

    private static HGHUEApplicationController instance;

    public static HGHUEApplicationController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs after the instance is set, because ServerConfig reads through it; a daily_limit
        // that is not an integer throws NumberFormatException here.
        dailyAdCount = Integer.parseInt(ServerConfig.getDailyLimit());
    }

    public Context getAppContext() {
        return getApplicationContext();
    }
}
