/*
 * Binds each annotated field of HelpInfoActivity to its view and clears the fields again. The
 * one-argument constructor searches the activity's decor view, while the two-argument one searches
 * the given source. Each lookup fails when the id is missing or the view has the wrong type,
 * naming the field in the message.
 */
package com.smart.core.myhelp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CollapsibleTextView;
import com.smart.core.widget.SmartGridView;
import com.smart.jixian.R;

public class HelpInfoActivity_ViewBinding implements Unbinder {
    private HelpInfoActivity target;

    @UiThread
    public HelpInfoActivity_ViewBinding(HelpInfoActivity target) {
        // The decor view covers the whole window, so the content view must already be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpInfoActivity_ViewBinding(HelpInfoActivity target, View source) {
        this.target = target;

        // The description string appears in the exception when the view is missing.
        target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
        // This id comes from the com.smart.photo R class, so that resource must exist in the
        // inflated layout.
        target.titleview = Utils.findRequiredViewAsType(source, com.smart.photo.R.id.title, "field 'titleview'", TextView.class);
        target.headimage = Utils.findRequiredViewAsType(source, R.id.myhelp_headimage, "field 'headimage'", ImageView.class);
        target.myhelp_follow = Utils.findRequiredViewAsType(source, R.id.myhelp_follow, "field 'myhelp_follow'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.myhelp_nickname, "field 'title'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.myhelp_posttime, "field 'time'", TextView.class);
        target.myhelp_finishs = Utils.findRequiredViewAsType(source, R.id.myhelp_finishs, "field 'myhelp_finishs'", TextView.class);
        target.myhelp_follows = Utils.findRequiredViewAsType(source, R.id.myhelp_follows, "field 'myhelp_follows'", TextView.class);
        target.myhelp_finish = Utils.findRequiredViewAsType(source, R.id.myhelp_finish, "field 'myhelp_finish'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.myhelp_text_content, "field 'content'", CollapsibleTextView.class);
        target.myhelp_gridviwe = Utils.findRequiredViewAsType(source, R.id.myhelp_gridviwe, "field 'myhelp_gridviwe'", SmartGridView.class);
        // rl_video, back and myhelp_replyview are bound as plain View, with no type check.
        target.rl_video = Utils.findRequiredView(source, R.id.rl_video, "field 'rl_video'");
        target.vod_bg = Utils.findRequiredViewAsType(source, R.id.homepage_sub_item_img, "field 'vod_bg'", ImageView.class);
        target.myhelp_reply = Utils.findRequiredViewAsType(source, R.id.myhelp_reply, "field 'myhelp_reply'", TextView.class);
        target.myhelp_replytime = Utils.findRequiredViewAsType(source, R.id.myhelp_replytime, "field 'myhelp_replytime'", TextView.class);
        target.myhelp_replyview = Utils.findRequiredView(source, R.id.myhelp_replyview, "field 'myhelp_replyview'");
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpInfoActivity target = this.target;
        // target is cleared first, so a second unbind call throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field leaves the activity holding no references to the bound views.
        target.back = null;
        target.titleview = null;
        target.headimage = null;
        target.myhelp_follow = null;
        target.title = null;
        target.time = null;
        target.myhelp_finishs = null;
        target.myhelp_follows = null;
        target.myhelp_finish = null;
        target.content = null;
        target.myhelp_gridviwe = null;
        target.rl_video = null;
        target.vod_bg = null;
        target.myhelp_reply = null;
        target.myhelp_replytime = null;
        target.myhelp_replyview = null;
    }
}
