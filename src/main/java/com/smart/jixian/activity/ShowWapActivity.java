/*
 * Hosts a web page described by a serialized WapOpinion passed in the Intent, with a title bar, an
 * optional share button and a load progress bar. initViews starts fetching the share image in the
 * background, wires the buttons, builds the URL, and then calls loadData. loadData adds an
 * X5WebView to the layout holder, keeps link navigation inside it, and reports progress to the
 * bar. Sharing reads the image task's bitmap when the user taps, so it uses whatever the task has
 * produced by then. The web view is destroyed in onDestroy.
 */
package com.smart.jixian.activity;

import android.os.Bundle;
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
import com.smart.core.cmsdata.model.v1_1.WapOpinion;
import com.smart.core.glide.getImageCacheAsyncTask;
import com.smart.core.share.ShareTools;
import com.smart.core.widget.X5WebView;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShowWapActivity extends RxBaseActivity {

	private WapOpinion opinion;
	@BindView(R.id.back) View back;
	@BindView(R.id.title) TextView titleview;
	@BindView(R.id.live_share) ImageView share;
	@BindView(R.id.newsplayer_webview) ViewGroup mViewParent;
	@BindView(R.id.wap_progress) ProgressBar mProgressBar;
	private ShareTools myshare;
	private getImageCacheAsyncTask ImageCacheAsyncTask;
	private X5WebView mWebView;
	private String curUrl;
	@Override
	public void finishLoadData() {

	}

	@Override
	public void finishLoadMoreData() {

	}

	@Override
	public void initViews(Bundle savedInstanceState) {
		// Requires a WapOpinion under "send_object"; every later step reads from it.
		opinion = (WapOpinion) getIntent().getExtras().getSerializable("send_object");
		myshare = new ShareTools(this);
		ImageCacheAsyncTask = new getImageCacheAsyncTask(this);
		// An empty or missing image URL clears the task's bitmap instead of starting a download.
		if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0) {
			ImageCacheAsyncTask.execute(opinion.getImgUrl());
		} else {
			ImageCacheAsyncTask.setBmp(null);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The bitmap is passed only if an image URL exists and the background task has
				// finished with a result; otherwise the dialog gets an empty image URL and a null
				// bitmap.
				if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0 && ImageCacheAsyncTask.getBmp() != null) {
					myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(),
							opinion.getImgUrl(), opinion.getTitle(),

							ImageCacheAsyncTask.getBmp(),opinion.getId());
				} else {
					myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), "", opinion.getTitle(), null,opinion.getId());
				}
			}
		});
		titleview.setText(opinion.getTitle());
		if (opinion.isshare()) {
			share.setVisibility(View.VISIBLE);
		} else {
			share.setVisibility(View.GONE);
		}
		// The session id is added only when the page asks for login and a user is signed in. It is
		// joined with "&", so it forms a separate parameter only when wapUrl already has a "?"
		// query.
		if (opinion.islogin() && MyApplication.getInstance().getCurrentUser() != null) {
			curUrl = opinion.getWapUrl() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid();
		} else {
			curUrl = opinion.getWapUrl();
		}
		loadData();
	}
	public boolean isCanBack(){
		boolean isCanBack=false;
		// Steps back one page in the web history when it can, and returns whether it did.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			isCanBack=true;
		}else{
			isCanBack=false;
		}
		return  isCanBack;
	}
	@Override
	public void loadData() {
		// The web view is created in code and added to the holder view with match-parent size, not
		// inflated from the layout.
		mWebView = new X5WebView(this, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		mViewParent.addView(mWebView, params);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				//设置在当前webview显示
				view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {"
						+ "var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];"
						+ "var target = link.getAttribute('target'); if (target && target == '_blank') {"
						+ "link.href = link.href;link.setAttribute('target','_self');}}}");
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);// 让系统调用系统内置的WebView来处理链接
				return true;//返回true
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error hides the web view but keeps its space in the layout.
				mWebView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onUnhandledKeyEvent(WebView view, KeyEvent event) {

			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// A new window gets a child view whose links are sent back to the main web view,
				// so popups open in place.
				WebView childView = new WebView(ShowWapActivity.this);
				view.addView(childView);
				((WebView.WebViewTransport) resultMsg.obj).setWebView(childView);
				resultMsg.sendToTarget();
				childView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						mWebView.loadUrl(url);// 让系统调用系统内置的WebView来处理链接
						return true;
					}
				});
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A finished load (100) resets the bar to 0; any lower value is shown as is, so 45
				// shows 45.
				newProgress = newProgress == 100 ? 0 : newProgress;
				mProgressBar.setProgress(newProgress);
			}
		});
		mWebView.loadUrl(curUrl);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_show_wap;
	}

	@Override
	public void initToolBar() {

	}

	@Override
	public void onBackPressed() {
		// Back always closes the activity, even when the web view has history.
		finish();
	}
	@Override
	protected void onDestroy() {
		// The web view is destroyed before the base class tears down the activity.
		if (mWebView != null){
			mWebView.destroy();
		}
		super.onDestroy();
	}

}
