/*
 * Shows the header of a news article: title, source, time, hit count, five share buttons and a
 * WebView that renders the article body. After construction a caller must invoke setDetail, which
 * starts fetching the cover image, fills the text views, wraps the body HTML in a full page and
 * loads it. When the page finishes, injected scripts wire image taps to JSInterface, retarget
 * new-window links and report the body height to resize, and then the LoadWebListener is told. The
 * share handler reads mdetail and the bitmap in ImageCacheAsyncTask, both set by setDetail. The
 * Context must be an Activity, because resize and the chrome client cast it to one.
 */
package com.smart.core.widget;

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
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.webview.BaseWebChromeClient;
import com.smart.core.webview.VideoImpl;
import com.smart.jixian.R;
import com.smart.jixian.activity.ScanPictureActivity;

public class NewsDetailHeaderView extends FrameLayout {

    private static final String NICK = "newsfeed";
    @BindView(R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ll_info)
    public LinearLayout mLlInfo;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.wv_content)
    WebView mWvContent;
    @BindView(R.id.tv_hits)
    TextView mhits;
    /**
     * Holds the cover bitmap used as the share thumbnail. It is replaced on every setDetail call
     * and read by onViewClicked, so it stays null until setDetail has run.
     */
    public getImageCacheAsyncTask ImageCacheAsyncTask;

    @BindView(R.id.share_icon3)
    ImageView share_icon3;
    @BindView(R.id.share_icon1)
    ImageView share_icon1;
    @BindView(R.id.share_icon4)
    ImageView share_icon4;
    @BindView(R.id.share_icon2)
    ImageView share_icon2;
    @BindView(R.id.share_icon5)
    ImageView share_icon5;
    /**
     * Carries image taps from the JavaScript bridge thread back to the looper of the thread that
     * built this view.
     */
    private Handler localHandler;
    /**
     * The article being shown. It is null until setDetail runs, and share clicks do nothing while
     * it is null.
     */
    public NewsDetailInfo.DetailInfo mdetail;
    public ShareTools myshare;
    private Context mContext;
    /**
     * Optional callback fired from onPageFinished; it may be null.
     */
    private LoadWebListener mWebListener;

    public NewsDetailHeaderView(Context context) {
        this(context, null);
    }

    public NewsDetailHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and bound before setDetail can be
     * called.
     */
    public NewsDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        localHandler = new Handler();
        mContext = context;
        initView();
    }

    // Makes every image in the page open the picture viewer when clicked
    private  void   addImageClickListner() {
        // Stores each image's index in its title attribute and attaches a click handler. The
        // handler passes every image URL plus parseInt(title) to the imagelistner bridge
        // registered in setDetail. For example, tapping the third img sends the full URL array and
        // 2. This runs from onPageFinished, so only images present at that moment get handlers.
        mWvContent.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgUrls = new Array(objs.length);" +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "imgUrls[i]=objs[i].src;" +
                "objs[i].title=i;    " +
                "objs[i].onclick=function(position)  " +
                "    " +
                "{          " +
                "window.imagelistner.openImage(imgUrls, parseInt(this.title));" +
                "      }  " +
                "}" +
                "})()");
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, which looks the annotated views up in the
        // inflated layout and throws if any is missing.
        inflate(getContext(), R.layout.header_news_detail, this);
        ButterKnife.bind(this, this);
        myshare = new ShareTools(mContext);
    }


    /**
     * All five buttons share one handler. Each branch builds the same article URL from the item id
     * and differs only in which ShareTools method it calls.
     */
    @OnClick({R.id.share_icon2, R.id.share_icon3, R.id.share_icon4, R.id.share_icon5,R.id.share_icon1})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.share_icon2:
                if (mdetail!= null)
                {
                    // The image URL and bitmap are passed only when the item has a non-empty image
                    // and the background fetch has already produced a bitmap. A tap before the
                    // fetch completes shares with an empty image URL and no thumbnail.
                    if (mdetail.getImg() != null && mdetail.getImg().length() >0 && ImageCacheAsyncTask.getBmp() != null)
                        myshare.Share_weixin(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), mdetail.getImg(),mdetail.getDes(), ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    else
                        myshare.Share_weixin(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), "",mdetail.getDes(), null, mdetail.getId());

                }
                break;
            case R.id.share_icon3:
                if (mdetail!= null)
                {
                    if (mdetail.getImg()!= null && mdetail.getImg().length() >0 && ImageCacheAsyncTask.getBmp() != null)
                        myshare.Share_qq(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(),mdetail.getImg(),mdetail.getDes(),  ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    else
                        myshare.Share_qq(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), "",mdetail.getDes(), null, mdetail.getId());
                }
                break;
            case R.id.share_icon4:
                if (mdetail!= null)
                {
                    if (mdetail.getImg() != null && mdetail.getImg().length() >0 && ImageCacheAsyncTask.getBmp() != null)
                        myshare.Share_qqzone(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), mdetail.getImg(),mdetail.getDes(),  ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    else
                        myshare.Share_qqzone(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), "",mdetail.getDes(), null, mdetail.getId());
                }
                break;
            case R.id.share_icon5:
                if (mdetail!= null)
                {
                    if (mdetail.getImg() != null && mdetail.getImg().length() >0 && ImageCacheAsyncTask.getBmp() != null)
                        myshare.Share_sina(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), mdetail.getImg(),mdetail.getDes(),  ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    else
                        myshare.Share_sina(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), "",mdetail.getDes(), null,mdetail.getId());
                }
                break;

            case R.id.share_icon1:
                if (mdetail!= null)
                {
                    if (mdetail.getImg() != null && mdetail.getImg().length() >0 && ImageCacheAsyncTask.getBmp() != null)
                        myshare.Share_weixinfriend(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), mdetail.getImg(),mdetail.getDes(),  ImageCacheAsyncTask.getBmp(), mdetail.getId());
                    else
                        myshare.Share_weixinfriend(mdetail.getTitle(), "http://www.newsportal.example/Show/news?infoid=" + mdetail.getId(), "",mdetail.getDes(), null,mdetail.getId());
                }
                break;

        }
    }

    /**
     * Page JavaScript calls this as App.resize on the WebView bridge thread, so the layout change
     * is posted to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            public void run() {
                // Only heights under 50 CSS pixels change the layout. The view is set to (height +
                // 50) scaled by density, so 30 at density 2 gives 160 px, and larger values leave
                // the current height alone. The cast assumes the WebView's parent is a
                // LinearLayout.
                if (height < 50) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWvContent.getLayoutParams();
                    params.height = (int) ((height + 50) * NewsDetailHeaderView.this.getResources().getDisplayMetrics().density);
                    mWvContent.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * Must run on the UI thread after construction. Calling it again replaces the detail, the
     * listener, the image task and the page.
     */
    public void setDetail(final NewsDetailInfo.DetailInfo detail, LoadWebListener webListener) {
        mWebListener = webListener;
        mdetail = detail;
        // An image task is always created, even when there is no image, so onViewClicked can call
        // getBmp without a null check; without an image the task just holds a null bitmap.
        if (mdetail != null && mdetail.getImg() != null && mdetail.getImg().length() >0) {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.execute(mdetail.getImg());
        } else {
            ImageCacheAsyncTask = new getImageCacheAsyncTask(mContext);
            ImageCacheAsyncTask.setBmp(null);
        }
        mTvTitle.setText(detail.getTitle());
        mTvAuthor.setText(detail.getCopyfrom());
        mhits.setText("阅"+ detail.getHits());
        // The item time is in seconds and is scaled to milliseconds for DateUtil, so 90 becomes
        // 90000.
        mTvTime.setText(DateUtil.getDate(detail.getTime() * 1000L));
        WebSettings settings = mWvContent.getSettings();
        // JavaScript is needed for the inline style-stripping script, the injected handlers and
        // the two bridges.
        settings.setJavaScriptEnabled(true);
        mWvContent.setWebChromeClient(new BaseWebChromeClient(new VideoImpl((Activity) mContext,mWvContent)));
        StringBuilder content = new StringBuilder();
        content.append("<!DOCTYPE html>\n");
        content.append("<html lang=\"en\">\n");
        content.append("<head>\n");
        content.append("    <meta charset=\"UTF-8\">\n");
        content.append("    <title></title>\n");
        // The viewport meta fixes the page to device width with zoom disabled, so the body fits
        // the header's width.
        content.append("    <meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=no\">\n");
        content.append("    <meta content=\"yes\" name=\"apple-mobile-web-app-capable\">\n");
        content.append("    <meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\">\n");
        content.append("    <meta content=\"telephone=no\" name=\"format-detection\">\n");
        content.append("    <meta content=\"email=no\" name=\"format-detection\" />\n");
        content.append("    <meta name=\"referrer\" content=\"never\">\n");
        content.append("    <style>\n");
        content.append("        .akr{font-size:14px;line-height:1.5;color:#666}\n");
        // Every element inside the wrapper is capped at full width and allowed to break words, so
        // wide content cannot make the page scroll sideways.
        content.append("        .akr *{max-width:100%!important;box-sizing:border-box!important;-webkit-box-sizing:border-box!important;word-wrap:break-word!important}\n");
        content.append("        .akr img{max-width:100%!important;height:auto!important}\n");
        content.append("        .akr p{margin:0}\n");
        content.append("    </style>\n");
        content.append("</head>\n");
        content.append("<body>\n");
        // The article HTML is inserted as-is, unescaped, between the wrapper div tags.
        content.append("<div class=\"akr\">").append(detail.getContent()).append("</div>\n");
        content.append("\n<script>\n");
        // Removing the inline style from each img lets the stylesheet's max-width and auto height
        // apply instead of fixed sizes carried in the source.
        content.append("    var x = document.getElementsByTagName(\"img\");\n");
        content.append("    var i;\n");
        content.append("    for (i = 0; i < x.length; i++) {x[i].removeAttribute(\"style\");}\n");
        content.append("</script>\n");
        content.append("</body>\n");
        content.append("</html>");

        // Both bridges are added before the load so the page's scripts can reach them. The names
        // imagelistner and App must match the injected JavaScript.
        mWvContent.addJavascriptInterface(new JSInterface(), "imagelistner");
        mWvContent.addJavascriptInterface(this, "App");
        mWvContent.loadDataWithBaseURL(null,content.toString(), "text/html","UTF-8", null);
        // Loading is asynchronous, so this client, installed right after the load call, still
        // receives onPageFinished for this page.
        mWvContent.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs image handlers first, then the link rewrite, then the height report, then
                // the listener. As a result the listener fires only after all three scripts have
                // been queued.
                addImageClickListner() ;
                // Links that asked for a new window are switched to target _self, which keeps
                // navigation inside this WebView.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
                // Measures the rendered body and hands its height to resize through the App
                // bridge.
                view.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                if (mWebListener != null) {
                    mWebListener.onLoadFinished();
                }
            }
        });

    }


    /**
     * Exposed to JavaScript as imagelistner; its method runs off the UI thread.
     */
    public class  JSInterface{
        @JavascriptInterface
        public void openImage(final String[] imageUrls, final int position){
                // Hops to localHandler because starting an activity must happen on the main
                // thread.
                localHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(imageUrls,position);

                    }
                });
        }
    }

   /**
    * Opens the image viewer at the tapped index with the whole URL list, using mContext as the
    * starting context.
    */
   public void showImage( String[] imageUrls, int position){
            ScanPictureActivity.startActivity(mContext,imageUrls,position);
    }



    /**
     * Lets the host know the article page has loaded and the post-load scripts have been sent.
     */
    public interface LoadWebListener {
        void onLoadFinished();
    }
}
