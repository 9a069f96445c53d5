package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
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

import stats.StatsReporter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Browser fragment that hosts a full-screen WebView inside the tab container.
 *
 * It restores the daily ad-limit counter, manages video fullscreen transitions,
 * hides unwanted page regions, and shows the splash ad when the reward quota is exhausted.
 */
public class WebViewFragment extends Fragment {
    private static final String SHARED_PREFS_NAME = "SamSarah";
    private static final String REMAINING_ADS_KEY = "jdjmcishuvalue";
    private static final String CIRCULATION_CONTROL_KEY = "mtenCirDialog";
    private static final String TIMESTAMP_KEY = "starttime2";
    private static final String SPLASH_CODE_ID = "YOUR_SPLASH_CODE_ID";
    private static final int AD_WAIT_TIMEOUT_MS = 3000;

    private boolean expressAd = false;
    private int splashSkipped = 0;
    private int remainingCount = 1;
    private int loadMode = 1;

    private long startTime = 0L;

    private String todayDate;
    private String savedDate;
    private String pageUrl = null;
    private String codeId = SPLASH_CODE_ID;

    private TTAdNative adNative;
    private Boolean fullscreenEnabled = true;
    private FrameLayout videoContainer;
    private FrameLayout splashContainer;
    private HGHUQuitDialog quitDialog;

    private HGHUVaTabActivity hostActivity;
    private WebView webView;
    private WebChromeClient chromeClient;

    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private String currentUrl;
    private int dialogFlag = 1;

    // 供 ErrorAwareWebClient 访问
    static WebView getWebView(WebViewFragment fragment) {
        return fragment.webView;
    }

    static int getLoadMode(WebViewFragment fragment) {
        return fragment.loadMode;
    }

    static HGHUVaTabActivity getHostActivity(WebViewFragment fragment) {
        return fragment.hostActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = (HGHUVaTabActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {

        View result = inflater.inflate(R.layout.subfragment, container, false);

        videoContainer = result.findViewById(R.id.video_view);
        webView = result.findViewById(R.id.video_webview);
        splashContainer = result.findViewById(R.id.msplash_container);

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
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        chromeClient = new VideoChromeClient();

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new ErrorAwareWebClient(this));

        SharedPreferences prefs = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        dialogFlag = Integer.parseInt(prefs.getString(CIRCULATION_CONTROL_KEY, "1"));
        pageUrl = ServerConfig.getHomeUrl();

        startTime = prefs.getLong(TIMESTAMP_KEY, 0);

        if(dialogFlag==0||
            (dialogFlag==1&&System.currentTimeMillis()-startTime<HGHUEApplicationController.lockInterval)){
            webView.loadUrl("http://"+ ServerConfig.getHomeUrl());//初始网页
        }
        return result;
    }

    public class VideoChromeClient extends WebChromeClient {
        private Bitmap videoPoster;
        private View loadingView;

        @Override
        public Bitmap getDefaultVideoPoster() {
            if (videoPoster == null) {
                videoPoster = BitmapFactory.decodeResource(getResources(), R.drawable.videoicon);
            }
            return videoPoster;
        }

        @Override
        public View getVideoLoadingProgressView() {
            return loadingView;
        }

        @Override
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

        @Override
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

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Toast.makeText(hostActivity, message, Toast.LENGTH_LONG).show();
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            final String shareUrl1 = "m.leleketang.com";//页面加载过程中屏蔽该网站的模块
            if ((pageUrl == null) || ((pageUrl != null) && (pageUrl.contains(shareUrl1)))) {
                view.loadUrl(
                        "javascript:function hideOther() {if(document.getElementsByClassName('uch_logo')[0])document.getElementsByClassName('uch_logo')[0].style.display='none';if(document.getElementsByClassName('h_user_login')[0])document.getElementsByClassName('h_user_login')[0].style.display='none';if(document.getElementsByClassName('uc_footer')[0])document.getElementsByClassName('uc_footer')[0].style.display='none';if(document.getElementsByClassName('banner_box')[0])document.getElementsByClassName('banner_box')[0].style.display='none';if(document.getElementsByClassName('composition_logo')[0])document.getElementsByClassName('composition_logo')[0].style.display='none';if(document.getElementsByClassName('module_header ellipsis')[2])document.getElementsByClassName('module_header ellipsis')[2].style.display='none';if(document.getElementsByClassName('module_header ellipsis')[3])document.getElementsByClassName('module_header ellipsis')[3].style.display='none';if(document.getElementsByClassName('label')[0])document.getElementsByClassName('label')[0].style.display='none';if(document.getElementsByClassName('sc_box').length>0){" +
                                "var box=document.getElementsByClassName('sc_box');for(var i = 0;i<(box.length);i++){if(box[i])box[i].style.display='none';}}" +
                                "if(document.getElementsByClassName('idiom_comment')[0])document.getElementsByClassName('idiom_comment')[0].style.display='none';if(document.getElementsByClassName('riddle_comment')[0])document.getElementsByClassName('riddle_comment')[0].style.display='none';if(document.getElementsByClassName('user_card_in_part')[1])document.getElementsByClassName('user_card_in_part')[1].style.display='none';if(document.getElementsByClassName('my_cr_message_new poping')[0])document.getElementsByClassName('my_cr_message_new poping')[0].style.display='none';if(document.getElementsByClassName('message_box')[0])document.getElementsByClassName('message_box')[0].innerHTML = '飞速更新中';if(document.getElementsByClassName('unlock_mask no_text_select')[0])document.getElementsByClassName('unlock_mask no_text_select')[0].style.display='none';if(document.getElementsByClassName('composition_bottom_center').length>0){box=document.getElementsByClassName('composition_bottom_center');if(box[0].getElementsByTagName('div').length>0){var portal=box[0].getElementsByTagName('div');if(portal[0])portal[0].style.display='none';" +
                                "}}if(document.getElementsByClassName('pinyin')[0])document.getElementsByClassName('pinyin')[0].style.display='none';if(document.getElementById('cat_4'))document.getElementById('cat_4').style.display='none';if(document.getElementById('cat_5'))document.getElementById('cat_5').style.display='none';" +
                                "}");
                view.loadUrl(
                        "javascript:setInterval(hideOther,100);");
            }

            final String shareUrl2 = "zw.chazidian.com";//页面加载过程中屏蔽该网站的模块
            if (((pageUrl != null) && (pageUrl.contains(shareUrl2)))) {

                view.loadUrl(
                        "javascript:function hideOther() {if(document.getElementsByTagName('figure')[0])document.getElementsByTagName('figure')[0].style.display='none';if(document.getElementsByClassName('infofooer')[0])document.getElementsByClassName('infofooer')[0].style.display='none';if(document.getElementsByClassName('download_card')[0])document.getElementsByClassName('download_card')[0].style.display='none';if(document.getElementsByClassName('downshowa')[0])document.getElementsByClassName('downshowa')[0].style.display='none';if(document.getElementsByTagName('iframe').length>0){"+
                                "var iframe=document.getElementsByTagName('iframe');for(var i = 0;i<(iframe.length);i++){iframe[i].style.display='none';}}if(document.getElementsByClassName('crumbs').length>0){"+
                                "if(document.getElementsByClassName('advert-box').length>0){var box=document.getElementsByClassName('advert-box');for(var i = 0;i<(box.length);i++){if(box[i])box[i].style.display='none';}}}if(document.getElementsByClassName('logo')[0])document.getElementsByClassName('logo')[0].style.display='none';"+
                                "if(document.getElementById('pinglunList'))document.getElementById('pinglunList').style.display='none';if(document.getElementsByClassName('x_user x_sp_botline')[0])document.getElementsByClassName('x_user x_sp_botline')[0].style.display='none';if(document.getElementsByClassName('x_jilu x_sp_botline x_bottom pllog')[0])document.getElementsByClassName('x_jilu x_sp_botline x_bottom pllog')[0].style.display='none';if(document.getElementsByClassName('playmenu')[0])document.getElementsByClassName('playmenu')[0].style.display='none';if(document.getElementsByClassName('cmt-input')[0])document.getElementsByClassName('cmt-input')[0].style.display='none';if(document.getElementsByClassName('ykplayer').length>0){"+
                                "if(document.getElementsByClassName('m_title').length>0){var box=document.getElementsByClassName('m_title');for(var i = 1;i<(box.length-3);i++){if(box[i])box[i].style.display='none';}}}"+
                                "if(document.getElementsByClassName('x-noticeshow').length>0){var box=document.getElementsByClassName('x-noticeshow');if(box[0].getElementsByClassName('x-errortip').length>0){var item=box[0].getElementsByClassName('x-errortip');if(item[0].getElementsByTagName('span').length>0){var xem=item[0].getElementsByTagName('span');if(xem[0])xem[0].innerHTML = '飞速更新中，敬请期待！';}}}if(document.getElementsByClassName('dx-form dx-form-a dx-form-style-1')[0])document.getElementsByClassName('dx-form dx-form-a dx-form-style-1')[0].style.display='none';"+
                                "if(document.getElementById('tdx_fixed_box'))document.getElementById('tdx_fixed_box').style.display='none';if(document.getElementsByTagName('footer')[0])document.getElementsByTagName('footer')[0].style.display='none';if(document.getElementsByClassName('artDown-fxd')[0])document.getElementsByClassName('artDown-fxd')[0].style.display='none';if(document.getElementsByClassName('top-xiazai-btn')[0])document.getElementsByClassName('top-xiazai-btn')[0].style.display='none';"+
                                "if(document.getElementsByClassName('l l-1')[0])document.getElementsByClassName('l l-1')[0].style.display='none';if(document.getElementsByClassName('header-1').length>0){box=document.getElementsByClassName('header-1');if(box[0].getElementsByTagName('h2').length>0||box[0].getElementsByClassName('f-3').length>0){var portal=box[0].getElementsByTagName('h2');var portal2=box[0].getElementsByClassName('f-3');if(portal[0])portal[0].style.display='none';if(portal2[0])portal2[0].style.display='none';"+
                                 "}}if(document.getElementsByClassName('sotoplogo')[0])document.getElementsByClassName('sotoplogo')[0].style.display='none';"+
                                "if(document.getElementsByClassName('public_footer')[0])document.getElementsByClassName('public_footer')[0].style.display='none';if(document.getElementsByClassName('public_footer_xiala')[0])document.getElementsByClassName('public_footer_xiala')[0].style.display='none';" +
                                "}");
                view.loadUrl(
                        "javascript:setInterval(hideOther,100);");



            }


            final String shareUrl3 = "m.zuowen8.com";//页面加载过程中屏蔽该网站的模块
            if (((pageUrl != null) && (pageUrl.contains(shareUrl3)))) {
                view.loadUrl(
                        "javascript:function hideOther() {if(document.getElementsByClassName('m')[0])document.getElementsByClassName('m')[0].style.display='none';if(document.getElementsByClassName('r')[0])document.getElementsByClassName('r')[0].style.display='none';if(document.getElementById('footer'))document.getElementById('footer').style.display='none';" +
                                "if(document.getElementsByClassName('content_a')[0])document.getElementsByClassName('content_a')[0].style.display='none';if(document.getElementsByClassName('content_b')[0])document.getElementsByClassName('content_b')[0].style.display='none';if(document.getElementsByClassName('content_c')[0])document.getElementsByClassName('content_c')[0].style.display='none';if(document.getElementsByClassName('ar-author')[0])document.getElementsByClassName('ar-author')[0].style.display='none';if(document.getElementsByClassName('gfdb_btn').length>0){var box=document.getElementsByClassName('gfdb_btn');for(var i = 0;i<(box.length);i++){if(box[i])box[i].style.display='none';}}}");
                view.loadUrl(
                        "javascript:setInterval(hideOther,100);");

            }

            final String shareUrl4 = "www.zuowenol.com";//页面加载过程中屏蔽该网站的模块
            if (((pageUrl != null) && (pageUrl.contains(shareUrl4)))) {
                view.loadUrl(
                        "javascript:function hideOther() {if(document.getElementsByClassName('qk_index_yqlj')[0])document.getElementsByClassName('qk_index_yqlj')[0].style.display='none';if(document.getElementsByClassName('ft_wp')[0])document.getElementsByClassName('ft_wp')[0].style.display='none';if(document.getElementById('jz52top'))document.getElementById('jz52top').style.display='none';if(document.getElementsByClassName('rights')[0])document.getElementsByClassName('rights')[0].style.display='none';" +
                                "}");
                view.loadUrl(
                        "javascript:setInterval(hideOther,100);");

            }


            final String shareUrl5 = "m.t262.com";//页面加载过程中屏蔽该网站的模块
            if (((pageUrl != null) && (pageUrl.contains(shareUrl5)))) {
                view.loadUrl(
                        "javascript:function hideOther() {if(document.getElementsByClassName('head_box')[0])document.getElementsByClassName('head_box')[0].style.display='none';if(document.getElementsByClassName('footer')[0])document.getElementsByClassName('footer')[0].style.display='none';if(document.getElementsByClassName('s_header')[0])document.getElementsByClassName('s_header')[0].style.display='none';if(document.getElementsByClassName('download_card')[0])document.getElementsByClassName('download_card')[0].style.display='none';if(document.getElementsByClassName('related_article')[0])document.getElementsByClassName('related_article')[0].style.display='none';if(document.getElementsByClassName('danyuan').length>0){box=document.getElementsByClassName('danyuan');if(box[0].getElementsByTagName('a').length>0){var portal=box[0].getElementsByTagName('a');if(portal[17])portal[17].style.display='none';if(portal[18])portal[18].style.display='none';if(portal[19])portal[19].style.display='none';}}if(document.getElementsByClassName('header').length>0){var inner=document.getElementsByClassName('header');if(inner[0].getElementsByClassName('sidebar').length>0){var topb=inner[0].getElementsByClassName('sidebar');if(topb[0].getElementsByTagName('a').length>0){var btn=topb[0].getElementsByTagName('a');if(btn[0])btn[0].innerHTML = '作文大全';}" +
                                "}}if(document.getElementsByClassName('main').length>0){"+
                                "if(document.getElementsByClassName('content').length>0){box=document.getElementsByClassName('content');if(box[0].getElementsByTagName('div').length>0){var portal=box[0].getElementsByTagName('div');if(portal[0])portal[0].style.display='none';if(portal[1])portal[1].style.display='none';" +
                                 "if(portal[9])portal[9].style.display='none';}}if(document.getElementsByClassName('download_card')[0])document.getElementsByClassName('download_card')[0].style.display='none';if(document.getElementsByTagName('div')[13])document.getElementsByTagName('div')[13].style.display='none';if(document.getElementsByTagName('div')[14])document.getElementsByTagName('div')[14].style.display='none';if(document.getElementsByTagName('div')[15])document.getElementsByTagName('div')[15].style.display='none';if(document.getElementsByTagName('div')[16])document.getElementsByTagName('div')[16].style.display='none';" +
                                "if(document.getElementsByTagName('div')[17])document.getElementsByTagName('div')[17].style.display='none';if(document.getElementsByTagName('div')[18])document.getElementsByTagName('div')[18].style.display='none';" +
                                 "if(document.getElementsByClassName('download_fixed')[0])document.getElementsByClassName('download_fixed')[0].style.display='none';" +
                                 "}}");


                view.loadUrl(
                        "javascript:setInterval(hideOther,100);");
            }
       }

    }

    public class PageWebViewClient extends WebViewClient {
        private WebResourceResponse cachedResponse;

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            String lowerUrl = url.toLowerCase();
            currentUrl = lowerUrl;

            if (AssetFilter.shouldReplace(hostActivity, lowerUrl)) {
                try {
                    InputStream local = hostActivity.getAssets().open(AssetFilter.replacementAsset);
                    cachedResponse = new WebResourceResponse("image/png", "UTF-8", local);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return cachedResponse;
            } else if (AssetFilter.shouldBlock(hostActivity, lowerUrl)) {
                return new WebResourceResponse(null, null, null);
            } else {
                return super.shouldInterceptRequest(view, lowerUrl);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https://jcyjzx.com/wwxx/1207ywsb.html")) {//屏蔽外链
                return true;
            }
            if (url.startsWith("http://www.yygjuu.club/hmwwxx/")) {//屏蔽外链
                return true;
            }
            if (url.startsWith("alipays:")) {// 屏蔽外链—支付宝
                return true;
            }
            if (url.startsWith("qingtingfm://app:")) {// 屏蔽外链
                return true;

            }
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                startActivity(intent);
            } catch (Exception e) {
                //没有安装可以处理对应url的应用
            }
            return true;
        }
    }

    public boolean hasCustomView() {
        return customView != null;
    }

    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    @Override//窗口可见状态改变时调用
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) { //当前fragment可见时

            //获取时间判定计数器是否要恢复
            refreshUsageState();
            SharedPreferences prefs = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            dialogFlag = Integer.parseInt(prefs.getString(CIRCULATION_CONTROL_KEY, "1"));

            if (!todayDate.equals(savedDate)) {
                remainingCount = Integer.parseInt(ServerConfig.getDailyLimit());
            } else {
                remainingCount = Integer.parseInt(prefs.getString(REMAINING_ADS_KEY, "1"));
            }

            startTime = prefs.getLong(TIMESTAMP_KEY, 0);

            if (dialogFlag == 1 && System.currentTimeMillis() - startTime > HGHUEApplicationController.lockInterval) {

                splashSkipped = 0;
                handleLimitReached("oh...功能被限制了！！！\n您是否愿意观看一段视频广告\n看完以后解锁该功能");
            } else {//开启网络判断
                if (!NetworkUtil.isOnline(getActivity())) {
                    Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public final void handleLimitReached(String addInfo) {
        startTime = System.currentTimeMillis();
        String showpopup = ServerConfig.getLimitFlag();
        if (Integer.parseInt(showpopup) == 1) {
            SharedPreferences prefs = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(TIMESTAMP_KEY, System.currentTimeMillis());
            editor.commit();
            new StatsReporter(HGHUEApplicationController.getInstance().getAppContext(), null).report();
            showSplashAd();
        }
    }

    public final void showSplashAd() {
        AdManager.init(getActivity());
        adNative = AdManager.getAdManager().createAdNative(getActivity());
        resetAdFlag();
        splashContainer.setVisibility(View.VISIBLE);
        AdSlot adSlot;
        if (expressAd) {
            float expressViewWidth = ScreenUtil.getScreenWidth(getActivity());
            float expressViewHeight = ScreenUtil.getScreenHeight(getActivity());
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
        }

        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                resumeAfterSplash();
            }

            @Override
            public void onTimeout() {
                resumeAfterSplash();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                if (ad == null) {
                    return;
                }

                View view = ad.getSplashView();
                if (view != null && splashContainer != null && !getActivity().isFinishing()) {
                    splashContainer.removeAllViews();
                    splashContainer.addView(view);
                } else {
                    resumeAfterSplash();
                }
                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(
                        new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdSkip() {
                                resumeAfterSplash();
                                splashSkipped = 1;
                            }

                            @Override
                            public void onAdTimeOver() {
                                if (splashSkipped == 0) {
                                    resumeAfterSplash();
                                } else {
                                    splashSkipped = 1;
                                }
                            }
                        });
                if (ad.getInteractionType() == 4) {// 下载类广告
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, AD_WAIT_TIMEOUT_MS);

    }

    public final void resetAdFlag() {
        expressAd = false;
    }

    public void resumeAfterSplash() {
        SharedPreferences prefs = hostActivity.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        remainingCount--;
        if (remainingCount > 0) {
            editor.putString(CIRCULATION_CONTROL_KEY, "1");//标志位 表示可以循环
        } else {
            editor.putString(CIRCULATION_CONTROL_KEY, "0");//标志位 表示需要触发限制
        }
        editor.putString("tencishuvalue", String.valueOf(remainingCount));
        editor.putString(REMAINING_ADS_KEY, String.valueOf(remainingCount));

        Calendar nowTime = Calendar.getInstance();
        int mYear = nowTime.get(Calendar.YEAR);
        int mMonth = nowTime.get(Calendar.MONTH) + 1;
        int mDay = nowTime.get(Calendar.DAY_OF_MONTH);
        editor.putString("tenriqi", String.format("%d%02d%02d", mYear, mMonth, mDay));//当天日期
        editor.commit();
        if (!NetworkUtil.isOnline(getActivity())) {
            Toast.makeText(getActivity(), "网络不给力，检查下网络吧", Toast.LENGTH_SHORT).show();
        } else {
            splashContainer.setVisibility(View.GONE);
            webView.loadUrl("http://"+ ServerConfig.getHomeUrl());//初始网页
        }

    }

    public final void showQuitDialog() {
        LayoutInflater minflater = getLayoutInflater();
        View addview = minflater.inflate(R.layout.quitdialog_layout, null);
        quitDialog = new HGHUQuitDialog(getActivity(), 0, 0, addview, R.style.MyUsualDialog, new HGHUQuitDialog.QuitDialogListener() {
            @Override
            public void onClick(View v) {
                int i = v.getId();
                if (i == R.id.textView_canel) {
                    quitDialog.cancel();
                } else if (i == R.id.textview_ok) {
                    System.exit(0);
                }
            }
        });
        quitDialog.setCancelable(false);
        quitDialog.show();
    }

    public boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (hasCustomView()) {
                hideCustomView();
                return true;
            } else if (webView.canGoBack()) {
                if (webView.getVisibility() != View.GONE) {
                    WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();

                    String urlx = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()).getUrl();

                    if (urlx.contains("tv.cctv.com/v/v3") || urlx.contains("tv.cctv.com/v/vs5") || urlx.contains("msite/prd/detail.html")) {
                        webView.loadUrl(mWebBackForwardList.getItemAtIndex(0).getUrl());
                    } else {
                        webView.goBack();
                    }
                }
                return true;
            } else {
                showQuitDialog();
                return true;

            }
        }
        return false;
    }

    public void refreshUsageState(){

        Calendar nowTime=Calendar.getInstance();
        int mYear = nowTime.get(Calendar.YEAR);
        int mMonth = nowTime.get(Calendar.MONTH) + 1;
        int mDay = nowTime.get(Calendar.DAY_OF_MONTH);
        todayDate = String.format("%d%02d%02d", mYear, mMonth, mDay);
        SharedPreferences prefs = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        savedDate = prefs.getString("tenriqi", "0");//查看保存的日期

        remainingCount = Integer.parseInt(prefs.getString("tencishuvalue", "1"));

        if (todayDate.equals(savedDate)&&remainingCount==0){//如果日期不变但是计数器已经为0
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(CIRCULATION_CONTROL_KEY, "0");
            editor.commit();
        }

        else if (!todayDate.equals(savedDate)) {//日期发生了变化
            remainingCount = HGHUEApplicationController.dailyAdCount;
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();

            editor.putString("tencishuvalue", String.valueOf(remainingCount));//恢复每日初始值
            editor.putString(CIRCULATION_CONTROL_KEY, "1");
            editor.putLong(TIMESTAMP_KEY, 0);
            editor.commit();

        }else{//日期不变/剩余次数>0的时候 确保标志位
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(CIRCULATION_CONTROL_KEY, "1");
            editor.commit();

        }
    }

}
