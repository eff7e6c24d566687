/*
 * A dialog for changing the password. It has two input fields, for the old and the new password,
 * plus OK and cancel views. The constructor makes the window 70% of the screen width and centres
 * it vertically; onCreate inflates the layout and wires both buttons. On OK, the dialog dismisses
 * itself and calls onOk with both strings only if both strings pass StringUtil.isPaswordOk and the
 * old one matches the current user's stored password. Cancel dismisses first and then calls
 * onCancel.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.jixian.R;
import com.smart.jixian.app.MyApplication;

public class UpdatePassword_dialog extends Dialog implements View.OnClickListener{
	private EditText oldPassword;
	private EditText newPassword;
	private TextView mCancel;
	private TextView mOk;
	private OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener;
	public UpdatePassword_dialog(Activity activity,OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener) {
		super(activity, R.style.dialog);
		this.onUpdatePasswordCallBackListener = onUpdatePasswordCallBackListener;
		Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		android.view.WindowManager.LayoutParams lp = this.getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		// For example, a display 1080 pixels wide gives a dialog 756 pixels wide.
		lp.width = (int) (d.getWidth() * 0.7); // 宽度为屏幕宽度的70%
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		this.getWindow().setAttributes(lp);
		this.getWindow().setGravity(Gravity.CENTER_VERTICAL); // 调整悬浮框显示位置
		// Touching outside closes the dialog without calling onCancel.
		setCanceledOnTouchOutside(true);
	}
	
	private boolean checkPassword(String oldPwd, String newPwd) {
		// && stops at the first failing check. The stored-password comparison and its toast run
		// only if the old password's format passes, and the new password is checked last. On
		// success the dialog is dismissed here, before the caller's onOk runs.
		if (StringUtil.isPaswordOk(oldPwd) && passwordIsRight(oldPwd)  && StringUtil.isPaswordOk(newPwd)) {
			dismiss();
			return true;
		}
		return false;
	}

	private boolean passwordIsRight(String pwd) {
		// Exact, case-sensitive match against the password held by the application's current user;
		// a mismatch shows a short toast.
		if (!MyApplication.getInstance().getCurrentUser().getPwd()
				.equals(pwd)) {
			ToastHelper.showToastShort("旧密码不正确");
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		// With a null listener both buttons do nothing, not even dismiss.
		if (onUpdatePasswordCallBackListener != null) {
			switch (v.getId()) {
			case R.id.updatepassword_dialog_ok:
				String oldPwd = oldPassword.getText().toString();
				String newPwd = newPassword.getText().toString();
				if (checkPassword(oldPwd, newPwd)) {
					onUpdatePasswordCallBackListener.onOk(oldPwd,newPwd);
				}
				break;
			case R.id.updatepassword_dialog_cancel:
				dismiss();
				onUpdatePasswordCallBackListener.onCancel();
				break;
			}
		}
	}
	
	/**
	 * Receives the raw field texts once validation has passed, or a plain notice of cancellation.
	 */
	public interface OnUpdatePasswordCallBackListener {
		void onOk(String oldPwd, String newPwd);
		void onCancel();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.updatapassword_layout);
		TextView tips = (TextView) this.findViewById(R.id.updatepassword_dialog_title);
		tips.setText("修改密码");
		// The two EditText fields are assigned only here, so onClick depends on onCreate having
		// run.
		oldPassword = (EditText) this.findViewById(R.id.updatepassword_dialog_edittext);
		oldPassword.setHint("请输入旧密码");
		newPassword = (EditText) this
				.findViewById(R.id.updatepassword_dialog_edittext2);
		newPassword.setHint("请输入新密码");
		mCancel = (TextView) this.findViewById(R.id.updatepassword_dialog_cancel);
		mCancel.setOnClickListener(this);
		mOk = (TextView) this.findViewById(R.id.updatepassword_dialog_ok);
		mOk.setOnClickListener(this);
	}
}
