/*
 * Attaches Circle2Activity's back view and title TextView from a view tree, and later detaches
 * them. unbind nulls target before clearing the fields, so a second call throws instead of
 * repeating.
 */
package com.smart.core.circle2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class Circle2Activity_ViewBinding implements Unbinder {
    private Circle2Activity target;

    @UiThread
    public Circle2Activity_ViewBinding(Circle2Activity target) {
        // With no explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Circle2Activity_ViewBinding(Circle2Activity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // The title id comes from the com.smart.photo resource package, not the app's own R, and
        // must resolve to a TextView.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        Circle2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
    }
}
