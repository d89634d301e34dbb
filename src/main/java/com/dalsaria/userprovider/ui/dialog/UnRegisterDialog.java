/*
 * Shows a two-step account deletion dialog built in code. The first screen explains the request
 * and offers a single next button. Clicking that button rewrites the title and text, moves the
 * button aside as an abandon button, and adds a confirm button through showConfirmButton. Clicking
 * confirm sends the stored token to /v1/clear: on failure a toast shows the server message, and on
 * success a toast appears and the dialog dismisses. Clicking abandon only dismisses. One focus
 * listener restyles and scales both buttons.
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
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.ui.widget.ShadowLayout;
import com.dalsaria.userprovider.utils.LoginInterpolator;
import com.dalsaria.userprovider.utils.ScreenAdapter;
import com.dalsaria.userprovider.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;

public class UnRegisterDialog extends Dialog {

    private TextView confirmButton, nextButton;
    private ShadowLayout nextShadowLayout,confirmShadowLayout;
    /**
     * False on the first screen and true once the confirm screen is shown. This keeps
     * showConfirmButton to a single call, since each call adds a new view.
     */
    private boolean confirmShown;
    /**
     * Held for the clear request. It is assigned after initView, which is enough because it is
     * read only when the confirm button is clicked.
     */
    private String mToken;

    public UnRegisterDialog(Context context, String token) {
        super(context, R.style.login_sdk_dialog_style);
        initView();
        this.mToken = token;
    }

    private void initView() {
        confirmShown = false;
        boolean isBlackTheme = UserInfoManager.getInstance().isBlackTheme();
        //设置中心布局
        FrameLayout frameLayout = new FrameLayout(getContext());
        setContentView(frameLayout, new ViewGroup.LayoutParams(ScreenAdapter.scaleX(1920), ScreenAdapter.scaleY(1080)));
        frameLayout.setClipChildren(false);
        frameLayout.setClipToPadding(false);

        //设置背景
        FrameLayout bgView = new FrameLayout(getContext());
        FrameLayout.LayoutParams bgLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(1200), ScreenAdapter.scaleY(694));
        // Centered on the 1920 by 1080 screen, the 1200 by 694 box spans 360 to 1560 across and
        // 193 to 887 down. The title, text and buttons are added to this box, so their margins are
        // measured from its corner.
        bgLp.gravity = Gravity.CENTER;
        bgView.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_corner_dialog:R.drawable.login_sdk_round_corner_dialog);
        // Clipping is off on both this box and the outer layout because the buttons sit two levels
        // deep and grow to 1.1 times on focus.
        bgView.setClipChildren(false);
        bgView.setClipToPadding(false);
        frameLayout.addView(bgView, bgLp);

        //标题
        final TextView title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        title.setTextColor(isBlackTheme? Color.WHITE:Color.BLACK);
        ScreenAdapter.scaleTxtSize(title, 40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenAdapter.scaleY(60);

        title.setText("申请注销账号");
        bgView.addView(title, params);

        // 文本内容
        final TextView content = new TextView(getContext());
        content.setGravity(Gravity.LEFT);
        content.setTextColor(getContext().getResources().getColor(isBlackTheme?R.color.alpha_87_FFFFFF:R.color.alpha_87_000000));
        ScreenAdapter.scaleTxtSize(content, 32);
        FrameLayout.LayoutParams contentLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(1080), ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLp.topMargin = ScreenAdapter.scaleY(143);
        // A left margin of 60 and a width of 1080 leave a 60-unit margin on each side of the
        // 1200-wide box.
        contentLp.leftMargin = ScreenAdapter.scaleX(60);
        content.setText(R.string.login_sdk_un_register_1 );
        bgView.addView(content, contentLp);
        content.setLineSpacing(ScreenAdapter.scaleY(20),0.8f);

        //下一步/放弃按钮布局
        nextButton = new TextView(getContext());
        nextButton.setGravity(Gravity.CENTER);
        nextButton.setTextColor(Color.WHITE);
        ScreenAdapter.scaleTxtSize(nextButton, 40);
        FrameLayout.LayoutParams nextButtonLp = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(285), ScreenAdapter.scaleY(100));
        // Left 458 plus width 285 ends at 743, which roughly centers the lone button in the
        // 1200-wide box (center 600.5 against 600).
        nextButtonLp.leftMargin = ScreenAdapter.scaleX(458);
        nextButtonLp.topMargin = ScreenAdapter.scaleY(545);
        nextButton.setText("下一步");

        nextShadowLayout = new ShadowLayout(getContext());
        bgView.addView(nextShadowLayout, nextButtonLp);
        nextShadowLayout.addView(nextButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // On a light theme the button starts with the selected drawable and white text, the same
        // look mListener gives a focused button.
        nextShadowLayout.setBackgroundResource(UserInfoManager.getInstance().isBlackTheme()?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_corner_bg_selected);
        nextShadowLayout.setFocusableInTouchMode(true);
        nextShadowLayout.setFocusable(true);

        //第一次点击进入确认步骤，第二次点击（放弃）关闭弹框
        nextShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A second click on this button only dismisses the dialog. The request is sent
                // only by the button that showConfirmButton adds.
                if (!confirmShown) {
                    confirmShown = true;
                    title.setText("确认注销账号");
                    content.setText(R.string.login_sdk_un_register_2);
                    // Changes, in place, the params already attached to nextShadowLayout. The
                    // button moves to 300 to 585, and the confirm button at 615 to 900 follows 30
                    // units later, so the pair spans 300 to 900 around the box's center at 600.
                    nextButtonLp.leftMargin = ScreenAdapter.scaleX(300);
                    nextButton.setText("放弃");
                    showConfirmButton(bgView);

                }else {
                    dismiss();
                }

            }
        });

        // The focus listener is attached before the focus request, so the first focus runs through
        // mListener's restyle and scale.
        nextShadowLayout.setOnFocusChangeListener(mListener);
        nextShadowLayout.requestFocus();
    }

    /**
     * Expects the same box that holds the next button, because its margins use that box's
     * coordinates. Each call adds another button and reassigns the confirm fields.
     */
    private void showConfirmButton(FrameLayout view ) {

        confirmShadowLayout = new ShadowLayout(getContext());
        confirmButton = new TextView(getContext());
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setTextColor(Color.parseColor(UserInfoManager.getInstance().isBlackTheme()?"#80FFFFFF":"#4d4d4d"));
        ScreenAdapter.scaleTxtSize(confirmButton, 40);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenAdapter.scaleX(285), ScreenAdapter.scaleY(100));
        params.leftMargin = ScreenAdapter.scaleX(615);
        params.topMargin = ScreenAdapter.scaleY(545);
        confirmButton.setText("确定注销");

        //设置确认按钮聚焦监听
        view.addView(confirmShadowLayout, params);
        confirmShadowLayout.addView(confirmButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Starts with the themed unselected drawable and text color, the same pair that mListener
        // restores on blur.
        confirmShadowLayout.setBackgroundResource(UserInfoManager.getInstance().isBlackTheme()?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);

        confirmShadowLayout.setFocusable(true);

        confirmShadowLayout.setOnFocusChangeListener(mListener);
        confirmShadowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the token stored by the constructor as a GET query parameter. The response
                // is typed only as Serializable and is not read.
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("token", mToken);
                LoginRequest.get(WebApi.createUrl("/v1/clear"), paramsMap, new LoginRequest.Callback<Serializable>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure the dialog stays open and shows the server's message, so the
                        // user can press confirm again.
                        ToastUtil.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(Serializable data) {
                        ToastUtil.showToast(getContext(), "操作成功");
                        // Closes only after the server reports success.
                        dismiss();
                    }
                });
            }
        });

    }

    //设置事件焦点监听
    private View.OnFocusChangeListener mListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Read again on every call, so the unfocused colors follow the current theme.
            boolean isBlackTheme = UserInfoManager.getInstance().isBlackTheme();

            // Compared by identity to pick which text and background to restyle. A focused button
            // gets the selected drawable and white text; an unfocused one gets the themed pair.
            if (view == nextShadowLayout) {
                if (hasFocus) {
                    nextShadowLayout.setBackgroundResource(R.drawable.login_sdk_round_corner_bg_selected);
                    nextButton.setTextColor(Color.WHITE);
                } else {
                    nextShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);
                    nextButton.setTextColor(Color.parseColor(isBlackTheme?"#80ffffff":"#4d4d4d"));
                }
            } else if (view == confirmShadowLayout) {
                if (hasFocus) {
                    confirmShadowLayout.setBackgroundResource(R.drawable.login_sdk_round_corner_bg_selected);
                    confirmButton.setTextColor(Color.WHITE);
                } else {
                    confirmShadowLayout.setBackgroundResource(isBlackTheme?R.drawable.b_login_sdk_round_white:R.drawable.login_sdk_round_white);
                    confirmButton.setTextColor(Color.parseColor(isBlackTheme?"#80ffffff":"#4d4d4d"));
                }
            }
            // Scales whichever view changed focus to 1.1 or back to 1, with LoginInterpolator told
            // the direction.
            ViewPropertyAnimatorCompat scaleAnimator = ViewCompat.animate(view);
            scaleAnimator.setInterpolator(new LoginInterpolator(hasFocus));
            scaleAnimator.scaleX(hasFocus ? 1.1f : 1f);
            scaleAnimator.scaleY(hasFocus ? 1.1f : 1f);
            scaleAnimator.start();

        }
    };
}
