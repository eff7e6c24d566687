/*
 * Hosts one X5 web view inside a fragment, loads the URL given at construction and keeps every
 * later navigation inside that view. finishCreateView creates the web view in code and adds it to
 * the bound container. It sets a page client that reroutes link clicks into the same view and
 * records the new URL, and a chrome client that drives the progress bar and handles pop-up window
 * requests, then starts the first load. The host can call isCanBack to spend a back press on web
 * history, and onDestroy releases the web view.
 */
package com.smart.jixian.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.widget.X5WebView;
import com.smart.jixian.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShowWapFragment extends RxLazyFragment{
    @BindView(R.id.wap_progress) ProgressBar mProgressBar;
    @BindView(R.id.newsplayer_webview)ViewGroup mViewParent;
    private X5WebView mWebView;
    /**
     * Set by newInstance before the view exists, then overwritten by each link navigation, so
     * getUrl returns the most recent page the user moved to.
     */
    private String Url;
    private boolean isInit=false;
    public static ShowWapFragment newInstance(String url){
        ShowWapFragment fragment=new ShowWapFragment();
        fragment.setUrl(url);
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected void finishLoadData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.showwap_fragment_layout;
    }

    @Override
    public void finishCreateView(Bundle bundle) {
        // mViewParent must already be bound and non-null here, because the web view is added to it
        // with full-size layout params.
        mWebView=new X5WebView(getActivity(),null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // Runs at every page start, undoing the hide done in onReceivedError.
                mWebView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView,s);
            }
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                // On a load error the whole web view is hidden; it is shown again when the next
                // page starts loading.
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Loading in the same view and returning true keeps navigation inside this
                // fragment rather than leaving it to the system.
                webView.loadUrl(url);
                Url=url;
                return true;
            }
        });
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A pop-up request gets a throwaway WebView attached as a child and handed back
                // through the transport message. Its client forwards any URL it would open into
                // mWebView, so pop-up content ends up in the main view.
                final WebView newWebView = new WebView(getContext());
                view.addView(newWebView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport)resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        mWebView.loadUrl(url) ;
                        return true;
                    }
                });
                return true;
            }
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Reaching 100 resets the bar to 0, so a finished page shows an empty bar: 45
                // shows 45, but 100 shows 0.
                int num = i==100?0:i;
                mProgressBar.setProgress(num);
            }
        });
        lazyLoaded=true;
        // Url must have been set through newInstance or setUrl before the view is created, or
        // there is nothing to load.
        mWebView.loadUrl(Url);

    }

    @Override
    protected void loadData() {

    }
    public void setUrl(String url){
        this.Url=url;
    }
    public String getUrl(){return Url;}
    @Override
    protected void finishLoadMoreData() {

    }
    /**
     * Meant for the host's back handling. If there is web history it steps back one page and
     * returns true; otherwise it does nothing and returns false. mWebView must exist, so
     * finishCreateView has to have run.
     */
    public boolean isCanBack(){
        boolean canback=false;
        if(mWebView.canGoBack()){
            mWebView.goBack();
            canback=true;
        }
        return canback;
    }
    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before finishCreateView created the web view.
        if (mWebView != null) {
            mWebView.destroy();
        }

        super.onDestroy();
    }
}
