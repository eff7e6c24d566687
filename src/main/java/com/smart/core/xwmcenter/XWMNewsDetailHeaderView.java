/*
 * Shows the header of a news detail: title, source, hit count and date in bound text views, with
 * the article body in a WebView. setDetail drives everything: it stores the detail, starts loading
 * its cover image into ImageCacheAsyncTask, wraps the content in an HTML page and loads it. When
 * the page finishes, injected scripts make images clickable, keep links in the same page and
 * report the body height back through the "App" bridge, which resizes the WebView. The share icons
 * read mdetail and ImageCacheAsyncTask, so they only act after setDetail has run. Image taps come
 * back through the "imagelistner" bridge and open ScanPictureActivity.
 */
package com.smart.core.xwmcenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.smart.core.cmsdata.model.v1_1.NewsDetailInfo;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NewsDetailHeaderView;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;

public class XWMNewsDetailHeaderView extends FrameLayout {
    private static final String NICK = "newsheader";

    /**
     * Kept for the Activity cast in resize and for starting ScanPictureActivity, so it must be an
     * Activity context.
     */
    private Context mContext;

    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ll_info)
    public LinearLayout mLlInfo;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_hits)
    TextView mhits;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    /**
     * Notified from onPageFinished after each finished page load; may be null, in which case
     * nothing is notified.
     */
    private NewsDetailHeaderView.LoadWebListener mWebListener;
    /**
     * The detail currently shown; every share case does nothing while it is null.
     */
    public NewsDetailInfo.DetailInfo mdetail;

    @BindView(R.id.share_icon1)
    ImageView share_icon1;
    @BindView(R.id.share_icon2)
    ImageView share_icon2;
    @BindView(R.id.share_icon3)
    ImageView share_icon3;
    @BindView(R.id.share_icon4)
    ImageView share_icon4;
    @BindView(R.id.share_icon5)
    ImageView share_icon5;

    public XWMShareTools myshare;
    /**
     * A no-argument Handler is tied to the looper of the thread that constructs the view, so posts
     * from the JS bridge run on that thread.
     */
    private Handler localHandler = new Handler();

    /**
     * Replaced on every setDetail call; the share cases use its bitmap only if getBmp() is
     * non-null at click time.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;

    public XWMNewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XWMNewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // All constructors funnel here, so the layout is inflated and bound whichever one the
        // framework or a caller uses.
        initView();
    }

    /**
     * Runs script in the loaded page, so it only has effect once onPageFinished has fired. Each
     * img's index is stored in its title and parsed back on click; for example, tapping the third
     * image calls imagelistner.openImage with all image srcs and position 2. The name
     * "imagelistner" must match the addJavascriptInterface name in setDetail.
     */
    private void addImageClickListner() {
        // 使用一个循环来遍历所有的img标签，为其设置点击事件
        mWvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrls = new Array(objs.length);" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgUrls[i]=objs[i].src;" +
                "objs[i].title=i;" +
                "    objs[i].onclick=function(position)  " +
                "    {  " +
                "        window.imagelistner.openImage(imgUrls, parseInt(this.title));  " +
                "    }  " +
                "}" +
                "})()");
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, because binding looks up the views by id
        // and fails if a required one is missing.
        inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
        myshare = new XWMShareTools(mContext);
    }

    /**
     * All five icons follow one pattern. Each builds the share link from the detail id and passes
     * the cover image URL and cached bitmap only when the image string is non-empty and the bitmap
     * is already available. Otherwise it passes an empty image string and a null bitmap, so the
     * share goes out without a picture.
     */
    @OnClick({R.id.share_icon1, R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.share_icon1: {
                if (mdetail != null) {
                    // getBmp() is checked at click time, so a click before the image has loaded
                    // falls to the else branch.
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        myshare.Share_weixinfriend(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    } else {
                        myshare.Share_weixinfriend(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), "", mdetail.getDes(), null, mdetail.getId());
                    }

                }
                break;
            }
            case R.id.share_icon2: {
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        myshare.Share_weixin(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    } else {
                        myshare.Share_weixin(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), "", mdetail.getDes(), null, mdetail.getId());
                    }

                }
                break;
            }
            case R.id.share_icon3: {
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        myshare.Share_qq(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    } else {
                        myshare.Share_qq(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), "", mdetail.getDes(), null, mdetail.getId());
                    }

                }
                break;
            }
            case R.id.share_icon4: {
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        myshare.Share_qqzone(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    } else {
                        myshare.Share_qqzone(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), "", mdetail.getDes(), null, mdetail.getId());
                    }
                }
                break;
            }
            case R.id.share_icon5: {
                if (mdetail != null) {
                    if (mdetail.getImg() != null && mdetail.getImg().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
                        myshare.Share_sina(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), mdetail.getImg(), mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    } else {
                        myshare.Share_sina(mdetail.getTitle(), "http://www.news-portal.example/EraShow/news?infoid=" + mdetail.getId(), "", mdetail.getDes(), null, mdetail.getId());
                    }

                }
                break;
            }
        }
    }

    /**
     * Page script calls this as App.resize with the body height in CSS pixels. The call arrives on
     * a WebView bridge thread rather than the UI thread, hence runOnUiThread, and the cast
     * requires mContext to be an Activity.
     */
    @JavascriptInterface
    public void resize(final float offset) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 当h5的内容高度小于50时才会重设
                if (offset < 50) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    // 给h5内容增加一些额外的高度
                    layoutParams.height = (int) ((offset + 50) * getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * Call on the UI thread with a non-null detail, since the text fields read it directly. Each
     * call replaces the listener, the image task and the page.
     */
    public void setDetail(NewsDetailInfo.DetailInfo detail, NewsDetailHeaderView.LoadWebListener listener) {
        mWebListener = listener;
        mdetail = detail;
        // The else branch still creates a fresh task with a null bitmap, so a share can never pick
        // up the bitmap of a previously shown detail.
        if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() > 0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(this.mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(this.mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(detail.getTitle());
        mTvAuthor.setText(detail.getCopyfrom());
        mhits.setText("阅" + detail.getHits());
        // Converts seconds to milliseconds; the 1000L literal makes the multiplication long, so
        // large values do not overflow int.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));
        WebSettings settings = mWvContent.getSettings();// 启用js

        settings.setJavaScriptEnabled(true);
        // The content is inserted as-is into the .akr div, whose CSS caps every element at the
        // screen width. The trailing script strips inline styles from images, so fixed inline
        // sizes give way to the auto-height rule.
        String html = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"UTF-8\">\n" +
                "    <title></title>\n" +
                "    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n" +
                "    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n" +
                "    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n" +
                "    <meta content=\"telephone=no\" name=\"format-detection\">\n" +
                "    <meta content=\"email=no\" name=\"format-detection\" />\n" +	//禁止将邮件地址设置为超链接
                "    <meta name=\"referrer\" content=\"never\">\n" +	//不发送referrer
                "    <style>\n" +
                "        .akr{font-size:14px;line-height:1.5;color:#666}\n" +
                "        .akr *{max-width:100%!important;box-sizing:border-box!important;-webkit-box-sizing:border-box!important;word-wrap:break-word!important}\n" +
                "        .akr img{max-width:100%!important;height:auto!important}\n" +
                "        .akr p{margin:0}\n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"akr\">" + detail.getContent() + "</div>\n" +  //在div中嵌入html
                "\n" +
                "<script>\n" +
                "    var x = document.getElementsByTagName(\"img\");\n" +
                "    var i;\n" +
                "    for (i = 0; i < x.length; i++) {x[i].removeAttribute(\"style\");}\n" +
                "</script>\n" +
                "</body>\n" +
                "</html>";

        // Both bridges are registered before the page loads; "imagelistner" and "App" are the
        // names the injected scripts call.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");//结合addImageClickListner()，添加js点击监听
        mWvContent.addJavascriptInterface(this, "App");
        mWvContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        // 页面加载完成后注入图片点击、链接处理和高度调整的js
        mWvContent.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                addImageClickListner();
                // Rewrites every link whose target is _blank to _self. Reassigning href stores the
                // resolved absolute URL, so the link navigates inside this WebView instead of
                // asking for a new window.
                view.loadUrl("javascript: " +
                        "var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = link.href;" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");
                // Measures the body only after the scripts above have run, so resize receives the
                // rendered content height.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                // Fires on every finished load in this WebView, including pages opened from tapped
                // links.
                if (mWebListener != null) {
                    mWebListener.onLoadFinished();
                }
            }
        });
    }

    public interface LoadWebListener {
        void onLoadFinished();
    }

    // 注入js函数监听，处理图片点击
    public class JSInterface {

        /**
         * Called by page script on a WebView bridge thread; posting to localHandler moves the
         * activity start onto the handler's thread.
         */
        @JavascriptInterface
        public void openImage(final String[] urls, final int position) {
            localHandler.post(new Runnable() {
                @Override
                public void run() {
                    showImage(urls, position);
                }
            });
        }
    }

    /**
     * Opens ScanPictureActivity at the tapped index within the page's image URLs.
     */
    public void showImage(String[] urls, int position) {
        ScanPictureActivity.startActivity(mContext, urls, position);
    }
}
