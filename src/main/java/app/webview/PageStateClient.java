package app.webview;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public class PageStateClient extends WebPageFragment.WebClient {
    private final WebPageFragment fragment;

    public PageStateClient(WebPageFragment webPageFragment) {
        webPageFragment.super();
        fragment = webPageFragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (fragment.loadState == 0 || fragment.loadState == 1) {
            fragment.hostActivity.tabBar.setVisibility(View.VISIBLE);
        } else {
            fragment.hostActivity.tabBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        fragment.webView.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
