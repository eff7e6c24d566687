/*
 * Gives Glide's request builder a typed fluent interface, so every chained call returns
 * GlideRequest instead of the plain builder type. The methods fall into two groups. Overrides such
 * as load, listener, thumbnail, transition, apply and clone call the superclass and cast its
 * result. The option methods write one setting into the inherited requestOptions field and return
 * this. That field is the only state the option methods share, and each call replaces it with the
 * result of a GlideOptions call. GlideRequests creates the first builder of a chain through the
 * package-private constructor; the private constructor is used only to make the File-typed
 * download-only copy.
 */
package com.smart;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * A {@link RequestBuilder} whose option methods keep the request options as {@link GlideOptions}.
 *
 * @param <TranscodeType> The type of resource that will be transcoded from the
 *                        decoded and transformed resource.
 * @see RequestBuilder
 */
public class GlideRequest<TranscodeType>
        extends RequestBuilder<TranscodeType>
        implements Cloneable
{

    /**
     * Called by GlideRequests.as, so every builder a GlideRequests hands out starts here with that
     * manager's Glide instance and the requested resource class; being package-private, only code
     * in this package can start a chain.
     */
    GlideRequest(
            @NonNull Glide glide,
            @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass)
    {
        super(glide, requestManager, transcodeClass);
    }

    /**
     * Passes another builder to the superclass constructor, which builds the new File-typed
     * builder from that builder's state; getDownloadOnlyRequest is its only caller, passing this.
     */
    private GlideRequest(
            @NonNull Class<TranscodeType> transcodeClass,
            @NonNull RequestBuilder<?> other)
    {
        super(transcodeClass, other);
    }

    /**
     * @see RequestBuilder#apply(RequestOptions)
     */
    @Override
    @NonNull
    public GlideRequest<TranscodeType> apply(
            @NonNull RequestOptions requestOptions) {
       // apply hands the options straight to the superclass and skips the GlideOptions wrapping
       // the option methods use; the cast relies on the superclass returning this same builder. If
       // getMutableOptions() later yields something other than GlideOptions, the next option
       // method's else branch wraps it again.
       return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    /**
     * Builds a {@link File} request carrying the download-only options.
     */
    @Override
    @CheckResult
    protected final RequestBuilder<File> getDownloadOnlyRequest() {
        // Starts a File-typed builder from this one, then applies DOWNLOAD_ONLY_OPTIONS on top.
        // Because it is final here, subclasses cannot change how the File builder is made.
        return new GlideRequest<>(File.class, this)
        .apply(DOWNLOAD_ONLY_OPTIONS);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> centerCrop() {
        // The pattern shared by every option method below. When getMutableOptions() already yields
        // GlideOptions, the option call's result is stored straight into requestOptions.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerCrop();
        } else {
            // Otherwise a fresh GlideOptions copies requestOptions through apply before the option is
            // set. This keeps requestOptions a GlideOptions after any option call. Removing this
            // branch would lose either the earlier settings or the GlideOptions type.
            requestOptions = new GlideOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> centerInside() {
        // Like every option method, it changes this builder and returns it rather than a new one,
        // so a chain such as load(uri).centerInside().placeholder(id) leaves all three settings on
        // the same object; use clone when two variants are needed.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).centerInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).centerInside();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            // circleCrop and optionalCircleCrop below differ only in which GlideOptions method
            // they reach; the wrapping step and the returned builder are the same.
            requestOptions = ((GlideOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<TranscodeType> clone() {
        // The cast relies on the superclass clone keeping the runtime class, as Object.clone does,
        // so option calls on the copy also return GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> decode(
            @Nullable java.lang.Class<?> onlyDecodeStartingWith) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The nullable class goes to GlideOptions unchanged; this method does not check it
            // against the transcode class and does not reject null.
            requestOptions = ((GlideOptions) getMutableOptions()).decode(onlyDecodeStartingWith);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).decode(onlyDecodeStartingWith);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> disallowHardwareConfig() {
        if (getMutableOptions() instanceof GlideOptions) {
            // SmartGlideModule already puts the same setting into the app-wide default options;
            // this per-request call writes it into this builder's own options.
            requestOptions = ((GlideOptions) getMutableOptions()).disallowHardwareConfig();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).disallowHardwareConfig();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy diskCacheStrategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The strategy is passed through as given with no check here; a null value, despite
            // the annotation, would reach GlideOptions unchanged.
            requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(diskCacheStrategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).diskCacheStrategy(diskCacheStrategy);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontAnimate();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof GlideOptions) {
            // This method only stores what GlideOptions returns, so how it interacts with
            // transformations set earlier by centerCrop, transform and the like is decided inside
            // GlideOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).dontTransform();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> downsample(
            @NonNull DownsampleStrategy downsampleStrategy) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The strategy object is not inspected here; DownsampleStrategy and GlideOptions
            // decide how the decoded size is reduced.
            requestOptions = ((GlideOptions) getMutableOptions()).downsample(downsampleStrategy);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).downsample(downsampleStrategy);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> encodeFormat(
            @NonNull Bitmap.CompressFormat bitmapCompressFormat) {
        if (getMutableOptions() instanceof GlideOptions) {
            // encodeFormat and encodeQuality are separate calls that each replace requestOptions
            // in turn. Both settings survive because each call builds on the options the previous
            // call left, either through getMutableOptions() or through apply in the else branch.
            requestOptions = ((GlideOptions) getMutableOptions()).encodeFormat(bitmapCompressFormat);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeFormat(bitmapCompressFormat);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> encodeQuality(
            @IntRange(
                    from = 0L,
                    to = 100L
            ) int quality) {
        // The 0 to 100 bound is only an annotation for lint; nothing here checks it, so a value
        // such as 150 reaches GlideOptions unchanged.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).encodeQuality(quality);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).encodeQuality(quality);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // error(int) and error(Drawable) are separate overloads. A resource id of 0 is passed
            // on like any other id, and what happens when both forms are set is decided in
            // GlideOptions, not here.
            requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).error(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).error(drawable);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> fallback(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // fallback mirrors error with an int overload and a Drawable overload; both go through
            // the same wrap-then-set step, so either can come first in a chain.
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(resourceId);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fallback(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fallback(drawable);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        if (getMutableOptions() instanceof GlideOptions) {
            // SmartGlideModule sets PREFER_ARGB_8888 in the default options, while this call
            // writes a format into this builder's own options, giving a per-request choice for one
            // image.
            requestOptions = ((GlideOptions) getMutableOptions()).format(decodeFormat);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).format(decodeFormat);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> frame(
            @IntRange(from = 0L) long frameTimeMicros) {
        // The time is in microseconds as a long; the lower bound of 0 comes only from the
        // annotation, so a negative value is not rejected here.
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).frame(frameTimeMicros);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).frame(frameTimeMicros);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // listener is a superclass builder call rather than a GlideOptions setting, so this
        // override skips the wrapping step and only narrows the return type.
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable Uri uri) {
        // Each load overload sets the model through the superclass and casts back. None of them
        // touches requestOptions, so option methods may be called before or after load in a chain.
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    @Deprecated
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable URL url) {
        // Marked @Deprecated like the method it overrides; the URL still goes to the superclass as
        // the model.
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> load(
            @Nullable byte[] model) {
        // The byte array is handed to the superclass as the model; anything beyond that is handled
        // there, not here.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(
            boolean onlyRetrieveFromCache) {
        if (getMutableOptions() instanceof GlideOptions) {
            // With true, the request is meant to be served only from caches. The flag is passed on
            // unchanged, and this builder does not check any cache itself.
            requestOptions = ((GlideOptions) getMutableOptions()).onlyRetrieveFromCache(onlyRetrieveFromCache);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).onlyRetrieveFromCache(onlyRetrieveFromCache);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            // The optional variants name the same transformations as their plain counterparts
            // above and share the same wrap-then-set step; the difference between the two kinds
            // lives entirely in GlideOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterCrop();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> optionalCenterInside() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCenterInside();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCenterInside();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> optionalCircleCrop() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalCircleCrop();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalCircleCrop();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> optionalFitCenter() {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalFitCenter();
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalFitCenter();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> optionalTransform(
            @NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(transformation);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <Y> GlideRequest<TranscodeType> optionalTransform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // resourceClass and transformation share the type Y, so the compiler rejects a
            // transformation for one resource type being registered under another class.
            requestOptions = ((GlideOptions) getMutableOptions()).optionalTransform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).optionalTransform(resourceClass, transformation);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> override(int size) {
        if (getMutableOptions() instanceof GlideOptions) {
            // override(size) takes one value for both sides. For example, override(200) stands
            // where override(width, height) below would need 200 twice, and neither method checks
            // for zero or negative sizes here.
            requestOptions = ((GlideOptions) getMutableOptions()).override(size);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(size);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> override(int width, int height) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).override(width, height);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).override(width, height);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // placeholder mirrors error and fallback with an int overload and a Drawable overload;
            // a null Drawable is allowed by the annotation and is passed on as is.
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).priority(priority);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).priority(priority);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <Y> GlideRequest<TranscodeType> set(
            @NonNull Option<Y> option, @NonNull Y value) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The shared type parameter Y ties the value to its Option, so an Option<Integer>
            // cannot be given a String; the pair is handed to GlideOptions unchanged.
            requestOptions = ((GlideOptions) getMutableOptions()).set(option, value);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).set(option, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The key goes to GlideOptions unchanged; it is not checked here.
            requestOptions = ((GlideOptions) getMutableOptions()).signature(signature);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).signature(signature);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The float is passed on unchecked, and this method sets no bounds, so values such as
            // 0f or 2f reach GlideOptions as given.
            requestOptions = ((GlideOptions) getMutableOptions()).sizeMultiplier(sizeMultiplier);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).sizeMultiplier(sizeMultiplier);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        if (getMutableOptions() instanceof GlideOptions) {
            // true asks for the memory cache to be bypassed for this request; this flag is stored
            // separately from the diskCacheStrategy setting above.
            requestOptions = ((GlideOptions) getMutableOptions()).skipMemoryCache(skipMemoryCache);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).skipMemoryCache(skipMemoryCache);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> theme(
            @Nullable Resources.Theme theme) {
        if (getMutableOptions() instanceof GlideOptions) {
            // A null theme is allowed by the annotation and is passed on as is.
            requestOptions = ((GlideOptions) getMutableOptions()).theme(theme);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).theme(theme);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // This thumbnail form takes a size fraction rather than a builder; like the builder form
        // below, it goes through the superclass and only narrows the return type.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> thumbnail(
            @Nullable RequestBuilder<TranscodeType> thumbnailRequest) {
        // Any RequestBuilder of the same transcode type is accepted, not only a GlideRequest, so a
        // thumbnail built without the GlideOptions wrapping can still be attached.
        return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> timeout(int timeout) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The int is passed on unchecked; GlideOptions decides its unit and what 0 means.
            requestOptions = ((GlideOptions) getMutableOptions()).timeout(timeout);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).timeout(timeout);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public <Y> GlideRequest<TranscodeType> transform(
            @NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            // As with optionalTransform above, Y binds the class to its transformation; this plain
            // form and the optional one differ only in the GlideOptions method they call.
            requestOptions = ((GlideOptions) getMutableOptions()).transform(resourceClass, transformation);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transform(resourceClass, transformation);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> transforms(
            @NonNull Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The varargs array goes to GlideOptions as is, so a call with no arguments passes a
            // zero-length array, and this method does not reject it.
            requestOptions = ((GlideOptions) getMutableOptions()).transforms(transformations);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).transforms(transformations);
        }
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // The transition is a builder setting passed to the superclass rather than a GlideOptions
        // option, so no wrapping happens; the bound ? super TranscodeType allows a transition
        // written for a supertype.
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(
            boolean flag) {
        if (getMutableOptions() instanceof GlideOptions) {
            // Both true and false go through the same wrap-then-set step, so calling this with
            // false still replaces requestOptions.
            requestOptions = ((GlideOptions) getMutableOptions()).useUnlimitedSourceGeneratorsPool(flag);
        } else {
            requestOptions = new GlideOptions().apply(requestOptions).useUnlimitedSourceGeneratorsPool(flag);
        }
        return this;
    }
}
