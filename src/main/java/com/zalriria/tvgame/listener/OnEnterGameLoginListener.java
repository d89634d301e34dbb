/*
 * In the delegate, the win and reconfirm dialogs call onEnter to reopen the login dialog.
 */
package com.zalriria.tvgame.listener;

/**
 * 再确认弹窗点击进入游戏
 */
public interface OnEnterGameLoginListener {

    void onEnter();

}
