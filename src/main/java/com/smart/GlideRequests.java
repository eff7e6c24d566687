/*
 * Supplies GlideRequest builders by overriding the request manager's entry points. as() is the one
 * place a GlideRequest is constructed. asBitmap, asDrawable, asFile, asGif, download, downloadOnly
 * and load call the superclass and cast, relying on it to build through as(). setRequestOptions
 * keeps the options the manager stores as GlideOptions.
 */
package com.smart;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * A {@link RequestManager} that hands out {@link GlideRequest} builders and
 * keeps its request options as {@link GlideOptions}.
 *
 * @see RequestManager
 */
public class GlideRequests
        extends RequestManager {

    public GlideRequests(
            @NonNull Glide glide, @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestManagerTreeNode) {
        super(glide, lifecycle, requestManagerTreeNode);
    }

    @Override
    protected final void setRequestOptions(
            @NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are. Any other RequestOptions
        // is first copied into a fresh GlideOptions through apply; for example, a plain options
        // object with centerCrop set is stored as a GlideOptions carrying that setting. Because
        // the method is final, subclasses cannot skip this step.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull java.lang.Class<ResourceType> resourceClass) {
        // Passes this manager and its glide instance to the package-private GlideRequest
        // constructor, so every builder returned here is tied to this manager.
        return new GlideRequest<>(glide, this, resourceClass);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<java.io.File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<java.io.File> download(
            @Nullable java.lang.Object model) {
        return (GlideRequest<File>) super.download(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<java.io.File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(
            @Nullable java.lang.Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}
