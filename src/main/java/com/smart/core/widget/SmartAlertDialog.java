/*
 * The layout id from the constructor is inflated in onCreate, where the four TextViews are looked
 * up by id and ok and cancel get this dialog as their click listener. onClick maps the view id to
 * onOk or onCancel. The text setters write straight to those views, and only setTitle checks for a
 * view that has not been found yet.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.jixian.R;

/**
 * Two-button alert (title, message, ok, cancel) over the given layout, which holds dialog_alert,
 * dialog_message, dialog_ok and dialog_cancel. The buttons only call the listener, which decides
 * whether to dismiss. Views exist only after onCreate, so the setters are called after show().
 */
public class SmartAlertDialog extends Dialog implements View.OnClickListener {

    private TextView title, message, ok, cancel;
    private OnOkCancelListener onCallBackListener;
    private int layoutId;

    public SmartAlertDialog(Context context, int layoutId, OnOkCancelListener onCallBackListener) {
        // Uses the app's dialog style from resources.
        super(context, R.style.dialog);
        this.layoutId = layoutId;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // The title view is looked up under dialog_alert; a layout without that id leaves title
        // null, which setTitle tolerates.
        title = (TextView) findViewById(R.id.dialog_alert);
        message = (TextView) findViewById(R.id.dialog_message);
        ok = (TextView) findViewById(R.id.dialog_ok);
        cancel = (TextView) findViewById(R.id.dialog_cancel);
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener, the buttons do nothing.
        if (onCallBackListener == null) {
            return;
        }
        // Only ok and cancel have this listener, so no other id arrives here.
        switch (v.getId()) {
            case R.id.dialog_ok:
                onCallBackListener.onOk();
                break;
            case R.id.dialog_cancel:
                onCallBackListener.onCancel();
                break;
        }
    }

    /**
     * Overrides Dialog.setTitle(int) so the text goes into the layout's own title view instead of
     * the window title; before onCreate the call is ignored.
     */
    @Override
    public void setTitle(int resId) {
        if (title != null) {
            title.setText(resId);
        }
    }

    public void setMessage(int resId) {
        message.setText(resId);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setOKText(String text) {
        ok.setText(text);
    }

    public void setCancelText(String text) {
        cancel.setText(text);
    }
}
