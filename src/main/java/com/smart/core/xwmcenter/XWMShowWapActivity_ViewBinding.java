/*
 * Links the activity's annotated view fields to views in its layout, and clears them again in
 * unbind. The one-argument constructor searches the window's decor view; required views that are
 * missing or of the wrong type make binding fail at once.
 */
package com.smart.core.xwmcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class XWMShowWapActivity_ViewBinding implements Unbinder {
    private XWMShowWapActivity target;

    @UiThread
    public XWMShowWapActivity_ViewBinding(XWMShowWapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XWMShowWapActivity_ViewBinding(XWMShowWapActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'share'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
        target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XWMShowWapActivity target = this.target;
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail, and the fields below are then nulled
        // so the activity holds no bound views.
        this.target = null;

        target.back = null;
        target.titleview = null;
        target.share = null;
        target.mProgressBar = null;
        target.mViewParent = null;
    }
}
