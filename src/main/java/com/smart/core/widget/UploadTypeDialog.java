/*
 * A bottom-sheet DialogFragment that lets the user choose between uploading a video or a photo.
 * onCreateDialog builds a titleless dialog that spans the screen width, sits at the bottom, slides
 * in, and closes on an outside touch or on a tap of its content root. Tapping an option passes a
 * type code to ClickListener.ClickType (2 for video, 1 for photo) and then dismisses. When
 * isShowImg is false, the photo option and the centre_white view next to it are hidden, leaving
 * only video.
 */
package com.smart.core.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.smart.jixian.R;

/**
 * 上传类型选择dialog
*/
public class UploadTypeDialog extends DialogFragment implements View.OnClickListener{

	private View rl_video;	
	private View rl_image;
	private View center_white;
	
	/**
	 * When the system recreates the fragment it uses this constructor. That leaves sendListener
	 * null and isShowImg true, so option taps then only dismiss.
	 */
	public UploadTypeDialog() {
		
	}
	private boolean isShowImg=true;	
	/**
	 * Fragments are expected to have only a no-argument constructor, hence the lint suppression.
	 * The values set here are not restored if the fragment is recreated.
	 */
	@SuppressLint("ValidFragment") 
	public  UploadTypeDialog(ClickListener sendListener, boolean isShowImg) {
		this.sendListener=sendListener;
		this.isShowImg = isShowImg;
	}

	private Dialog dialog;	
	@Override
	public void onClick(View v) {
			switch (v.getId()) {			
			case R.id.rl_video:  // 视频
				if(sendListener !=null){
					// Type code 2 means video; the photo branch below sends 1.
					sendListener.ClickType(2);
				}
				// Dismisses whether or not a listener is set.
				dismiss();
				break;
			case R.id.rl_image:  // 照片
				if(sendListener !=null){
					sendListener.ClickType(1);
				}
				dismiss();
				break;
			}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(),R.style.Upload_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(getActivity(), R.layout.dialog_upload, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setWindowAnimations(R.style.dialogSlideAnim);

		final Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.gravity = Gravity.BOTTOM;
		// The window is fully opaque, and dimAmount 0 means the FLAG_DIM_BEHIND added below does
		// not darken what lies behind it.
		lp.alpha = 1f;
		lp.dimAmount = 0f;
		lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);
		dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		rl_video = view.findViewById(R.id.rl_video);
		rl_image = view.findViewById(R.id.rl_image);
		center_white = view.findViewById(R.id.center_white);
		rl_video.setOnClickListener(this);
		rl_image.setOnClickListener(this);
		// The photo row and the centre_white view are shown or hidden together.
		if(isShowImg){
			rl_image.setVisibility(View.VISIBLE);
			center_white.setVisibility(View.VISIBLE);
		}else{
			rl_image.setVisibility(View.GONE);
			center_white.setVisibility(View.GONE);
		}
		// Taps on the content root outside the two option rows close the sheet; the rows have
		// their own listeners, so their taps are handled there.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		final Handler handler = new Handler();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						
					}
				}, 200);
			}
		});

		return dialog;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ButterKnife.bind(this, view);
	}
	

	/*
	用作界面回调的接口
	*/
	public interface ClickListener{
		/*
		回调的点击事件方法
		 */
		void ClickType(int type);
	}

	/**
	 * Set by the two-argument constructor; callers may also assign it directly. It is checked for
	 * null before each callback.
	 */
	public ClickListener sendListener;

}
