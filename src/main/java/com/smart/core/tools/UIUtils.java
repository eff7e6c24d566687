/*
 * Resource, unit conversion, toast and soft keyboard helpers. Each one resolves through the
 * application instance that getContext returns, so none of them needs an activity.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.smart.jixian.app.MyApplication;

public class UIUtils {

    public static Toast mToast;

    public static Context getContext() {
        return MyApplication.getInstance();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String getString(int stringid) {
        return getResource().getString(stringid);
    }

    public static String getString(int resId, Object... formatArgs) {
        return getResource().getString(resId, formatArgs);
    }

    public static int getColor(int colorId) {
        return getResource().getColor(colorId);
    }

    public static int dip2Px(int dip) {
        float scale = getResource().getDisplayMetrics().density;
        // Adding 0.5f before truncating rounds to the nearest pixel for non-negative input: at
        // density 1.5, 3 dip gives 4.5 + 0.5 = 5.
        int px = (int) (dip * scale + 0.5f);
        return px;
    }

    public static float dip2Px_(int dip) {
        float scale = getResource().getDisplayMetrics().density;
        // Not truncated, so the 0.5f remains in the result: at density 2, 10 dip gives 20.5.
        float px = dip * scale + 0.5f;
        return px;
    }

    public static int px2dip(int px) {
        float scale = getResource().getDisplayMetrics().density;
        // Example: at density 1.5, 5 px gives 3.33 + 0.5, which truncates to 3.
        int dip = (int) (px / scale + 0.5f);
        return dip;
    }

    public static String[] getStringArr(int stringArrId) {
        return getResource().getStringArray(stringArrId);
    }

    public static void showToast(int stringid) {
        String msg = getString(stringid);
        showToast(msg);
    }

    public static void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg, int duration) {
        // One toast is created on first use with that call's duration; later calls only replace
        // its text, so their duration argument does not change the toast.
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", duration);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public static void hideInput(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden for the window that v belongs to, found through v's window token.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static int sp2px(int sp) {
        // COMPLEX_UNIT_SP scales by scaledDensity, which includes the user's font size; with a
        // scaledDensity of 2, 14 sp gives 28 + 0.5, which truncates to 28.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResource()
                .getDisplayMetrics()) + 0.5f);
    }

}
