/*
 * Declares how a caller configures and drives the game overlay: app key and device model for
 * statistics, window type, an optional parent view to attach into, horizontal margins, vertical
 * paddings and gravity, background and orientation, plus showing a game, a status listener and a
 * visibility check. Orientation in particular should be set before showGameView, because the
 * implementation picks each screen's horizontal or vertical variant when it first builds it and
 * keeps it until dismissal.
 */
package com.zalriria.tvgame;

import android.view.ViewGroup;

import com.zalriria.tvgame.listener.OnGameStatusListener;

public interface ZalriRiaGameBundle {

    void setAppKey(String appkey);

    /**
     * 用与UT统计,设置设备Model
     *
     * @param model
     */
    void setDeviceModel(String model);

    void setWindowsType(int window);

    void setAttachView(ViewGroup layerView);

    /**
     * 调整相对于底部的位置
     *
     * @param dpMargin
     */
    void setHoriBottomMargin(int dpMargin);

    void setHoriLeftMargin(int dpMargin);

    /**
     * 设置游戏的背景
     *
     * @param resId
     */
    void setFloatLayerBackGround(int resId);

    /**
     * 显示游戏
     *
     * @param gameId 游戏的id
     * @param pvName 统计的页面名称
     */

    void showGameView(String gameId, String pvName);

    /**
     * 设置windows显示和消失的监听事件
     *
     * @param onGameStatusListener
     */
    void setOnGameStatusListener(OnGameStatusListener onGameStatusListener);

    /**
     * 界面是否显示
     *
     * @return 是否显示
     */
    boolean isShowing();

    void setVerticalGravityRight(boolean verticalGravityRight);


    void setVerticalTopPadding(int dpPadding);


    void setVerticalBottomPadding(int dpPadding);


    void setVerticalLeftPadding(int dpPadding);

    void setVerticalRightPadding(int dpPadding);

    /**
     * 是否为横向的布局
     *
     * @param horizontal
     */
    void setOrientation(boolean horizontal);

}
