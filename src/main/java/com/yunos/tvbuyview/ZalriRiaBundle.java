/*
 * Declares the contract of a bundle that attaches its UI to a host ViewGroup and hands out three
 * operation interfaces: product and business operations, custom operations and image search. It
 * also groups setters for app keys, orientation, margins, padding, backgrounds, auto-dismiss
 * timing and listeners, plus calls for logout, memory clearing and destruction. It holds no logic
 * of its own; call order is left to implementations.
 */
package com.yunos.tvbuyview;

import android.view.ViewGroup;

import com.ali.auth.third.login.callback.LogoutCallback;
import com.zalriria.common.listener.TvTaoUIListener;

public interface ZalriRiaBundle {

    void attachToView(ViewGroup view);

    OperationTaoBao getOperationTabBao();

    OperationCustom getOperationCustom();

    OperationImageSearch getOperationImageSearch();

    void setWindowsType(int type);

    /**
     * Takes an isHorizontal flag, whereas the image-search overload takes isVertical, so the two
     * booleans read in opposite senses.
     */
    void setOrientation(boolean isHorizontal);

    /**
     * 修改底层布局的背景
     * @param backgroundColor
     */
    void setHorizontalBackgroundColor(int backgroundColor);

    void setAppKey(String appKey);

    void setSubAppKey(String appKey);

    void setVerticalBackground(int resId);

    void setTitle(String title);


    /**
     * 横屏
     */
    void setHoriLeftMargin(int marginStart);

    void setHoriBottomMargin(int marginBottom);

    /**
     * 竖屏
     */
    void setVerticalTopPadding(int top);

    void setVerticalBottomPadding(int bottom);

    /**
     * 全屏的时候，内容的显示区域偏右
     *
     * @param bGravityRight
     */
    void setVerticalGravityRight(boolean bGravityRight);

    /***
     * 竖屏的时候，内部定义一个全屏的布局，设置一个全屏的过程中，phone 输入事件的左边距。如--0.25f
     *
     * @param contentUIRatio
     */
    void setContentUIRatio(float contentUIRatio);

    void setVerticalLeftPadding(int left);


    void setVerticalRightPadding(int right);


    /***
     * 如果是low设备的话，在传入视频流 onPrepared 后再执行 shodw,hide。
     *
     * @param lowDevice true 是，反之，否。
     */
    public void setLowDeviceFlag(boolean lowDevice);

    void setAutoDismissDuration(int milliseconds);

    void setOnUIStatusLister(TvTaoUIListener onUIStatusLister);

    void setFullScreenGameListener(OnFullScreenGameListener onFullScreenGameListener);

    void userLogOut(LogoutCallback callback);

    boolean isShowing();

    /***
     * 设置 FloatLayer 的背景
     * @param floatLayerBackground
     */
    void setFloatLayerBackground(int floatLayerBackground);

    void finishAllTaoActivity();

    String getUserNick();

    void clearMemory(boolean isClear);

    /*打开或关闭动画效果*/
    void enableAnimation(boolean enable);

    void onDestroy();

    void showCloseView(boolean isShow);

    void disappear(boolean isDisappear);

    /**
     * No-argument show and hide callbacks, registered through setFullScreenGameListener.
     */
    interface OnFullScreenGameListener {
        void onShow();
        void onHide();
    }

    /***
     * 手机版专用
     *
     * @param model
     */
    void setDeviceModel(String model);

    /***
     * 内部成员变量UI状态
     */
    interface OnUIStatusListener extends TvTaoUIListener {

        @Override
        void onDismiss(boolean byUser);

        @Override
        void onShow();
    }
}
