/*
 * Builds the report address once, from the given URL or else the configured stats URL, with the
 * package name added as a query parameter. Each report call then starts a new thread that sends
 * one GET and ignores the answer.
 */
package stats;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import app.webview.util.ServerConfig;

/** Sends one HTTP GET naming the app's package to the stats server, off the main thread. */
public class StatsReporter {
    private static final String TAG = "StatsReporter";

    private final String reportUrl;

    public StatsReporter(Context context, String url) {
        String base = url != null ? url : ServerConfig.getStatsUrl();
        reportUrl = Uri.parse(base).buildUpon().appendQueryParameter("package", context.getPackageName()).toString();
    }

    public void report() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(reportUrl).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Asking for the response code is what sends the request; the body is never
                    // read.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // Failures, timeouts included, are only logged and never retried.
                    Log.w(TAG, "stats report to " + reportUrl + " failed", e);
                }
            }
        }).start();
    }
}
