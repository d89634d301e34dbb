package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.dalsaria.health.fitness.application.config.glide.GlideRequestManager;
import com.dalsaria.health.fitness.application.config.glide.GlobalGlideConfig;

import java.util.Collections;
import java.util.Set;

/**
 * The class Glide's annotation processor would generate for the app, written by hand because the
 * build runs no annotation processor. Glide finds it by this name when it starts: it applies the
 * app's GlobalGlideConfig and has every RequestManager made a GlideRequestManager, which
 * GlideHelper relies on.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlobalGlideConfig appGlideModule;

    public GeneratedAppGlideModuleImpl() {
        appGlideModule = new GlobalGlideConfig();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequestManager::new;
    }
}
