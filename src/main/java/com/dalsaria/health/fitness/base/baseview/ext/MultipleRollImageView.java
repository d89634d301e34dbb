/*
 * An image view that loads pictures with Glide into a fixed 560 by 315 target, rounding only the
 * chosen corners, and can rotate through a URL list on an Rx timer. When activated while visible,
 * the timer's first tick arrives after three seconds and later ticks every five seconds; each tick
 * loads the next URL without a fade. Animated loads build fade frames on a worker thread and
 * publish them on the main thread as a transition. Deactivation stops the timer, clears the frames
 * and drops pending main-thread posts.
 */
package com.dalsaria.health.fitness.base.baseview.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.application.config.glide.GlideHelper;
import com.dalsaria.health.fitness.application.config.glide.GlideRequestBuilder;
import com.dalsaria.health.fitness.application.config.glide.SelectiveRoundedCornersTransformation;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 图片多张轮播控件
 */
public class MultipleRollImageView extends FitImageView {
    /**
     * A null or empty list stops startRoll at once and filters out every tick.
     */
    private List<String> rollUrls;//图片Urls
    /**
     * Incremented before each use, so the first tick shows index 1, not 0: with three URLs the
     * order is 1, 2, 0, 1 and so on.
     */
    private int rollIndex;

    /**
     * Corner flags that go to the transformation together with the radius.
     */
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    //圆角半径
    private int cornerRadius;

    /**
     * Main-looper handler used for the delayed background set and for publishing fade frames;
     * deactivation clears everything queued on it.
     */
    private Handler mainHandler;
    /**
     * The running roll timer; startRoll disposes any live one before replacing it.
     */
    private Disposable rollDisposable;
    /**
     * The frames from the last animated load, emptied by recycleFrames before each new image.
     */
    private Drawable[] frames;

    public MultipleRollImageView(Context context) {
        super(context);
        initDelegate();
    }

    public MultipleRollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDelegate();
    }

    public MultipleRollImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDelegate();
    }

    private void initDelegate() {
        // This radius is the one used for rolled images.
        cornerRadius = ImageOptions.getCornerRadius();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void loadImage(String url, int radius, boolean animate) {
        // A null URL returns before any Glide request is made.
        if (url == null) {
            return;
        }
        GlideRequestBuilder<Drawable> cb =
                GlideHelper.getRequestManager(FitnessApplication.getInstance())
                        .load(url);
        cb.setTransformation(new SelectiveRoundedCornersTransformation(getContext(), radius, roundTopLeft, roundTopRight, roundBottomLeft, roundBottomRight));
        // The fixed 560 by 315 target size sets the requested dimensions instead of the view's
        // measured size; the loaded drawable goes on to showImage.
        cb.into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>(560, 315) {
            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                showImage(resource, animate);
            }
        });
    }

    /**
     * Old frames are released first, then the fade starts if animation is enabled. After 2000 ms the
     * same drawable is also set as the background.
     */
    private void showImage(Drawable resource, boolean animateEnabled) {
        recycleFrames();
        if (animateEnabled) {
            setAnimate(resource);
        } else {
            setImageDrawable(resource);
        }
        mainHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                setBackground(resource);
            }
        }, 2000);
    }

    private void startRoll() {
        if (CollectionUtils.isEmpty(rollUrls))
            return;
        // Disposing first keeps repeated activations from running two timers at once.
        if (rollDisposable != null && !rollDisposable.isDisposed()) {
            rollDisposable.dispose();
        }
        // interval waits one second, then ticks every five; delay adds two seconds to each tick,
        // so ticks arrive at 3 s, 8 s, 13 s and so on, and they are handled on the main thread.
        rollDisposable = Observable.interval(1L, 5L, TimeUnit.SECONDS)
                .delay(2L, TimeUnit.SECONDS)
                .filter((Predicate<Long>) tick -> !CollectionUtils.isEmpty(rollUrls))

                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .doOnNext((Consumer<Long>) tick -> {
                    // The index wraps with the modulo: with rollIndex 2 and two URLs, ++ gives 3
                    // and 3 % 2 picks URL 1.
                    final String url = CollectionUtils.get(rollUrls, ++rollIndex % rollUrls.size());
                    // An empty URL is skipped, but the index has already moved on.
                    if (StringUtils.isNotEmpty(url)) {
                        // The URL is resized to the adapted form of width 560 and loaded with the
                        // shared corner radius and no fade.
                        loadImage(ImageLoader.resizeUrl(url, ResourceUtil.getAdaptedWidth(560)), cornerRadius, false);
                    }
                })
                .subscribe();
    }

    /**
     * Clears the frame array and tries to recycle the copied
     * frames on a background thread.
     */
    private void recycleFrames() {
        // Nothing to do when no animated load has published frames yet.
        if (frames == null)
            return;
        if (frames.length == 0)
            return;
        // Five slots match the five frames setAnimate builds; the originals are nulled so the
        // array no longer holds them.
        final Drawable[] saved = new Drawable[5];
        for (int i = 0; i < frames.length; i++) {
            saved[i] = frames[i];
            frames[i] = null;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The loop stops at the first empty slot.
                    for (int i = 0; i < 5 && saved[i] != null; i++) {
                        final Bitmap bmp = (new BitmapDrawable(getResources(), String.valueOf(saved[i]))).getBitmap();
                        if (bmp != null
                                && !bmp.isRecycled()) {
                            bmp.recycle();
                        }
                        saved[i] = null;
                    }
                } catch (Throwable e) {
                    // Errors on the worker thread are only printed, never passed back to the
                    // caller.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //设置图片动画
    private void setAnimate(final Drawable source) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Four faded copies plus the source: alpha (i + 1) * 255 / 5 gives 51, 102, 153
                // and 204, and slot 4 is the source itself.
                final Drawable[] built = new Drawable[5];
                for (int i = 0; i < 4; i++) {
                    // mutate gives each copy its own state, so setAlpha on one copy does not
                    // change the others or the source.
                    built[i] = source.getConstantState().newDrawable();
                    built[i].mutate().setAlpha((i + 1) * 255 / 5);
                }
                built[4] = source;
                // The frames are built off the main thread, but the view is only touched inside
                // the posted runnable.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The built frames are published here, on the main thread.
                        frames = built;
                        if (frames != null) {
                            final TransitionDrawable transitionDrawable = new TransitionDrawable(frames);
                            setImageDrawable(transitionDrawable);
                            // The transition runs for 1000 ms.
                            transitionDrawable.startTransition(1000);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void setActivated(boolean activated) {
        super.setActivated(activated);

        // When the view is not visible, activation changes neither start nor stop anything.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (activated) {
            startRoll();
        } else {
            if (rollDisposable != null &&
                    !rollDisposable.isDisposed()) {
                rollDisposable.dispose();
            }
            recycleFrames();
            if (mainHandler != null) {
                // Passing null removes every pending runnable, including a delayed background set
                // and unpublished frames.
                mainHandler.removeCallbacksAndMessages(null);
            }
            clearAnimation();
        }

    }
}
