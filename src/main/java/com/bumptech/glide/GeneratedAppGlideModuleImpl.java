/*
 * Forwards each configuration callback Glide makes on the app module to one SmartGlideModule, so
 * that class alone decides builder options, registered components and whether manifest modules are
 * read. What this class adds itself is an empty exclusion set and a factory for request managers.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.smart.SmartGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app's Glide module as Glide looks it up: Glide loads this class by its name,
 * {@code com.bumptech.glide.GeneratedAppGlideModuleImpl}, through its no-argument constructor
 * when it first starts, and runs {@link SmartGlideModule} through it (default options, memory and
 * disk cache). It also gives Glide the factory that makes {@link com.smart.GlideRequests}.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * Created once with this object and kept for its whole life, so every callback below reaches
     * the same instance.
     */
    private final SmartGlideModule appGlideModule;

    GeneratedAppGlideModuleImpl() {
        appGlideModule = new SmartGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide,
                                   @NonNull Registry registry) {
        // Glide passes in the instance it has already built, so the delegate can add loaders and
        // decoders to the registry here.
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    /**
     * No manifest module is left out: the app declares none.
     */
    @Override
    @NonNull
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    @NonNull
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it has no fields, so any two instances behave the same.
        return new GeneratedRequestManagerFactory();
    }
}
