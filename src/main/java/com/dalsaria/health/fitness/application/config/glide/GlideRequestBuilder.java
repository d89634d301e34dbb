/*
 * Wraps Glide's RequestBuilder so each chained call returns GlideRequestBuilder, and adds setters
 * for error and placeholder drawables and for bitmap transformations. Each setter stores its
 * change in requestOptions as a GlideRequestOptions, converting plain options first when needed.
 * GlideRequestManager.as is the shown place that creates these builders, and its setRequestOptions
 * makes the first branch of each setter the usual one.
 */
package com.dalsaria.health.fitness.application.config.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so builders are made from within this package, as GlideRequestManager.as
     * does.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> setErrorDrawable(Drawable errorDrawable) {
        // If getMutableOptions() is not a GlideRequestOptions, requestOptions is first applied
        // onto a new GlideRequestOptions. This carries the earlier settings over, and the typed
        // setter can then be used. The same pattern is used in the setters below.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).error(errorDrawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(errorDrawable);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        // The cast holds because super.clone keeps the runtime class of this builder.
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    public GlideRequestBuilder<TranscodeType> setPlaceholderDrawable(Drawable drawable) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(drawable);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(drawable);
        }
        return this;
    }


    /**
     * Sets a single bitmap transformation, for example new CenterCropRoundedTransformation(8) to
     * crop and round the image.
     */
    public GlideRequestBuilder<TranscodeType> setTransformation(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }


    /**
     * Several transformations go in one call, for example a crop followed by a corner
     * transformation; the array is passed on unchanged.
     */
    public GlideRequestBuilder<TranscodeType> setTransformations(Transformation<Bitmap>... transformations) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).setTransformations(transformations);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).setTransformations(transformations);
        }
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        // This override and the load overrides below only narrow the return type: each calls the
        // superclass for the work and returns this, so the chain stays typed.
        super.apply(requestOptions);
        return this;
    }

    public GlideRequestBuilder<TranscodeType> applyTransitionOptions(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        // Named apart from transition so it can return this builder type; the options go straight
        // to the superclass.
        super.transition(transitionOptions);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }


    @Override
    public GlideRequestBuilder<TranscodeType> load(String string) {
        super.load(string);
        return this;
    }


    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        // This overload casts the superclass result instead of returning this.
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

}
