/*
 * Bit helpers for a View's systemUiVisibility and a Window's fullscreen flag; each change reads
 * the current value and alters only the given bits.
 */
package com.smart.core.tools;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemUiVisibilityUtil {

    /**
     * 在原有的systemUiVisibility基础上添加flags
     */
    public static void addFlags(View view, int flags) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() | flags);
    }

    /**
     * 在原有的systemUiVisibility中清除flags
     */
    public static void clearFlags(View view, int flags) {
        view.setSystemUiVisibility(view.getSystemUiVisibility() & ~flags);
    }

    /**
     * 只有有包含flags的时候才返回true
     */
    public static boolean hasFlags(View view, int flags) {
        // True only if every bit in flags is set; flags of 0 always gives true.
        return (view.getSystemUiVisibility() & flags) == flags;
    }

    /**
     * 隐藏statusBar
     */
    public static void hideStatusBar(Window window, boolean hide) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (hide) {
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.setAttributes(lp);
        // FLAG_LAYOUT_NO_LIMITS is added whether hide is true or false and is never cleared by
        // this class.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

}
