/*
 * Looks up the four views PersionalActivity uses by id and stores them in its fields, and unbind
 * sets those fields back to null exactly once.
 */
package com.smart.jixian.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.jixian.R;

/**
 * View binding for PersionalActivity: the profile list, the avatar, the log-out button and the
 * back arrow. The activity sets their listeners itself.
 */
public class PersionalActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PersionalActivity target;

  @UiThread
  public PersionalActivity_ViewBinding(PersionalActivity target) {
    // Binds against the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersionalActivity_ViewBinding(PersionalActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the view id is missing from the layout or has another type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.persional_listview, "field 'mListView'", ListView.class);
    target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.persion_user_head_image, "field 'mHeadImageView'", ImageView.class);
    target.persional_exit_login = Utils.findRequiredViewAsType(source, R.id.persional_exit_login, "field 'persional_exit_login'", Button.class);
    // back is kept as a plain View, so only its presence in the layout is required, not its type.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersionalActivity target = this.target;
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind call hits the check above.
    this.target = null;

    target.mListView = null;
    target.mHeadImageView = null;
    target.persional_exit_login = null;
    target.back = null;
  }
}
