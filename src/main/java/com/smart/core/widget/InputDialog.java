/*
 * Shows a modal text-input dialog and reports its result to a callback; the title, preset text,
 * hint and empty-input message come from a string array. init runs in the constructor and only
 * sizes the window. onCreate then inflates the layout, fills the views and routes both buttons to
 * onClick. onClick either reports cancel or checks the text before passing it on.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.jixian.R;

public class InputDialog extends Dialog  implements View.OnClickListener{

    private Activity mActivity;
    private OnInputDialogCallBackListener onCallBackListener;
    private EditText mEditText;
    private TextView title,cancel,ok;
    private String[] dialogTexts;//0为标题，1为预设填充内容，2为hint，3为内容为空时的提示
    /**
     * Android InputType flags applied to the edit field; the two-argument constructor uses plain
     * text.
     */
    private int inputType;


    public InputDialog(Activity activity, String[] strings, OnInputDialogCallBackListener onCallBackListener, int inputType) {
        super(activity, R.style.dialog);
        init(activity,strings,onCallBackListener,inputType);
    }

    public InputDialog(Activity activity, String[] strings, OnInputDialogCallBackListener onCallBackListener) {
        super(activity, R.style.dialog);
        init(activity,strings,onCallBackListener,InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Runs before onCreate, so it only sets window attributes. The width is 70% of the display
     * width, so 1080 px gives 756, and the height wraps its content.
     */
    private void init(Activity activity, String[] strings, OnInputDialogCallBackListener onCallBackListener, int inputType) {
        this.onCallBackListener=onCallBackListener;
        this.dialogTexts=strings;
        this.mActivity=activity;
        this.inputType=inputType;

        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = (int) (d.getWidth() * 0.7); // 宽度设置为屏幕的0.7
        p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
        getWindow().setAttributes(p); // 设置生效
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        // With no callback set, neither button does anything, not even dismiss.
        if (onCallBackListener != null) {
            if(v.getId()==R.id.inputdialog_cancel){
                onCallBackListener.onCancel();
                dismiss();
            }else{
                  // Only the exact empty string is rejected, so spaces count as input. On
                  // rejection the dialog stays open and shows dialogTexts[3].
                  if(mEditText.getText().toString().equals("")){
                       Toast.makeText(mActivity, dialogTexts[3], Toast.LENGTH_SHORT).show();
                  }else{
                     // OK dismisses before onOk runs, whereas cancel calls onCancel before
                     // dismissing.
                     dismiss();
                     onCallBackListener.onOk(mEditText.getText().toString());
                  }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputdialog_layout);

        title=(TextView) findViewById(R.id.inputdialog_title);
        // Indices 0 to 3 of the array are read across onCreate and onClick, so it needs at least
        // four entries.
        title.setText(dialogTexts[0]);

        ok=(TextView) findViewById(R.id.inputdialog_ok);
        ok.setOnClickListener(this);

        cancel= (TextView) findViewById(R.id.inputdialog_cancel);
        cancel.setOnClickListener(this);

        mEditText = (EditText) findViewById(R.id.inputdialog_edittext);
        mEditText.setHint(dialogTexts[2]);
        // The preset text is set after the hint, so the hint shows only while the field is empty.
        mEditText.setText(dialogTexts[1]);
        mEditText.setInputType(inputType);
    }

    public interface OnInputDialogCallBackListener {
        /**
         * 点击确认选择其中一个按钮后回调
         *
         * @param srt_msg 文本框内容
         */
        public void onOk(String srt_msg);

        /**
         * Called by the cancel button before the dialog dismisses. Closing by a touch outside the
         * dialog does not reach onClick, so it does not call this.
         */
        public void onCancel();
    }
}
