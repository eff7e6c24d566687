/*
 * Fills UserSignActivity's bound view fields from a view tree and clears them again on unbind. The
 * one-argument constructor searches the window's decor view. Every lookup is required, so a
 * missing view or one of the wrong type fails during construction.
 */
package com.smart.core.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

public class UserSignActivity_ViewBinding implements Unbinder {
    private UserSignActivity target;

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target) {
        // Uses the whole window content as the search root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserSignActivity_ViewBinding(UserSignActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.sign_bt = Utils.findRequiredViewAsType(source, R.id.sign_bt, "field 'sign_bt'", Button.class);
        target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'calendarView'", ZWCalendarView.class);
        target.show = Utils.findRequiredViewAsType(source, R.id.tv_calendar_show, "field 'show'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSignActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding references to its views after
        // unbinding.
        target.back = null;
        target.titleview = null;
        target.sign_bt = null;
        target.calendarView = null;
        target.show = null;
    }
}
