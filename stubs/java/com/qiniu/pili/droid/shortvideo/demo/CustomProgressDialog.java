/*
 * Stand-in for the Qiniu short video demo's CustomProgressDialog (com.qiniu.pili.droid.shortvideo.demo),
 * written from this app's calls (UploadAllActivity, UploadVodActivity: new CustomProgressDialog(Context),
 * setOnCancelListener): a small cancelable dialog with a spinner and "处理中..." while a video is
 * processed. Back cancels it; a touch outside does not.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {
    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(Color.WHITE);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner);

        TextView message = new TextView(context);
        message.setText("处理中...");
        message.setTextColor(Color.DKGRAY);
        message.setPadding(padding, 0, 0, 0);
        content.addView(message);

        setContentView(content);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
