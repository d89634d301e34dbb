/*
 * Root FrameLayout that hosts a game view. It creates a background ImageView and then a content
 * FrameLayout, both action.getDisplayPixel() wide and full height, aligned right or left as the
 * action chooses. Padding comes from the action and depends on whether the layout is horizontal or
 * vertical. Each key event goes first to the action. A BACK release the action leaves unhandled
 * goes to the registered listener, and then to action.dispatchBackPress unless the listener
 * consumed it.
 */
package com.zalriria.tvgame.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.listener.OnBackPressListener;
import com.zalriria.tvgame.utils.TvGameLog;

/**
 * gameView 的真正挂载点,从而可以统一管理
 */
public class GameViewGroup extends FrameLayout {

    private static final String TAG = "GameViewGroup";
    private InnerTaoBaoGameAction action;

    private ImageView backGround;
    private FrameLayout contentView;

    private LayoutParams layoutParams;
    private OnBackPressListener onBackPressListener;

    public GameViewGroup(final Context context, InnerTaoBaoGameAction action) {
        super(context, null);
        this.action = action;
        setId(hashCode());

        backGround = new ImageView(context);

        if (action.isVerticalGravityRight()) {
            layoutParams = new LayoutParams(action.getDisplayPixel(), LayoutParams.MATCH_PARENT , Gravity.RIGHT);
        } else {
            layoutParams = new LayoutParams(action.getDisplayPixel(), LayoutParams.MATCH_PARENT ,  Gravity.LEFT);
        }

        // The background is added first, so it is drawn beneath contentView, which has the same
        // size and gravity.
        addView(backGround, layoutParams);

        contentView = new FrameLayout(context);

        // A new LayoutParams is built so the two children do not share one params instance.
        if (action.isVerticalGravityRight()) {
            layoutParams = new LayoutParams(action.getDisplayPixel(), LayoutParams.MATCH_PARENT , Gravity.RIGHT);
        } else {
            layoutParams = new LayoutParams(action.getDisplayPixel(), LayoutParams.MATCH_PARENT ,  Gravity.LEFT);
        }

        addView(contentView, layoutParams);


        // Horizontal layout pads only the bottom; vertical layout takes all four paddings from the
        // action.
        if(action.isHorizontalLayout()){
            setPadding(0,0,0,action.getHoriBottomMargin());
        }else {
            setPadding(action.getVerticalLeftPadding(), action.getVerticalTopPadding(), action.getVerticalRightPadding(), action.getVerticalBottomPadding());

        }
    }

    /**
     * 获取内容区容器
     */
    public FrameLayout getContentGroup() {
        return contentView;
    }


    public void clearBackGround() {
        backGround.setImageBitmap(null);
    }

    /**
     * 设置游戏的背景
     *
     * @param bitmap 横屏布局时使用的背景图
     */
    public void setBackGround(Bitmap bitmap) {
        // Only the horizontal layout uses the passed bitmap; the vertical layout ignores it and
        // shows the action's resource.
        if(action.isHorizontalLayout()) {
            backGround.setImageBitmap(bitmap);
        } else {
            backGround.setImageResource(action.getVerticalBackground());
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        TvBuyLog.d(TAG,"dispatchKeyEvent ,  action  : "+ event.getAction() +" ,keyCode : "+ event.getKeyCode());

        //优先给自定义事件消费
        if (action != null && action.dispatchKeyEvent(event)) {
            TvGameLog.d(TAG, " action dispatchKeyEvent" );
            return true;
        }

        // Only ACTION_UP is handled here; a BACK key-down falls through to super.dispatchKeyEvent.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && action!=null && event.getAction()==KeyEvent.ACTION_UP) {
            if (onBackPressListener != null) {
                // Single-slot listener: returning false also passes the press on to the action.
                if (!onBackPressListener.onBackPress()) {
                    // onBackPress 调用后返回true 表示非常确定的有子控件做出了合理的消费，此时不要再给action 消费
                    action.dispatchBackPress();
                }
            } else {
                action.dispatchBackPress();
            }

            // A BACK release is always consumed here, so children never receive it through super.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * BaseContentView.onViewCreated calls this, and the last caller wins.
     */
    public void setOnBackPressListener(OnBackPressListener listener) {
        this.onBackPressListener = listener;
    }



    public static GameViewGroup newInstance(Context context, InnerTaoBaoGameAction action) {
        return new GameViewGroup(context, action);
    }
}
