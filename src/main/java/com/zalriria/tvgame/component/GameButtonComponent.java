/*
 * Button panel for the half game's result screen. It has three states: the play-game button alone,
 * a single continue button, or a two-button panel. loadSkin saves skin URLs, attaches focus
 * listeners that swap remotely loaded backgrounds, and resets to the play-game state. setType then
 * moves to a result state chosen from the type and the login status, and hides the play button.
 * Clicks forward to the OnHalfGameClickListener and log tracking events through TvGameUT,
 * branching on the type saved by setType. setType reads the unfocused panel URL saved by loadSkin,
 * so loadSkin must be called first.
 */
package com.zalriria.tvgame.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.listener.OnHalfGameClickListener;
import com.zalriria.tvgame.utils.AnimateUtil;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameUT;

/**
 * 半实游戏按钮容器
 */
public class GameButtonComponent extends FrameLayout {

    /**
     * 再玩一次，开始抽奖
     */
    private TextView txtPlayGame;

    /**
     * 继续抽奖, 再抽一次
     */
    private TextView txtIsLoginContinue;

    /**
     * 未登陆或推荐宝贝时显示的面板
     */
    private FrameLayout llNotLogin;

    /**
     * 收藏宝贝, 立即领取
     */
    private TextView txtNotLoginTop;

    /**
     * 继续抽奖, 再抽一次
     */
    private TextView txtNotLoginBottom;
    /**
     * Kept for showPlayGameButton, which runs outside the focus listener that also captures it.
     */
    private String gameBtnFocus;
    /**
     * Kept so setType can skin the panel's top button.
     */
    private String noLoginNoFocus;
    /**
     * Null until setType runs; click handlers compare with "x".equals(type), so null simply takes
     * their fallback branch.
     */
    private String type;

    public GameButtonComponent(@NonNull Context context) {
        this(context, null);
    }

    public GameButtonComponent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameButtonComponent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, which inflates from this field.
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this component and
        // findViewById below finds them.
        inflater.inflate(R.layout.tvtabo_component_game_button, this, true);

        txtPlayGame = (TextView) findViewById(R.id.txt_play_game);
        txtIsLoginContinue = (TextView) findViewById(R.id.txt_is_login_continue);
        llNotLogin = (FrameLayout) findViewById(R.id.ll_not_login);
        txtNotLoginTop = (TextView) findViewById(R.id.txt_not_login_draw);
        txtNotLoginBottom = (TextView) findViewById(R.id.txt_not_login_continue);

        txtPlayGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHalfGameClickListener != null) {
                    onHalfGameClickListener.playGame();
                }
            }
        });
        txtIsLoginContinue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHalfGameClickListener != null) {
                    // Both login callbacks only log. backToGame is called right after the check
                    // starts and does not depend on which callback runs. When offline with any
                    // type other than "unlucky", nothing is logged.
                    LoginChecker.check(new LoginChecker.ICheck() {
                        @Override
                        public void online() {
                            if ("unlucky".equals(type)) {
                                TvGameUT.utHalfGameLoginNowinContinueClick();
                            } else {
                                TvGameUT.utHalflGameLoginWinContinueClick();
                            }
                        }

                        @Override
                        public void offline() {
                            if ("unlucky".equals(type)) {
                                TvGameUT.utHalfGameNologinNowinContinueClick();
                            }
                        }
                    });
                    onHalfGameClickListener.backToGame();
                }
            }
        });
        txtNotLoginTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHalfGameClickListener != null) {
                    // "ztcItem" makes the top button collect the item; every other type makes it
                    // claim the prize through getPrice.
                    if ("ztcItem".equals(type)) {
                        onHalfGameClickListener.addCollect();
                        LoginChecker.check(new LoginChecker.ICheck() {
                            @Override
                            public void online() {
                                TvGameUT.utHalfGameLoginRecommendItemCollection();
                            }

                            @Override
                            public void offline() {
                                TvGameUT.utHalfGameNologinRecommendItemCollectClick();
                            }
                        });
                    } else {
                        onHalfGameClickListener.getPrice();
                        TvGameUT.utHalflGameNologinWinReceiveClick();
                    }
                }
            }
        });
        txtNotLoginBottom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHalfGameClickListener != null) {
                    // Only the logging depends on the type; the bottom button always returns to
                    // the game afterwards.
                    if ("ztcItem".equals(type)) {
                        LoginChecker.check(new LoginChecker.ICheck() {
                            @Override
                            public void online() {
                                TvGameUT.utHalfGameLoginRecommendItemContinueClick();
                            }

                            @Override
                            public void offline() {
                                TvGameUT.utHalfGameNologinRecommendItemContinueClick();
                            }
                        });
                    } else {
                        TvGameUT.utHalflGameNologinWinContinueClick();
                    }
                    onHalfGameClickListener.backToGame();
                }
            }
        });
    }

    private Context context;

    private OnHalfGameClickListener onHalfGameClickListener;

    /**
     * With no listener set, every button click does nothing, because each handler checks for null.
     */
    public void setOnHalfGameClickListener(OnHalfGameClickListener onHalfGameClickListener) {
        this.onHalfGameClickListener = onHalfGameClickListener;
    }

    /**
     * 按钮加载皮肤
     *
     * @param gameBtnFocus    游戏按钮Focus背景图
     * @param gameBtnNoFocus  游戏按钮NoFocus背景图
     * @param loginFocus      继续按钮Focus背景图
     * @param loginNoFocus    继续按钮NoFocus背景图
     * @param noLoginFocus    未登陆面板按钮Focus背景图
     * @param noLoginNoFocus  未登陆面板按钮NoFocus背景图
     */
    public void loadSkin(final String gameBtnFocus, final String gameBtnNoFocus,
                         final String loginFocus, final String loginNoFocus,
                         final String noLoginFocus, final String noLoginNoFocus) {
        // Only two of the six URLs are stored in fields; the focus listeners below capture the
        // rest.
        this.gameBtnFocus = gameBtnFocus;
        this.noLoginNoFocus = noLoginNoFocus;
        txtPlayGame.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // setButtonBg falls back to the bundled drawable when the remote image fails
                    // or is null.
                    setButtonBg(txtPlayGame, gameBtnFocus, R.drawable.tvtao_img_btn_half_playgame_focus);
                } else {
                    setButtonBg(txtPlayGame, gameBtnNoFocus, R.drawable.tvtao_img_btn_half_playgame_nofocus);
                }
            }
        });
        txtIsLoginContinue.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The continue and panel buttons use the same fallback drawable whether
                    // focused or not.
                    setButtonBg(txtIsLoginContinue, loginFocus, R.drawable.tvtao_img_btn_half_bg);
                } else {
                    setButtonBg(txtIsLoginContinue, loginNoFocus, R.drawable.tvtao_img_btn_half_bg);
                }
            }
        });
        txtNotLoginTop.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setButtonBg(txtNotLoginTop, noLoginFocus, R.drawable.tvtao_img_btn_half_bg);
                } else {
                    setButtonBg(txtNotLoginTop, noLoginNoFocus, R.drawable.tvtao_img_btn_half_bg);
                }
            }
        });
        txtNotLoginBottom.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setButtonBg(txtNotLoginBottom, noLoginFocus, R.drawable.tvtao_img_btn_half_bg);
                } else {
                    setButtonBg(txtNotLoginBottom, noLoginNoFocus, R.drawable.tvtao_img_btn_half_bg);
                }
            }
        });

        // Loading a skin always ends in the play-game state.
        showPlayGameButton();
    }

    public void setType(String type) {
        this.type = type;
        // A switch on a String throws NullPointerException for null, so type must be non-null.
        switch (type) {
            // Recommended item: hides the single continue button and shows the panel with "收藏宝贝"
            // on top; only the bottom label depends on login.
            case "ztcItem":
                AnimateUtil.animOut(txtIsLoginContinue, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        txtIsLoginContinue.setVisibility(View.GONE);
                    }
                });
                AnimateUtil.animIn(llNotLogin);
                txtNotLoginTop.setText("收藏宝贝");
                // The top button is not given focus here, so its unfocused skin is applied
                // directly.
                setButtonBg(txtNotLoginTop, noLoginNoFocus, R.drawable.tvtao_img_btn_half_bg);
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        txtNotLoginBottom.setText("继续抽奖");
                        txtNotLoginBottom.requestFocus();
                    }

                    @Override
                    public void offline() {
                        txtNotLoginBottom.setText("再抽一次");
                        txtNotLoginBottom.requestFocus();
                    }
                });
                break;

            // No win: hides the panel and shows the single continue button, whose label depends on
            // login.
            case "unlucky":
                AnimateUtil.animOut(llNotLogin, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        llNotLogin.setVisibility(View.GONE);
                    }
                });
                AnimateUtil.animIn(txtIsLoginContinue);
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        txtIsLoginContinue.setText("继续\n抽奖");
                        txtIsLoginContinue.requestFocus();
                    }

                    @Override
                    public void offline() {
                        txtIsLoginContinue.setText("再抽\n一次");
                        txtIsLoginContinue.requestFocus();
                    }
                });
                break;

            // Any other type lets login decide the layout: online shows the single continue
            // button, offline shows the panel with "立即领取" on top.
            default:
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        AnimateUtil.animOut(llNotLogin, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                llNotLogin.setVisibility(View.GONE);
                            }
                        });
                        AnimateUtil.animIn(txtIsLoginContinue);
                        txtIsLoginContinue.setText("继续\n抽奖");
                        txtIsLoginContinue.requestFocus();
                    }

                    @Override
                    public void offline() {
                        AnimateUtil.animOut(txtIsLoginContinue, new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                txtIsLoginContinue.setVisibility(View.GONE);
                            }
                        });
                        AnimateUtil.animIn(llNotLogin);
                        setButtonBg(txtNotLoginTop, noLoginNoFocus, R.drawable.tvtao_img_btn_half_bg);
                        txtNotLoginTop.setText("立即领取");
                        txtNotLoginBottom.setText("再抽一次");
                        txtNotLoginBottom.requestFocus();
                    }
                });
                break;
        }
        // Every branch ends by fading out the play-game button, which becomes GONE when the
        // animation ends.
        AnimateUtil.animOut(txtPlayGame, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                txtPlayGame.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the URL asynchronously. On failure or a null bitmap the given default drawable is
     * used; on start or cancel the current background is left as it is.
     */
    private void setButtonBg(final View button, String url, @DrawableRes final int defaultBg) {
        ImageLoader.getInstance().loadImage(url, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                button.setBackgroundDrawable(getResources().getDrawable(defaultBg));
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap == null) {
                    button.setBackgroundDrawable(getResources().getDrawable(defaultBg));
                }else{
                    button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });
    }

    /**
     * 展示播放游戏按钮
     */
    public void showPlayGameButton() {
        // The button is about to get focus; if it already has it, its focus listener would not
        // fire, so the focused skin is applied directly.
        setButtonBg(txtPlayGame, gameBtnFocus, R.drawable.tvtao_img_btn_half_playgame_focus);
        // Each hidden view is set GONE only in its animation end callback, so it keeps its old
        // visibility until then.
        AnimateUtil.animOut(llNotLogin, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                llNotLogin.setVisibility(View.GONE);
            }
        });
        AnimateUtil.animOut(txtIsLoginContinue, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                txtIsLoginContinue.setVisibility(View.GONE);
            }
        });
        AnimateUtil.animIn(txtPlayGame);
        txtPlayGame.requestFocus();
    }

    /**
     * 请求焦点
     */
    public void requestFocusButton() {
        // Checks in priority order: play button, then the panel's bottom button, then the continue
        // button. A view that is still fading out keeps its earlier visibility and can win here.
        if (txtPlayGame.getVisibility() == VISIBLE) {
            txtPlayGame.requestFocus();
        } else if (llNotLogin.getVisibility() == VISIBLE) {
            txtNotLoginBottom.requestFocus();
        } else if (txtIsLoginContinue.getVisibility() == VISIBLE) {
            txtIsLoginContinue.requestFocus();
        }
    }

}
