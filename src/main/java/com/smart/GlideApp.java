/*
 * Static wrappers over Glide.with that narrow the returned manager to GlideRequests, so callers
 * get the app's typed request methods. Each overload follows the lifecycle Glide.with picks for
 * that kind of argument.
 */
package com.smart;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bumptech.glide.Glide;

/**
 * The entry point of this app's generated Glide API: {@code GlideApp.with(...)} in place of
 * {@code Glide.with(...)}, giving {@link GlideRequests} so that every request is a
 * {@link GlideRequest}.
 *
 * <p>The casts hold because Glide builds its request managers through the factory that
 * {@code com.bumptech.glide.GeneratedAppGlideModuleImpl} hands it, and that factory makes
 * GlideRequests.
 */
public final class GlideApp {
    /**
     * Private, because the class only holds static methods.
     */
    private GlideApp() {
    }

    /**
     * @see Glide#with(Context)
     */
    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        // Which lifecycle the manager follows depends on the kind of Context passed, just as in
        // Glide.with.
        return (GlideRequests) Glide.with(context);
    }

    /**
     * @see Glide#with(FragmentActivity)
     */
    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        // Requests made through the result follow this activity's lifecycle.
        return (GlideRequests) Glide.with(activity);
    }

    /**
     * @see Glide#with(View)
     */
    @NonNull
    public static GlideRequests with(@NonNull View view) {
        // The cast depends on the factory described above; a Glide set up without that module
        // would make it throw ClassCastException.
        return (GlideRequests) Glide.with(view);
    }
}
