package com.smart;

import com.bumptech.glide.request.RequestOptions;

/**
 * The request options that {@link GlideRequests} and {@link GlideRequest} keep for this app's
 * {@link SmartGlideModule}.
 *
 * <p>The option methods are RequestOptions' own. Each of them either changes this object and
 * returns it, or (once the options are locked) works on a clone, and a clone keeps the runtime
 * class; so after any option call the options are still GlideOptions, which is what the
 * {@code instanceof GlideOptions} checks in GlideRequest rely on.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
