/*
 * onCreate builds a vertical list of three white rows, each a TextView whose view id is its flag
 * and whose click listener is this dialog. onClick dismisses first, then forwards the clicked
 * row's id, so the listener receives the flag value itself. The rows are created each time
 * onCreate runs, and dp() converts sizes using the context's density.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks where a video comes from: shoot one (the listener gets 3) or pick one from the album (4).
 * Cancel only closes the dialog. The dialog closes before the listener is called.
 */
public class ShootOffChooseDialog extends Dialog implements View.OnClickListener {

    /** 拍摄 */
    private static final int FLAG_SHOOT = 3;
    /** 从相册选择 */
    private static final int FLAG_ALBUM = 4;
    /**
     * Id of the cancel row; onClick checks it to skip the listener.
     */
    private static final int ID_CANCEL = 5;

    /**
     * May stay null; clicks then only close the dialog.
     */
    private OnDialogOnClickListenr listener;

    public ShootOffChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setOnDialogOnClickListener(OnDialogOnClickListenr listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // The first row has no top margin and the others have 1 dp, so the grey background shows
        // as thin lines between the rows.
        root.addView(createRow("拍摄", FLAG_SHOOT, Color.parseColor("#333333")), rowParams(0));
        root.addView(createRow("从相册选择", FLAG_ALBUM, Color.parseColor("#333333")), rowParams(1));
        root.addView(createRow("取消", ID_CANCEL, Color.parseColor("#999999")), rowParams(1));
        setContentView(root);
        setCanceledOnTouchOutside(true);
    }

    private TextView createRow(String text, int id, int color) {
        TextView row = new TextView(getContext());
        // The id carries the flag to onClick, so each row needs a distinct one.
        row.setId(id);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        int pad = dp(14);
        row.setPadding(pad, pad, pad, pad);
        row.setOnClickListener(this);
        return row;
    }

    private LinearLayout.LayoutParams rowParams(int topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topMarginDp);
        return params;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; for example, 14 dp at density 2.75 is 38.5 px, and adding
        // 0.5 before truncating gives 39.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id != ID_CANCEL && listener != null) {
            listener.onDialogOnClick(id);
        }
    }

    public interface OnDialogOnClickListenr {
        /**
         * @param flag 3 拍摄, 4 从相册选择
         */
        void onDialogOnClick(int flag);
    }
}
