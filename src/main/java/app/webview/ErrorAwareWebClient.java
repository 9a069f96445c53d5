package app.webview;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

class ErrorAwareWebClient extends WebViewFragment.PageWebViewClient {
    private final WebViewFragment fragment;

    ErrorAwareWebClient(WebViewFragment fragment) {
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        WebViewFragment.getWebView(fragment).setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    @Override
    public void onPageFinished(WebView view,String url){
        if (WebViewFragment.getLoadMode(fragment) == 0 ||WebViewFragment.getLoadMode(fragment)==1) {
            WebViewFragment.getHostActivity(fragment).tabBar.setVisibility(View.VISIBLE);
        }
        else{
            WebViewFragment.getHostActivity(fragment).tabBar.setVisibility(View.GONE);
        }
        super.onPageFinished(view,url);
    }


}
