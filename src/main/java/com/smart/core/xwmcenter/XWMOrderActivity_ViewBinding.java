/*
 * Binds the back view and the title TextView of XWMOrderActivity, either from the window's decor
 * view or from a given source view, and clears them on unbind. Binding throws if either view is
 * missing from the layout.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMOrderActivity_ViewBinding implements Unbinder {
    private XWMOrderActivity target;

    @UiThread
    public XWMOrderActivity_ViewBinding(XWMOrderActivity target) {
        // Uses the activity's whole window as the source when no view is given.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMOrderActivity_ViewBinding(XWMOrderActivity target, View source) {
        this.target = target;
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XWMOrderActivity target = this.target;
        // unbind may run only once, and a second call throws because target has already been
        // cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.back = null;
        target.titleview = null;
    }
}
