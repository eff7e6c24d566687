/*
 * Shows a download's progress in a dialog that cannot be dismissed with the back key, and reports
 * its buttons to an OnOkCancelListener. onCreate inflates the given layout and looks up every
 * view. Because of that, setMaxSize, setProgress and setTitle only work after the dialog has been
 * created. Callers first pass the total byte count to setMaxSize, which starts the download icon
 * flashing. They then pass the running byte count to setProgress, which updates the size text and
 * the bar; at 100 percent it changes the title and stops the icon's animation.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.tools.AnimHelper;
import com.smart.jixian.R;

public class SmartProgressDialog extends Dialog implements View.OnClickListener {

	private TextView title, cacel;
	private TextView size;
	private NumberProgressBar mProgressBar;// 进度条
	private long mMaxSize = 0;// 下载包的大小
	private String mNumberFormat; // 大小显示格式
	private OnOkCancelListener onCallBackListener;
	private int layoutId;
	private ImageView dialog_download;
	public SmartProgressDialog(Context context, int layoutId,OnOkCancelListener onCallBackListener) {
		super(context, R.style.dialog);
		this.layoutId = layoutId;
		this.onCallBackListener = onCallBackListener;
		// Shows the current and total sizes with two decimals each, e.g. "1.50M/10.00M".
		mNumberFormat = "%1.2fM/%2.2fM";
		
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; onCreate registers this handler only on the cancel view.
		switch (v.getId()) {
		case R.id.dialog_ok:
			onCallBackListener.onOk();
			break;
		case R.id.dialog_cancel:
			onCallBackListener.onCancel();
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.setContentView(layoutId);
			title = (TextView) findViewById(R.id.dialog_alert);
			size = (TextView) findViewById(R.id.size);
			cacel = (TextView) findViewById(R.id.dialog_cancel);
			cacel.setOnClickListener(this);
			dialog_download = (ImageView) findViewById(R.id.dialog_download);
			mProgressBar = (NumberProgressBar) findViewById(R.id.numberbar);
			// The back key cannot close the dialog, so closing is left to the listener's cancel
			// path.
			setCancelable(false);
	}

	public void setMaxSize(long size) {// 最大size
		mMaxSize = size;
		AnimHelper.startFlashing(dialog_download,true,0);
		
	}

	public void setProgress(long size) {// 当前下载了多少
		// 1048576 is 1024 × 1024, the number of bytes in a megabyte.
		double msize = (double) mMaxSize / 1048576;// 总大小(M)
		String mNumberFormat = this.mNumberFormat;
		this.size.setText(String.format(mNumberFormat, (double) size / 1048576,msize));
		// The int cast truncates, e.g. 5,242,880 of 10,485,760 gives 0.5 × 100 = 50, and 99.9%
		// shows as 99. So 100 is reached only once size is at least mMaxSize.
		int curProcess = (int) (((float) size / mMaxSize) * 100);
		if (mProgressBar != null) {
			mProgressBar.setProgress(curProcess);
		}
		if(curProcess == 100){
			setTitle("下载完成");
			dialog_download.clearAnimation();
		}

	}

	@Override
	public void setTitle(int resId) {
		this.title.setText(resId);
	}

	public void setTitle(String title) {
		this.title.setText(title);
	}

}
