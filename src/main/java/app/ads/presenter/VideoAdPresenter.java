/*
 * Presents a video ad whose countdown follows the player. bind looks up the tagged VideoView and
 * starts a one-second tick on the main-thread handler. Each tick sets remaining seconds to the
 * total minus the player's rounded position, then calls present. onFinish fires when that reaches
 * zero, or when ticks run past one and a half times the ad length. reset removes the queued tick.
 */
package app.ads.presenter;

import android.view.View;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import java.lang.ref.WeakReference;

import adsdk.core.ad.ui.widget.AdView;
import adsdk.core.ad.ui.widget.VideoView;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.provider.display.presenter.base.AdPresenter;
import adkit.media.engine.provider.display.presenter.base.AdPresenterListener;

import app.ad.sdk.core.base.task.executor.AdMainThread;

/**
 * {@link BasePresenter} 视屏广告展示类
 *
 * @param <V> {@link AdView}子控件
 */
public class VideoAdPresenter<V extends AdView, R extends AdResponse<AdInfo>> extends BasePresenter<V, R> {
    public int remainingSeconds;
    public int totalSeconds;
    public int currentSecond;
    public int playedSeconds;
    public VideoView videoView;

    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // A negative value ends the chain without reposting; only the overtime cutoff sets
            // one. At zero the chain keeps posting.
            if (remainingSeconds < 0) {
                return;
            }
            if (remainingSeconds >= 0) {
                AdMainThread.handler.postDelayed(getTicker(VideoAdPresenter.this), 1000);
            }
            onTick();
        }
    };

    public static Runnable getTicker(VideoAdPresenter videoAdPresenter) {
        return videoAdPresenter.tickRunnable;
    }

    public static void onTick(VideoAdPresenter videoAdPresenter) {
        videoAdPresenter.onTick();
    }

    @SuppressWarnings("unchecked")
    private void onTick() {
        AdPresenterListener<V, R> listener = presenter.getListener();
        // playedSeconds counts ticks, and value is the count before this tick. With 10 total
        // seconds, the test value > 15 first holds at value 16, the 17th tick, and only if a
        // listener is set.
        double value = playedSeconds++;
        //播放时长超过原时长的1.5倍时结束
        if (value > totalSeconds * 1.5 && listener != null) {
            listener.onFinish("video play time over 50% of originSecond after " + playedSeconds);
            // Marks the chain as ended so the next run returns at once.
            remainingSeconds = -1;
            return;
        }
        if (remainingSeconds > 0) {
            V view = getView();
            if (view != null) {
                try {
                    //当前播放秒数
                    if (videoView != null) {
                        // The player position in ms is rounded to whole seconds: 4600 ms gives 5,
                        // so 15 total leaves 10 remaining. Without a VideoView, currentSecond
                        // keeps its last value.
                        currentSecond = Math.round(videoView.getCurrentPosition() / 1000f);
                    }
                    remainingSeconds = totalSeconds - currentSecond;
                    adData.setRemainingSeconds(remainingSeconds);
                    present(view, adData);
                } catch (Throwable e) {
                    if (listener != null) {
                        listener.onDisplayError(e);
                    }
                }

            }
        } else {
            adData.setRemainingSeconds(0);
            if (listener != null) {
                listener.onFinish("Auto finish after " + totalSeconds + " seconds.");
            }

        }
    }

    @Override
    public void reset() {
        super.reset();
        AdMainThread.handler.removeCallbacks(tickRunnable);
    }

    @Override
    public void bind(AdPresenter<V, R> presenter, R data, WeakReference<V> reference) {
        super.bind(presenter, data, reference);
        // The reference must hold a view here. Its child tagged "ad_video" becomes the player, or
        // null if there is none.
        View adView = reference.get();
        videoView = adView.findViewWithTag("ad_video");
        // Total and remaining start at the display seconds, and the played-tick count restarts.
        // With zero or fewer seconds no tick is posted and nothing finishes on its own.
        int seconds = data.getAdInfo().getDisplayConfig().getDisplaySeconds(0);
        totalSeconds = remainingSeconds = seconds;
        playedSeconds = 0;
        if (seconds > 0) {
            AdMainThread.handler.postDelayed(tickRunnable, 0L);
        }
    }

    @Override
    public void present(V view, R data) throws Throwable {
        AdDisplayConfig displayConfig = data.getAdInfo().getDisplayConfig();
        Integer position = displayConfig.getAdPosition();
        //视频暂停和屏保不显示倒计时
        if (data.getRemainingSeconds() > 0 && !(position.intValue() == AdPosition.SCREEN_SAVER.getId() || position.intValue() == AdPosition.VIDEO_PAUSE.getId())) {
            view.setTime(data.getRemainingSeconds());
        }
        //用于确定是否显示广告
        view.setAdTagHideEnable(displayConfig.getShowAd(0) == 1);
        if (position.intValue() == AdPosition.VIDEO_PRE.getId()) {
            // getSkipTime() is checked for null before unboxing. For display 20 and skip time 8,
            // the pre-roll skip button shows once 12 or fewer seconds remain.
            if (displayConfig.getSkipTime() != null && displayConfig.getDisplaySeconds(0) - displayConfig.getSkipTime() >= data.getRemainingSeconds()) {
                if (view.isReady()) {
                    presenter.setSkipShown(true);
                    view.setSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    presenter.setSkipShown(false);
                    view.setSkipAdVisible(View.INVISIBLE);
                }
            }
            view.setSplashAdTipVisible(false);
        } else if (position.intValue() == AdPosition.SPLASH.getId()) {
            // Splash uses getSkipTime(0) instead, with the same elapsed-time test.
            if (displayConfig.getDisplaySeconds(0) - displayConfig.getSkipTime(0) >= data.getRemainingSeconds()) {
                if (view.isReady()) {
                    presenter.setSkipShown(true);
                    view.setSplashSkipAdVisible(View.VISIBLE);
                    view.invalidate();
                } else {
                    presenter.setSkipShown(false);
                    view.setSplashSkipAdVisible(View.INVISIBLE);
                }
            }
            //开屏广告使用开屏样式并隐藏广告标签
            view.setSplashAdTipVisible(true);
            // Splash ads pass true whatever getShowAd returned above.
            view.setAdTagHideEnable(true);
        }

        //如果是开屏、屏保、前贴片广告,可获取焦点
        if ((((position.intValue() == AdPosition.SPLASH.getId()) || (position.intValue() == AdPosition.SCREEN_SAVER.getId()) || (position.intValue() == AdPosition.VIDEO_PRE.getId())) && view.isReady())) {
            view.setFocusable(true);
            view.requestFocus();
        } else {
            view.setFocusable(false);
            view.clearFocus();
        }
    }
}
