/*
 * Full-screen dialog that puts its content inside a FitRelativeLayout container and can fade in a
 * blurred screenshot of the owning activity behind it. The container is created in onCreate, so
 * every setContentView variant needs onCreate to have run first. Each setContentView adds the
 * content to the container, installs the container as the window content and stretches the window;
 * when skipBlur is false it also starts the blur. Viewer calls go to a DialogPresenter that is
 * resumed in show and paused in dismiss.
 */
package com.dalsaria.health.fitness.activity;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.component.di.AppComponentImpl;
import com.dalsaria.health.fitness.component.di.FitnessInjector;
import com.dalsaria.health.fitness.component.di.WeakViewHolder;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ImageUtils2;
import com.dalsaria.health.fitness.utils.image.ScreenshotUtils;
import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;
import com.dalsaria.mvparchitecture.view.MvpView;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.mvparchitecture.viewer.ViewerDelegate;

import io.reactivex.Observable;

public class BlurDialog extends Dialog implements Viewer {
    // 当前 activity
    protected BaseActivity2 activity;

    // 容器
    public FitRelativeLayout container;

    // 为 false 时，设置内容后显示模糊背景
    private boolean skipBlur = true;

    /**
     * Created in the constructor through initWindow, so it exists before any Viewer call.
     */
    private ViewerDelegate presenter;

    public BlurDialog(Context context) {
        this(context, R.style.BlurDialogTheme);
    }

    public BlurDialog(Context context, int theme) {
        super(context, theme);

        // Only a BaseActivity2 context is kept; with any other context, activity stays null and
        // showBlurredBackground emits nothing.
        if (context instanceof BaseActivity2) {
            activity = (BaseActivity2) context;
            setOwnerActivity(activity);
        }

        initWindow();
    }

    private void initWindow() {
        presenter = new DialogPresenter(getContext());

        Window window = getWindow();

        if (window != null) {
            // Hides the status bar for this dialog's window.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置窗口显示在屏幕中间
            window.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void setContentView(View contentView) {
        // The same container is reused, so each call adds another child beside those already in
        // it.
        container.addView(contentView);
        // The container always gets MATCH_PARENT params here, whatever the content view's own
        // params are.
        super.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyFullScreenLayout();
    }

    @Override
    public void setContentView(View contentView, ViewGroup.LayoutParams params) {
        container.addView(contentView);
        // Unlike the one-argument variant, the caller's params are applied to the container.
        super.setContentView(container, params);
        applyFullScreenLayout();
    }

    private void applyFullScreenLayout() {
        // The blur is added only when skipBlur is false, and the default true adds none. Each
        // setContentView call with false adds one more blurred layer.
        if (!skipBlur) {
            showBlurredBackground();
        }

        Window window = getWindow();

        if (window != null) {
            // 设置窗口铺满屏幕
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 设置窗口显示在屏幕中间
            window.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Builds a new injector on each call, holding this dialog weakly and depending on the
     * application's serviceComponent.
     */
    protected FitnessInjector buildComponent() {
        return AppComponentImpl.builder().module(new WeakViewHolder(this)).dependency(FitnessApplication.getInstance().serviceComponent).build();
    }

    protected void showBlurredBackground() {
        // The screenshot is taken on the calling thread before subscribing; only the recompression
        // and the blurring move off it.
        final Bitmap screenshot = ScreenshotUtils.captureScreenshot(activity);

        // defer postpones the null check and the blurring until subscription, so they run on the
        // database scheduler, and the result is delivered on the main thread. A null activity or a
        // null blur result completes without emitting, so no layer is added.
        Observable.defer(() -> {
            if (activity == null) {
                return Observable.empty();
            }

            // 模糊截图
            final Bitmap blurredBitmap = ImageUtils2.blurBitmap(getContext(), ImageUtils2.recompressJpeg(screenshot, 10));

            if (blurredBitmap != null) {
                //  返回模糊后的图片
                return Observable.just(blurredBitmap);
            }

            return Observable.empty();
        }).subscribeOn(RxSchedulers.getDbScheduler()).observeOn(ServiceBridge.mainThread()).subscribe(blurredBitmap -> {
            // 容器是否为空
            if (container != null) {
                final FitView fitView = new FitView(container.getContext());

                // Index 0 puts the blurred layer behind the content views already in the
                // container, filling it.
                container.addView(fitView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                // Fades the layer from transparent to opaque over 200 ms at a constant rate.
                final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

                animator.setDuration(200);
                animator.setInterpolator(new LinearInterpolator());
                animator.addUpdateListener(animation -> {
                    float value = (Float) animation.getAnimatedValue();
                    fitView.setAlpha(value);
                });
                // The background bitmap is set just after the fade starts, while the view is still
                // near alpha 0, so it appears through the fade.
                animator.start();

                // 设置背景
                ResourceUtil.setViewBackground(getContext(), fitView, blurredBitmap);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pausing after super.dismiss pairs with the resume in show; the presenter is not
        // destroyed here.
        presenter.pause();
    }

    @Override
    public Viewer bindView(MvpView mvpView) {
        presenter.bindView(mvpView);
        return presenter;
    }

    @Override
    public Context getViewerContext() {
        return presenter.getViewerContext();
    }

    @Override
    public Viewer addLifecycleListener(ViewLifecycleListener listener) {
        presenter.addLifecycleListener(listener);
        return presenter;
    }

    @Override
    public void showMessage(String msg) {
        presenter.showMessage(msg);
    }

    @Override
    public void showLoading(String message) {
        presenter.showLoading(message);
    }

    @Override
    public void hideLoading() {
        presenter.hideLoading();
    }

    @Override
    public void show() {
        super.show();
        presenter.resume();
    }

    /**
     * 为 false 时，设置内容后显示模糊背景
     *
     * @param skipBlur 为 false 时显示模糊背景
     */
    public void setSkipBlur(boolean skipBlur) {
        this.skipBlur = skipBlur;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh container is made on each creation; setContentView has nothing to add to until
        // this has run.
        container = new FitRelativeLayout(getContext());
    }

    @Override
    public void setContentView(int layoutResId) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing the container as parent with attachToRoot false lets the layout's root params
        // resolve against a RelativeLayout without attaching; the view is attached in
        // setContentView(View).
        final View contentView = inflater.inflate(layoutResId, container, false);
        setContentView(contentView);
    }
}
