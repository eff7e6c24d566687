/*
 * Shows a web page for an item passed in through the launching Intent, with a title bar, optional
 * share button and progress bar. initViews reads the WapOpinion extra, starts fetching its share
 * image, wires the buttons and then calls loadData. loadData builds the X5 web view and asks the
 * server for the item's link detail, and finishLoadData then loads the returned URL into the view.
 * Back presses walk the web history before closing the activity, and onDestroy destroys the web
 * view.
 */
package com.smart.core.xwmcenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1_1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.X5WebView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * The opinion field must be set by initViews before loadData or the share click reads it, and
 * mWebView must exist before finishLoadData, isCanBack or the handler use it.
 */
public class XWMShowWapActivity extends RxBaseActivity {
    @BindView(R.id.newsplayer_webview)
    ViewGroup mViewParent;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.live_share)
    ImageView share;
    @BindView(com.smart.photo.R.id.title)
    TextView titleview;


    @BindView(R.id.wap_progress)
    ProgressBar mProgressBar;

    private String curUrl;
    /**
     * Stays null unless the link-detail response comes back with status 1, and a null value leaves
     * the page unloaded.
     */
    private XWMWapInfo.XWMWapDetail mxwmWapDetail;
    private X5WebView mWebView;
    private WapOpinion opinion;
    private XWMShareTools myshare;
    private getImageCacheAsyncTask ImageCacheAsyncTask;


    /**
     * Runs after both a successful and a failed detail request, so it must cope with mxwmWapDetail
     * being null. When it is set, the turn URL becomes the current URL, is stored on the opinion
     * and is loaded.
     */
    @Override
    public void finishLoadData() {
        if (mxwmWapDetail != null) {
            curUrl = mxwmWapDetail.getTurnurl();
            opinion.setWapUrl(mxwmWapDetail.getTurnurl());
            mWebView.loadUrl(mxwmWapDetail.getTurnurl());
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_wap;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

        // The Intent must carry a WapOpinion under "send_object"; the rest of this method and the
        // share click read it without null checks.
        opinion = (WapOpinion) getIntent().getExtras().getSerializable("send_object");
        myshare = new XWMShareTools(this);
        ImageCacheAsyncTask = new getImageCacheAsyncTask(XWMShowWapActivity.this);
        // A non-empty image URL starts the async fetch; otherwise the cached bitmap is set to null
        // so the share click takes its image-less branch.
        if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0) {
            ImageCacheAsyncTask.execute(opinion.getImgUrl());//异步获取图片
        } else
            ImageCacheAsyncTask.setBmp(null);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the image only if its URL is non-empty and the bitmap has finished
                // loading; otherwise it shares with an empty image URL and a null bitmap.
                if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                    myshare.showShareDialog(opinion.getTitle(),
                            opinion.getShareUrl(), opinion.getImgUrl(), opinion.getTitle(), ImageCacheAsyncTask.getBmp(),opinion.getId());

                } else {
                    myshare.showShareDialog(opinion.getTitle(),
                            opinion.getShareUrl(), "", opinion.getTitle(), null,opinion.getId());

                }
            }
        });

        titleview.setText(opinion.getTitle());
        // isshare decides whether the share button is shown; GONE also removes it from the layout.
        if (opinion.isshare()) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        loadData();
    }

    /**
     * Returns true after stepping the web view one page back, and false when there is no history,
     * in which case the caller closes the activity.
     */
    public boolean isCanBack() {
        boolean mReturnVal = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            mReturnVal = true;
        }
        return mReturnVal;
    }

    @Override
    public void loadData() {

        // The web view is created in code and fills the bound container, so a second call would
        // add another view on top.
        mWebView = new X5WebView(this, null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView webView, String url) {
                // After each page load, injected script changes every link whose target is
                // "_blank" to "_self", so those links open in this web view and are not sent to a
                // new window.
                webView.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // INVISIBLE hides the failed page but keeps its space in the layout.
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Every navigation is loaded in this same web view, and returning true stops the
                // SDK from handling the URL itself.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            IX5WebChromeClient.CustomViewCallback customViewCallback;
            View customView;
            View originalView;

            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Once a load completes at 100 the bar is reset to 0, so it appears empty again
                // when nothing is loading.
                if (i == 100) {
                    i = 0;
                }
                mProgressBar.setProgress(i);
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(null, s, s1, jsResult);
            }

            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, final JsResult jsResult) {
                return super.onJsConfirm(webView, s, s1, jsResult);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback2) {
                FrameLayout iVideoView = (FrameLayout) findViewById(R.id.video_single_view);
                ViewGroup iVideoViewParent = (ViewGroup) iVideoView.getParent();
                iVideoViewParent.removeView(iVideoView);
                iVideoViewParent.addView(view);
                customView = view;
                originalView = iVideoView;
                customViewCallback = customViewCallback2;
            }

            @Override
            public void onHideCustomView() {
                // The callback is told first and then cleared, and the placeholder goes back where
                // the custom view was; either block is skipped if nothing is being shown.
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                if (customView != null) {
                    ViewGroup iVideoViewParent = (ViewGroup) customView.getParent();
                    iVideoViewParent.removeView(customView);
                    iVideoViewParent.addView(originalView);
                    customView = null;
                }
            }

        });


        // The API token is the MD5 of the timestamp followed by the app's token, for example
        // md5(time + token), and the same timestamp is sent as "time" so both sides hash the same
        // text.
        String tempdate = DateUtil.getTempDate();
        HashMap params = new HashMap<>();
        params.put("apitoken", StringUtil.md5(tempdate + MyApplication.getInstance().getApitoken()));
        params.put("time", tempdate);
        params.put("id", opinion.getId());
        // bindToLifecycle ties the request to the activity's lifecycle; the network call runs on
        // an IO thread and the result comes back on the main thread, where views may be touched.
        RetrofitHelper.getXWMAPI().getlinkdetail(params).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    XWMWapInfo mxwmWapInfo = (XWMWapInfo) o;
                    if (mxwmWapInfo.getStatus() == 1) {
                        mxwmWapDetail = mxwmWapInfo.getData();
                    }
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        });
    }

    public static final int MSG_INIT_UI = 1;

    /**
     * On MSG_INIT_UI it sets X5 video options for standard full screen, no lite window and a
     * default screen value of 1, but only if the X5 extension is present; otherwise the message
     * goes to the base handler.
     */
    private Handler mTestHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_UI:
                    if (mWebView.getX5WebViewExtension() != null) {
                        // configure X5 video playback
                        Bundle data = new Bundle();
                        data.putBoolean("standardFullScreen", true);
                        data.putBoolean("supportLiteWnd", false);
                        data.putInt("DefaultVideoScreen", 1);
                        mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
                        break;
                    }
                    super.handleMessage(msg);
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onBackPressed() {
        // Closes the activity only when the web view has no page to go back to.
        if (!isCanBack()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Guarded because the web view only exists once loadData has run.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();

    }
}
