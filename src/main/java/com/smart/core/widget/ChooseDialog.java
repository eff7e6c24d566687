/*
 * Builds the sheet in code in onCreate: a grey column of white full-width rows. The title row is
 * not clickable; the three action rows carry fixed ids that onClick maps back to the listener. The
 * window is pinned to the bottom at full width with a slide animation. items is read by index, so
 * fewer than four entries throws when the dialog is first shown.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.jixian.R;

/**
 * Bottom sheet with a title and two choices plus cancel. items must hold 4 entries: title, first
 * choice, second choice, cancel text. A choice or cancel calls the listener and closes the sheet.
 */
public class ChooseDialog extends Dialog implements View.OnClickListener {

    /**
     * Set with View.setId so onClick can tell the rows apart; they need to be unique only within
     * this dialog's content.
     */
    private static final int ID_FIRST = 1;
    private static final int ID_TWO = 2;
    private static final int ID_THREE = 3;

    private Activity mActivity;
    private String[] items;// 0为标题，1为第一项，2为第二项，3为取消
    private OnCallBackListener onCallBackListener;

    public ChooseDialog(Activity activity, String[] items, OnCallBackListener onCallBackListener) {
        super(activity, R.style.dialog);
        this.mActivity = activity;
        this.items = items;
        this.onCallBackListener = onCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The grey shows through the rows' top margins, so the gaps look like dividers: none above
        // the title, 1dp between the choices and 6dp before cancel.
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));

        // The title is smaller and greyer and has no click listener, so tapping it does nothing.
        TextView title = createRow(items[0], Color.parseColor("#999999"), 14);
        root.addView(title, rowParams(0));
        TextView first = createRow(items[1], Color.parseColor("#333333"), 16);
        first.setId(ID_FIRST);
        first.setOnClickListener(this);
        root.addView(first, rowParams(1));
        TextView two = createRow(items[2], Color.parseColor("#333333"), 16);
        two.setId(ID_TWO);
        two.setOnClickListener(this);
        root.addView(two, rowParams(1));
        TextView three = createRow(items[3], Color.parseColor("#333333"), 16);
        three.setId(ID_THREE);
        three.setOnClickListener(this);
        // A wider gap sets cancel apart from the choices.
        root.addView(three, rowParams(6));
        setContentView(root);

        Window window = getWindow();
        // Bottom gravity and MATCH_PARENT width make the sheet run along the full bottom edge of
        // the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.dialogSlideAnim);
        // A tap outside cancels the sheet without calling any listener method.
        setCanceledOnTouchOutside(true);
    }

    private TextView createRow(String text, int color, int sp) {
        TextView row = new TextView(mActivity);
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        int pad = dp(14);
        row.setPadding(pad, pad, pad, pad);
        return row;
    }

    private LinearLayout.LayoutParams rowParams(int topMarginDp) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(topMarginDp);
        return params;
    }

    /**
     * Same rounding as DisplayUtil.dp2px: 14dp at density 3 gives 42 + 0.5, cast to 42.
     */
    private int dp(float value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, for every row, so the sheet closes even with no listener and before the
        // callback runs.
        dismiss();
        if (onCallBackListener == null) {
            return;
        }
        // The switch is on the ids set in onCreate; id 3 is the cancel row, which calls onThree.
        switch (v.getId()) {
            case ID_FIRST:
                onCallBackListener.onFirst();
                break;
            case ID_TWO:
                onCallBackListener.onTwo();
                break;
            case ID_THREE:
                onCallBackListener.onThree();
                break;
        }
    }

    /**
     * Exactly one method runs per tapped row. None runs when the sheet closes from an outside
     * touch or the back key.
     */
    public interface OnCallBackListener {
        /** 第一项 */
        void onFirst();

        /** 第二项 */
        void onTwo();

        /** 取消 */
        void onThree();
    }
}
