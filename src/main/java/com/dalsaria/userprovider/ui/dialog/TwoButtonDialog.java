/*
 * Builds, in code, a full-screen dialog with a message and two buttons, confirm and cancel. Each
 * button is a TextView inside a ShadowLayout, which takes the focus and the clicks. One shared
 * focus listener restyles and scales whichever layout gains or loses focus. Clicking either
 * button, or pressing back, reports to the OnClickResultListener and closes the dialog. Colors and
 * drawables follow the theme that UserInfoManager reports.
 */
package com.dalsaria.userprovider.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalsaria.userprovider.R;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.ui.widget.ShadowLayout;
import com.dalsaria.userprovider.utils.LoginInterpolator;
import com.dalsaria.userprovider.utils.ScreenAdapter;

public class TwoButtonDialog extends Dialog {

    private TextView pButton, nButton;
    /**
     * Assigned after initView returns, which is enough because only the click and back handlers
     * read it.
     */
    private OnClickResultListener mResultListener;
    private ShadowLayout nShadowLayout,pShadowLayout;


    /**
     * Receives the user's choice; onCancel covers both the cancel button and the back key.
     */
    public interface OnClickResultListener {
        void onSure();
        void onCancel();
    }

    public TwoButtonDialog(Context context, String msg,OnClickResultListener onClickResultListener) {
        super(context, R.style.login_sdk_dialog_style);
        initView(msg);
        this.mResultListener=onClickResultListener;
    }

    private void initView(String msg) {
        boolean isBlackTheme = UserInfoManager.getInstance().isBlackTheme();
        //设置中心布局
        FrameLayout frameLayout = new FrameLayout(getContext());
        // The content spans a 1920 by 1080 design screen in the units passed to ScreenAdapter, and
        // every margin below is measured in those units from its top-left corner.
        setContentView(frameLayout, new ViewGroup.LayoutParams(ScreenAdapter.scaleX(1920), ScreenAdapter.scaleY(1080)));
        // Turning off clipping lets a focused button, scaled to 1.1 times, draw past its own
        // bounds.
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);
        //设置背景
        View bgView = new View(getContext());
        FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(720), ScreenAdapter.scaleY(416));
        // Centered, the 720 by 416 background spans 600 to 1320 across and 332 to 748 down.
        bgLp.gravity = Gravity.CENTER;
        bgView.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_corner_dialog:R.drawable.login_sdk_round_corner_dialog);
        frameLayout.addView(bgView, bgLp);
        //提示文本
        TextView contentTv = new TextView(getContext());
        contentTv.setGravity(Gravity.CENTER);
        contentTv.setTextColor(Color.parseColor(isBlackTheme?"#DEFFFFFF":"#4d4d4d"));

        ScreenAdapter.scaleTxtSize(contentTv, 36);
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(660), ViewGroup.LayoutParams.WRAP_CONTENT);
        // A left margin of 630 and a width of 660 leave a 30-unit inset on each side of the
        // background (600+30, 1290+30=1320). A top margin of 412 puts the text 80 below the
        // background's top edge.
        contentLp.leftMargin = ScreenAdapter.scaleX(630);
        contentLp.topMargin = ScreenAdapter.scaleY(412);

        contentTv.setText(msg);
        frameLayout.addView(contentTv, contentLp);
        contentTv.setLineSpacing(ScreenAdapter.scaleY(18),1f);

        pButton = new TextView(getContext());
        pButton.setGravity(Gravity.CENTER);
        pButton.setTextColor(Color.parseColor(isBlackTheme?"#80FFFFFF":"#4d4d4d"));
        ScreenAdapter.scaleTxtSize(pButton, 40);
        FrameLayout.LayoutParams pButtonLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(285), ScreenAdapter.scaleY(100));
        // The two 285-wide buttons sit at 660 to 945 and at 975 to 1260, with a 30-unit gap
        // between them and 60 units to each side of the background. Top 599 plus height 100 ends
        // 49 above the bottom edge at 748.
        pButtonLp.leftMargin = ScreenAdapter.scaleX(660);
        pButtonLp.topMargin = ScreenAdapter.scaleY(599);

        pButton.setText("确定");
        pButton.setBackgroundColor(0x00000000);

        pShadowLayout = new ShadowLayout(getContext());
        pShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_corner_bg);
        frameLayout.addView(pShadowLayout,pButtonLp);
        // The text fills its ShadowLayout, so focus, clicks and scaling are all handled on the
        // layout, not on the text.
        pShadowLayout.addView(pButton,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));


        nButton = new TextView(getContext());
        nButton.setGravity(Gravity.CENTER);
        nButton.setTextColor(Color.parseColor(isBlackTheme?"#80FFFFFF":"#4d4d4d"));
        ScreenAdapter.scaleTxtSize(nButton, 40);
        FrameLayout.LayoutParams nButtonLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(285), ScreenAdapter.scaleY(100));
        nButtonLp.leftMargin = ScreenAdapter.scaleX(975);
        nButtonLp.topMargin = ScreenAdapter.scaleY(599);

        nButton.setText("取消");
        pShadowLayout.setFocusable(true);

        nShadowLayout = new ShadowLayout(getContext());
        nShadowLayout.setBackgroundResource(R.drawable.login_sdk_round_white);
        frameLayout.addView(nShadowLayout,nButtonLp);
        nShadowLayout.addView(nButton,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        nShadowLayout.setFocusable(true);

        nShadowLayout.setFocusableInTouchMode(true);
        pShadowLayout.setFocusableInTouchMode(true);

        // Replaces the background set when nShadowLayout was created, so the cancel button starts
        // with the themed drawable.
        nShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);
        pShadowLayout.setOnFocusChangeListener(mListener);
        nShadowLayout.setOnFocusChangeListener(mListener);
        // The listeners are attached before this call, so any focus change it causes runs through
        // mListener; the confirm button is the one asked to take focus first.
        pShadowLayout.requestFocus();

        pShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mResultListener!=null){
                    mResultListener.onSure();
                }
                dismiss();
            }
        });

        nShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mResultListener!=null){
                    mResultListener.onCancel();
                }
                dismiss();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Reports cancel before super.onBackPressed, which closes the dialog when it is
        // cancelable.
        if (mResultListener!=null){
            mResultListener.onCancel();
        }
        super.onBackPressed();
    }

    /**
     * Shared by both ShadowLayouts: it compares the view by identity to choose which text to
     * recolor, then animates the view that changed. A focused button gets the selected drawable
     * and white text; an unfocused one goes back to the themed drawable and text color.
     */
    private View.OnFocusChangeListener mListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            boolean isBlackTheme = UserInfoManager.getInstance().isBlackTheme();
            if (view==pShadowLayout){
                if (hasFocus) {
                    pShadowLayout.setBackgroundResource(R.drawable.login_sdk_round_corner_bg_selected);
                    pButton.setTextColor(Color.WHITE);
                } else {
                    pShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);
                    pButton.setTextColor(Color.parseColor(isBlackTheme?"#80FFFFFF":"#4d4d4d"));
                }
            }else if (view==nShadowLayout){
                if (hasFocus) {
                    nShadowLayout.setBackgroundResource(R.drawable.login_sdk_round_corner_bg_selected);
                    nButton.setTextColor(Color.WHITE);
                } else {
                    nShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);
                    nButton.setTextColor(Color.parseColor(isBlackTheme?"#80FFFFFF":"#4d4d4d"));
                }
            }
                // Runs for any view passed in, growing to 1.1 on focus and back to 1 on blur;
                // LoginInterpolator is told the direction.
                ViewPropertyAnimatorCompat scaleAnimator = ViewCompat.animate(view);
                scaleAnimator.setInterpolator(new LoginInterpolator(hasFocus));
                scaleAnimator.scaleX(hasFocus ? 1.1f : 1f);
                scaleAnimator.scaleY(hasFocus ? 1.1f : 1f);
                scaleAnimator.start();

        }
    };

}
