/*
 * Fills the five view fields of UploadImgActivity by id when constructed, and each lookup requires
 * the view to exist with the expected type. unbind nulls the same fields and can run only once.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class UploadImgActivity_ViewBinding implements Unbinder {

    @UiThread
    public UploadImgActivity_ViewBinding(UploadImgActivity target) {
        // Uses the window's decor view as the root, so the ids are looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadImgActivity_ViewBinding(UploadImgActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.exit, "field 'back'", TextView.class);
        target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
        target.upload = Utils.findRequiredViewAsType(source, R.id.upload, "field 'upload'", TextView.class);
        target.total_length = Utils.findRequiredViewAsType(source, R.id.total_length, "field 'total_length'", TextView.class);
        target.input_circle = Utils.findRequiredViewAsType(source, R.id.input_circle, "field 'input_circle'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadImgActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.noScrollgridview = null;
        target.upload = null;
        target.total_length = null;
        target.input_circle = null;
    }

    /**
     * Holds the bound activity until unbind; null afterwards marks the bindings as cleared.
     */
    private UploadImgActivity target;
}
