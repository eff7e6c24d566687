/*
 * Supplies the request manager subclass that Glide hands out whenever a lifecycle needs a manager.
 */
package com.bumptech.glide;

import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.smart.GlideRequests;

/**
 * Makes every request manager of the app a {@link GlideRequests}: Glide asks this factory,
 * taken from {@link GeneratedAppGlideModuleImpl#getRequestManagerFactory()}, for each one.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @Override
    @NonNull
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode) {
        // Passes the three arguments on unchanged. The factory keeps no state, so one instance can
        // serve every lifecycle and tree node.
        return new GlideRequests(glide, lifecycle, treeNode);
    }
}
