/*
 * Binds XWMGirdBannerItemView's gridview field to the RecyclerView with id recycle_bianming_item
 * found under the source view, and clears that field on unbind. The one-argument constructor
 * searches the target view itself.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMGirdBannerItemView_ViewBinding implements Unbinder {
    private XWMGirdBannerItemView target;

    @UiThread
    public XWMGirdBannerItemView_ViewBinding(XWMGirdBannerItemView target) {
        this(target, target);
    }

    @UiThread
    public XWMGirdBannerItemView_ViewBinding(XWMGirdBannerItemView target, View source) {
        this.target = target;

        target.gridview = Utils.findRequiredViewAsType(source, R.id.recycle_bianming_item, "field 'gridview'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        XWMGirdBannerItemView target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridview = null;
    }
}
