/*
 * Draws each countdown tick of an image ad. CountdownPresenter calls present once per second with
 * the response's remaining seconds. present sets the timer text, skip button, ad tag, splash style
 * and focus according to the ad's position. Screen-saver ads show no timer; instead they fade
 * their text, icon and image out at one second left and back in when the countdown is full.
 */
package app.ads.presenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.euthenia.provider.bll.entry.AdPosition;

import adsdk.core.ad.ui.widget.AdView;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;
import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;
import adkit.media.engine.view.image.holder.AdImageHolder;

/**
 * {@link CountdownPresenter} 广告展示类
 *
 * @param <V> {@link AdView}子控件
 */
public class AdViewPresenter<V extends AdView, R extends AdResponse<AdInfo>> extends CountdownPresenter<V, R> {
    /**
     * 广告展示方法,需要包含倒计时和广告展示的样式问题
     */
    @Override
    public void present(V view, R data) throws Throwable {
        AdDisplayConfig displayConfig = data.getAdInfo().getDisplayConfig();
        // The position is unboxed repeatedly below, so a null position throws.
        // CountdownPresenter.onTick catches that and reports it as a display error.
        Integer position = displayConfig.getAdPosition();
        //视频暂停、浮窗和屏保不显示倒计时
        if (position.intValue() == AdPosition.SCREEN_SAVER.getId() || position.intValue() == AdPosition.VIDEO_PAUSE.getId() || position.intValue() == AdPosition.VIDEO_FLOAT.getId()) {
            if (position.intValue() == AdPosition.SCREEN_SAVER.getId()) {
                // For a screen saver, alpha goes to 0 when one second remains. It goes back to 1
                // on a tick where the remaining value equals the configured display seconds.
                if (data.getRemainingSeconds() == 1) {
                    //屏保需要在倒计时剩余1秒时隐藏图片
                    setAdViewVisible(view, 0);
                } else if (data.getRemainingSeconds() == displayConfig.getDisplaySeconds()) {
                    //时间满了还原
                    setAdViewVisible(view, 1);
                }
            }
        } else {
            view.setTime(data.getRemainingSeconds());
        }

        //用于确定是否显示广告
        view.setAdTagHideEnable(displayConfig.getShowAd(0) == 1);

        //如果是前贴片广告需要控制是否显示跳过广告
        if (position.intValue() == AdPosition.VIDEO_PRE.getId()) {
            //此处用于判断是否到了可点击的时间
            if (displayConfig.getDisplaySeconds(0) - displayConfig.getSkipTime(0) >= data.getRemainingSeconds()) {
                // With a first config value of 15 and start seconds 5, this runs once time is 10
                // or less. Skip shows only on a ready view.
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
            // This uses the same elapsed-time skip test as pre-roll: with 5 display seconds and a
            // skip time of 3, the splash skip button appears from 2 remaining seconds downward.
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
            // This overrides the value set from getShowAd above, so splash ads always pass true
            // here.
            view.setAdTagHideEnable(true);
        }
        //如果是开屏、屏保、前贴片,可获取焦点
        if ((((position.intValue() == AdPosition.SPLASH.getId()) || (position.intValue() == AdPosition.SCREEN_SAVER.getId()) || (position.intValue() == AdPosition.VIDEO_PRE.getId())) && view.isReady())) {
            // Only these three positions take focus, and only once the view is ready. Every other
            // case makes the view unfocusable and clears focus.
            view.setFocusable(true);
            view.requestFocus();
        } else {
            view.setFocusable(false);
            view.clearFocus();
        }
    }

    /**
     * 控制图标、文字、图片的显示或隐藏
     *
     * @param view AdView
     * @param alpha 要设置的值
     */
    private void setAdViewVisible(V view, float alpha){
        // Text and icon are optional and null-checked, but the view must also be an AdImageHolder
        // or the final cast throws and the tick reaches onDisplayError. Each fade lasts 1000 ms,
        // about one tick.
        TextView textView = view.getAdTextTv();
        if (textView != null) {
            textView.animate().alpha(alpha).setDuration(1000);
        }
        ImageView icon = view.getAppIconView();
        if (icon != null) {
            icon.animate().alpha(alpha).setDuration(1000);
        }
        ((AdImageHolder) view).getAdImageView().animate().alpha(alpha).setDuration(1000);
    }
}
