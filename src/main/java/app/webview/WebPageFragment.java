package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.webview.util.NetworkUtil;
import app.webview.util.ServerConfig;

import chuancaiwangxuan.zuowen1.HGHUEApplicationController;
import chuancaiwangxuan.zuowen1.HGHUQuitDialog;
import chuancaiwangxuan.zuowen1.HGHUVaTabActivity;
import chuancaiwangxuan.zuowen1.R;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.io.IOException;
import java.util.Calendar;

import stats.StatsReporter;

public class WebPageFragment extends Fragment {
    public FrameLayout videoContainer;
    public View customView;
    public String currentUrl;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public ChromeClient chromeClient;
    public WebView webView;
    public String todayDate;
    public String savedDate;
    public HGHUQuitDialog quitDialog;
    public TTAdNative adNative;
    public FrameLayout splashContainer;
    public HGHUVaTabActivity hostActivity;
    public String startUrl = null;
    public int adMode = 1;
    public int adSkipped = 0;
    public int showCount = 1;
    public int loadState = 1;
    public long startTime = 0;
    public boolean expressAdEnabled = false;
    public String codeId = "";
    public Boolean fullscreenEnabled = true;

    private static final int TARGET_WIDTH = 1080;
    private static final int TARGET_HEIGHT = 1920;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (HGHUVaTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.subfragment, container, false);

        videoContainer = rootView.findViewById(R.id.video_view);
        webView = rootView.findViewById(R.id.video_webview);
        splashContainer = rootView.findViewById(R.id.msplash_container);

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);

        webSettings.setGeolocationDatabasePath(hostActivity.getDir("databases", Context.MODE_PRIVATE).getPath());
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        chromeClient = new ChromeClient();
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new PageStateClient(this));

        SharedPreferences sp = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        adMode = Integer.parseInt(sp.getString("mCirDialog", "1"));
        startUrl = ServerConfig.getHomeUrl();

        startTime = sp.getLong("starttime1", 0);
        if (adMode == 0 || (adMode == 1 && System.currentTimeMillis() - startTime < HGHUEApplicationController.lockInterval)) {
            webView.loadUrl("http://" + ServerConfig.getHomeUrl());
        }

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshDailyState();
            SharedPreferences sp = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
            adMode = Integer.parseInt(sp.getString("mCirDialog", "1"));
            if (!todayDate.equals(savedDate)) {
                showCount = Integer.parseInt(ServerConfig.getDailyLimit());
            } else {
                showCount = Integer.parseInt(sp.getString("cishuvalue", "1"));
            }

            startTime = sp.getLong("starttime1", 0);
            if (adMode == 1 && System.currentTimeMillis() - startTime > HGHUEApplicationController.lockInterval) {
                adSkipped = 0;
                startSession("");
            } else if (!NetworkUtil.isOnline(getActivity())) {
                Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class WebClient extends WebViewClient {
        WebResourceResponse adblock_response;

        WebClient() {
        }

        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String lowerUrl = url.toLowerCase();
            currentUrl = lowerUrl;
            if (AssetFilter.shouldReplace(hostActivity, lowerUrl)) {
                try {
                    this.adblock_response = new WebResourceResponse("image/png", "UTF-8", hostActivity.getAssets().open(AssetFilter.replacementAsset));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return this.adblock_response;
            } else if (!AssetFilter.shouldBlock(hostActivity, lowerUrl)) {
                return super.shouldInterceptRequest(view, lowerUrl);
            } else {
                return new WebResourceResponse(null, null, null);
            }
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url == null) {
                return false;
            }
            if (AssetFilter.shouldBlock(hostActivity, url)) {
                return true;
            }
            if (url.startsWith("cashier.iqiyi.com/cashier/cashier/cashier.html") || url.startsWith("") || url.startsWith("")) {
                return true;
            }
            try {
                if (url.startsWith("https://") || url.startsWith("http://")) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                return true;
            }
        }
    }

    public class ChromeClient extends WebChromeClient {
        private View progressVideo = null;
        private Bitmap videoImg;

        ChromeClient() {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            videoContainer.removeView(customView);
            customView = null;
            videoContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }

        public Bitmap getDefaultVideoPoster() {
            if (videoImg == null) {
                videoImg = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return videoImg;
        }

        public View getVideoLoadingProgressView() {
            return progressVideo;
        }

        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        // Injects a script that repeatedly hides unwanted page elements of the loaded site
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (startUrl == null || (startUrl != null && startUrl.contains("m.leleketang.com"))) {
                view.loadUrl("javascript:function hideOther() {if(document.getElementsByClassName('uch_logo')[0])document.getElementsByClassName('uch_logo')[0].style.display='none';if(document.getElementsByClassName('h_user_login')[0])document.getElementsByClassName('h_user_login')[0].style.display='none';if(document.getElementsByClassName('uc_footer')[0])document.getElementsByClassName('uc_footer')[0].style.display='none';if(document.getElementsByClassName('banner_box')[0])document.getElementsByClassName('banner_box')[0].style.display='none';if(document.getElementsByClassName('composition_logo')[0])document.getElementsByClassName('composition_logo')[0].style.display='none';if(document.getElementsByClassName('module_header ellipsis')[2])document.getElementsByClassName('module_header ellipsis')[2].style.display='none';if(document.getElementsByClassName('module_header ellipsis')[3])document.getElementsByClassName('module_header ellipsis')[3].style.display='none';if(document.getElementsByClassName('label')[0])document.getElementsByClassName('label')[0].style.display='none';if(document.getElementsByClassName('sc_box').length>0){var box=document.getElementsByClassName('sc_box');for(var i = 0;i<(box.length);i++){if(box[i])box[i].style.display='none';}}if(document.getElementsByClassName('idiom_comment')[0])document.getElementsByClassName('idiom_comment')[0].style.display='none';if(document.getElementsByClassName('riddle_comment')[0])document.getElementsByClassName('riddle_comment')[0].style.display='none';if(document.getElementsByClassName('user_card_in_part')[1])document.getElementsByClassName('user_card_in_part')[1].style.display='none';if(document.getElementsByClassName('my_cr_message_new poping')[0])document.getElementsByClassName('my_cr_message_new poping')[0].style.display='none';if(document.getElementsByClassName('message_box')[0])document.getElementsByClassName('message_box')[0].innerHTML = '飞速更新中';if(document.getElementsByClassName('unlock_mask no_text_select')[0])document.getElementsByClassName('unlock_mask no_text_select')[0].style.display='none';if(document.getElementsByClassName('composition_bottom_center').length>0){box=document.getElementsByClassName('composition_bottom_center');if(box[0].getElementsByTagName('div').length>0){var portal=box[0].getElementsByTagName('div');if(portal[0])portal[0].style.display='none';}}if(document.getElementsByClassName('pinyin')[0])document.getElementsByClassName('pinyin')[0].style.display='none';if(document.getElementById('cat_4'))document.getElementById('cat_4').style.display='none';if(document.getElementById('cat_5'))document.getElementById('cat_5').style.display='none';}");
                view.loadUrl("javascript:setInterval(hideOther,100);");
            }
            if (startUrl != null && startUrl.contains("zw.chazidian.com")) {
                view.loadUrl("");
                view.loadUrl("javascript:setInterval(hideOther,100);");
            }
            if (startUrl != null && startUrl.contains("")) {
                view.loadUrl("javascript:function hideOther() {if(document.getElementsByClassName('m')[0])document.getElementsByClassName('m')[0].style.display='none';if(document.getElementsByClassName('r')[0])document.getElementsByClassName('r')[0].style.display='none';if(document.getElementById('footer'))document.getElementById('footer').style.display='none';if(document.getElementsByClassName('content_a')[0])document.getElementsByClassName('content_a')[0].style.display='none';if(document.getElementsByClassName('content_b')[0])document.getElementsByClassName('content_b')[0].style.display='none';if(document.getElementsByClassName('content_c')[0])document.getElementsByClassName('content_c')[0].style.display='none';if(document.getElementsByClassName('ar-author')[0])document.getElementsByClassName('ar-author')[0].style.display='none';if(document.getElementsByClassName('gfdb_btn').length>0){var box=document.getElementsByClassName('gfdb_btn');for(var i = 0;i<(box.length);i++){if(box[i])box[i].style.display='none';}}}");
                view.loadUrl("javascript:setInterval(hideOther,100);");
            }
            if (startUrl != null && startUrl.contains("")) {
                view.loadUrl("javascript:function hideOther() {if(document.getElementsByClassName('qk_index_yqlj')[0])document.getElementsByClassName('qk_index_yqlj')[0].style.display='none';if(document.getElementsByClassName('ft_wp')[0])document.getElementsByClassName('ft_wp')[0].style.display='none';if(document.getElementById('jz52top'))document.getElementById('jz52top').style.display='none';if(document.getElementsByClassName('rights')[0])document.getElementsByClassName('rights')[0].style.display='none';}");
                view.loadUrl("javascript:setInterval(hideOther,100);");
            }
            if (startUrl != null && startUrl.contains("")) {
                view.loadUrl("javascript:function hideOther() {if(document.getElementsByClassName('head_box')[0])document.getElementsByClassName('head_box')[0].style.display='none';if(document.getElementsByClassName('footer')[0])document.getElementsByClassName('footer')[0].style.display='none';if(document.getElementsByClassName('s_header')[0])document.getElementsByClassName('s_header')[0].style.display='none';if(document.getElementsByClassName('download_card')[0])document.getElementsByClassName('download_card')[0].style.display='none';if(document.getElementsByClassName('related_article')[0])document.getElementsByClassName('related_article')[0].style.display='none';if(document.getElementsByClassName('danyuan').length>0){box=document.getElementsByClassName('danyuan');if(box[0].getElementsByTagName('a').length>0){var portal=box[0].getElementsByTagName('a');if(portal[17])portal[17].style.display='none';if(portal[18])portal[18].style.display='none';if(portal[19])portal[19].style.display='none';}}if(document.getElementsByClassName('header').length>0){var inner=document.getElementsByClassName('header');if(inner[0].getElementsByClassName('sidebar').length>0){var topb=inner[0].getElementsByClassName('sidebar');if(topb[0].getElementsByTagName('a').length>0){var btn=topb[0].getElementsByTagName('a');if(btn[0])btn[0].innerHTML = '作文大全';}}}if(document.getElementsByClassName('main').length>0){if(document.getElementsByClassName('content').length>0){box=document.getElementsByClassName('content');if(box[0].getElementsByTagName('div').length>0){var portal=box[0].getElementsByTagName('div');if(portal[0])portal[0].style.display='none';if(portal[1])portal[1].style.display='none';if(portal[9])portal[9].style.display='none';}}if(document.getElementsByClassName('download_card')[0])document.getElementsByClassName('download_card')[0].style.display='none';if(document.getElementsByTagName('div')[13])document.getElementsByTagName('div')[13].style.display='none';if(document.getElementsByTagName('div')[14])document.getElementsByTagName('div')[14].style.display='none';if(document.getElementsByTagName('div')[15])document.getElementsByTagName('div')[15].style.display='none';if(document.getElementsByTagName('div')[16])document.getElementsByTagName('div')[16].style.display='none';if(document.getElementsByTagName('div')[17])document.getElementsByTagName('div')[17].style.display='none';if(document.getElementsByTagName('div')[18])document.getElementsByTagName('div')[18].style.display='none';if(document.getElementsByClassName('download_fixed')[0])document.getElementsByClassName('download_fixed')[0].style.display='none';}}");
                view.loadUrl("javascript:setInterval(hideOther,100);");
            }
        }

        public void onShowCustomView(View view, CustomViewCallback callback) {
            hostActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            videoContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    public boolean isCustomViewShowing() {
        return customView != null;
    }

    // Resets the daily ad counter when the stored date differs from today
    public void refreshDailyState() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        todayDate = String.format("%d%02d%02d", year, month, day);
        SharedPreferences sp = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE);
        savedDate = sp.getString("", "0");
        showCount = Integer.parseInt(sp.getString("nicecishuvalue", "1"));
        if (todayDate.equals(savedDate) && showCount == 0) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit();
            editor.putString("mCirDialog", "0");
            editor.commit();
        } else if (!todayDate.equals(savedDate)) {
            showCount = HGHUEApplicationController.dailyAdCount;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit();
            editor.putString("nicecishuvalue", String.valueOf(showCount));
            editor.putString("mCirDialog", "1");
            editor.putLong("starttime1", 0);
            editor.commit();
        } else {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit();
            editor.putString("mCirDialog", "1");
            editor.commit();
        }
    }

    public void skipAdAndLoad() {
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit();
        showCount--;
        if (showCount > 0) {
            editor.putString("mCirDialog", "1");
        } else {
            editor.putString("mCirDialog", "0");
        }
        editor.putString("nicecishuvalue", String.valueOf(showCount));
        editor.putString("cishuvalue", String.valueOf(showCount));
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        editor.putString("", String.format("%d%02d%02d", year, month, day));
        editor.commit();
        if (!NetworkUtil.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
            return;
        }
        splashContainer.setVisibility(View.GONE);
        webView.loadUrl("http://" + ServerConfig.getHomeUrl());
    }

    public final void resetExpressFlag() {
        expressAdEnabled = false;
    }

    public final void loadSplashAd() {
        AdManager.init(getActivity());
        adNative = AdManager.getAdManager().createAdNative(getActivity());
        resetExpressFlag();

        splashContainer.setVisibility(View.VISIBLE);

        AdSlot adSlot;
        if (expressAdEnabled) {
            float splashWidth = ScreenUtil.getScreenWidth(getActivity());
            float splashHeight = ScreenUtil.getScreenHeight(getActivity());
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(TARGET_WIDTH, TARGET_HEIGHT)
                    .setExpressViewAcceptedSize(splashWidth, splashHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(TARGET_WIDTH, TARGET_HEIGHT)
                    .build();
        }

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                skipAdAndLoad();
            }

            @Override
            public void onTimeout() {
                skipAdAndLoad();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }
                View splashView = ad.getSplashView();
                if (splashView != null && splashContainer != null && !getActivity().isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(splashView);
                } else {
                    skipAdAndLoad();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onAdSkip() {
                        skipAdAndLoad();
                        adSkipped = 1;
                    }

                    @Override
                    public void onAdTimeOver() {
                        if (adSkipped == 0) {
                            skipAdAndLoad();
                        } else {
                            adSkipped = 1;
                        }
                    }
                });

                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean started = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long allBytes, long curBytes, String fileName, String appName) {
                            if (!started) {
                                started = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long allBytes, long curBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long allBytes, long curBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long allBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    public boolean onBackKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCustomViewShowing()) {
                hideCustomView();
                return true;
            } else if (webView.canGoBack()) {
                if (webView.getVisibility() != View.GONE) {
                    WebBackForwardList forwardList = webView.copyBackForwardList();
                    String currentBoundUrl = forwardList.getItemAtIndex(forwardList.getCurrentIndex()).getUrl();
                    if (!currentBoundUrl.contains("") && !currentBoundUrl.contains("") && !currentBoundUrl.contains("msite/prd/detail.html")) {
                        webView.goBack();
                    } else {
                        webView.loadUrl(forwardList.getItemAtIndex(0).getUrl());
                    }
                }
                return true;
            } else {
                showQuitDialog();
                return true;
            }
        } else {
            return false;
        }
    }

    public final void showQuitDialog() {
        quitDialog = new HGHUQuitDialog(getActivity(), 0, 0, getLayoutInflater().inflate(R.layout.quitdialog_layout, null), R.style.MyUsualDialog, new HGHUQuitDialog.QuitDialogListener() {
            public void onClick(View v) {
                int id = v.getId();
                if (id != R.id.textView_canel) {
                    if (id == R.id.textview_ok) {
                        System.exit(0);
                    }
                } else {
                    quitDialog.cancel();
                }
            }
        });
        quitDialog.setCancelable(false);
        quitDialog.show();
    }

    public final void startSession(String comment) {
        startTime = System.currentTimeMillis();
        if (Integer.parseInt(ServerConfig.getLimitFlag()) == 1) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("SamSarah", Context.MODE_PRIVATE).edit();
            editor.putLong("starttime1", System.currentTimeMillis());
            editor.commit();
            new StatsReporter(HGHUEApplicationController.getInstance().getAppContext(), null).report();
            loadSplashAd();
        }
    }
}
