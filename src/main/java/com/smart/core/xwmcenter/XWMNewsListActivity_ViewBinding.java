/*
 * Butter Knife binding for XWMNewsListActivity. The constructors fill its back and titleview
 * fields from a view tree, and unbind clears both fields.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMNewsListActivity_ViewBinding implements Unbinder {
    private XWMNewsListActivity target;

    @UiThread
    public XWMNewsListActivity_ViewBinding(XWMNewsListActivity target) {
        // Without an explicit source view, the activity's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMNewsListActivity_ViewBinding(XWMNewsListActivity target, View source) {
        this.target = target;

        // Both lookups throw if the layout has no view with that id.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XWMNewsListActivity target = this.target;
        // target is nulled before the fields are cleared, so a second unbind call throws instead
        // of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.titleview = null;
    }
}
