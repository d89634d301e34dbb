/*
 * Extends the setup interface with the calls used while the game overlay runs: key and back-key
 * dispatch, switching between the play, login and guess-like screens, dismissal, and read access
 * to the game id, window type, background, horizontal margins, vertical paddings and gravity,
 * orientation and display size that those screens need.
 */
package com.zalriria.tvgame;

import android.os.Bundle;
import android.view.KeyEvent;

import com.zalriria.common.bean.ZTCItem;

public interface InnerTaoBaoGameAction extends ZalriRiaGameBundle {

    boolean dispatchKeyEvent(KeyEvent event);

    /**
     * 返回键盘事件
     *
     * @return 是否已处理
     */
    boolean dispatchBackPress();

    /**
     * 获取参加游戏的id
     *
     * @return 游戏id
     */
    String getPlayGameId();

    int getWindowsType();

    int getBackGround();

    int getHoriBottomMargin();

    int getHoriLeftMargin();

    /**
     * 显示游戏界面
     */
    void showPlayGameView();

    void showPlayGameView(Bundle bundle);


    void showTaoLoginView(Bundle bundle);

    void showTaoLoginView(ZTCItem ztcItem, String type);

    void showGuessLikeView(ZTCItem ztcItem, boolean updateBackground);

    /**
     * 消失
     */
    void disappear();

    /**
     * 是否横屏
     *
     * @return 是否为横向的布局
     */
    boolean isHorizontalLayout();


    int getVerticalTopPadding();


    int getVerticalBottomPadding();


    int getVerticalLeftPadding();


    int getVerticalRightPadding();


    boolean isVerticalGravityRight();

    int getDisplayPixel();

    void setVerticalBackground(int verticalBackground);

    int getVerticalBackground();
}
