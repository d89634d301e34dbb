/*
 * Request manager whose builders are GlideRequestBuilder instances and whose default options are
 * held as GlideRequestOptions. as is the one place here that creates builders, so asBitmap,
 * asDrawable and the load methods, which go through the superclass, can cast their results.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle,
                        RequestManagerTreeNode treeNode, Context context) {
        super(glide,lifecycle,treeNode,context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }



    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }

    public GlideRequestBuilder<Drawable> loadResourceId(Integer id) {
        // Named apart from load so callers can pass a boxed resource id; it delegates to the
        // superclass load(Integer).
        return (GlideRequestBuilder<Drawable>) super.load(id);

    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Plain RequestOptions are copied into a new GlideRequestOptions, so the instanceof check
        // in GlideRequestBuilder's setters finds the typed class and needs no conversion.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(requestOptions));
        }
    }

}
