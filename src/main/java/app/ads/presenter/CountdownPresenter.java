/*
 * Drives a once-per-second countdown on the main-thread handler. bind starts it at the ad's
 * display seconds. Each tick writes the remaining seconds into the response and calls present, and
 * the zero tick reports onFinish to the listener. reset removes any queued tick.
 */
package app.ads.presenter;

import android.view.View;

import java.lang.ref.WeakReference;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import adkit.media.engine.provider.display.presenter.base.AdPresenterListener;

import app.ad.sdk.core.base.task.executor.AdMainThread;

/**
 * {@link BasePresenter} 倒计时广告创建类
 *
 * @param <V> 广告视图
 */
public abstract class CountdownPresenter<V extends View, R extends AdResponse<AdInfo>> extends BasePresenter<V, R> {

    public int remainingSeconds;
    public int totalSeconds;
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace for 3 seconds: ticks present 3, 2 and 1 a second apart, decrementing after
            // each. The fourth run sees 0, calls onFinish and posts nothing more.
            if (remainingSeconds > 0) {
                // The next tick is posted before this one is handled, so the one-second spacing
                // does not include the time present takes.
                AdMainThread.handler.postDelayed(getTicker(CountdownPresenter.this), 1000);
                onTick(totalSeconds, remainingSeconds);
                remainingSeconds--;
            } else {
                onTick(totalSeconds, remainingSeconds);
            }
        }
    };

    /**
     * These static accessors let the anonymous runnable reach the instance's runnable and its tick
     * handler.
     */
    public static Runnable getTicker(CountdownPresenter countdownPresenter) {
        return countdownPresenter.tickRunnable;
    }

    public static void onTick(CountdownPresenter countdownPresenter, int totalSeconds, int remainingSeconds) {
        countdownPresenter.onTick(totalSeconds, remainingSeconds);
    }

    @Override
    public void reset() {
        super.reset();
        // Cancels any queued tick so a reset presenter stops calling present and onFinish.
        AdMainThread.handler.removeCallbacks(tickRunnable);
    }


    @Override
    public void bind(AdPresenter<V, R> presenter, R data, WeakReference<V> reference) {
        super.bind(presenter, data, reference);
        // Countdown length is the ad's display seconds. Zero or less posts nothing, so onFinish never
        // fires.
        int seconds = data.getAdInfo().getDisplayConfig().getDisplaySeconds(0);
        totalSeconds = remainingSeconds = seconds;
        if (seconds > 0) {
            AdMainThread.handler.postDelayed(tickRunnable, 0L);
        }

    }

    @SuppressWarnings("unchecked")
    private void onTick(int totalSeconds, int remaining) {
        if (remaining > 0) {
            V view = getView();
            if (view != null) {
                // Any Throwable from present, including one thrown by a subclass, goes to
                // onDisplayError, and the countdown keeps running.
                try {
                    adData.setRemainingSeconds(remaining);
                    present(view, adData);
                } catch (Throwable e) {
                    AdPresenterListener<V, R> listener = this.presenter.getListener();
                    if (listener != null) {
                        listener.onDisplayError(e);
                    }
                }

            }
        } else {
            adData.setRemainingSeconds(0);
            AdPresenterListener<V, R> listener = this.presenter.getListener();
            if (listener != null) {
                listener.onFinish("Auto finish after " + totalSeconds + " seconds.");
            }

        }
    }

}
