/*
 * Runs a horizontal prize-wheel game screen. onCreateView inflates a hidden layout, wires the
 * wheel, the button component and the logout button, then asks PlayGamePresenter for the login
 * state and the coupon list. The presenter answers through the IPlayGameView callbacks.
 * initCouponList or showLocalView fades the screen in, and showGuessView or notWinList hands the
 * lottery result to the wheel. When a spin ends, onGameFinished stacks a result panel in
 * containerLayout on top of its first child, and removeTopView pops that panel again. The fields
 * ztcItem, lottery, type and remain are written by the presenter callbacks and read later by the
 * panels and the collect flow.
 */
package com.zalriria.tvgame.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.util.ZTCUtils;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.component.GameButtonComponent;
import com.zalriria.tvgame.component.GameHintComponent;
import com.zalriria.tvgame.component.GameUnluckyComponent;
import com.zalriria.tvgame.component.GameWheelComponent;
import com.zalriria.tvgame.component.GameWinPriceComponent;
import com.zalriria.tvgame.component.GameZtcComponent;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvgame.listener.OnGameFinishListener;
import com.zalriria.tvgame.listener.OnHalfGameClickListener;
import com.zalriria.tvgame.model.PlayGameModel;
import com.zalriria.tvgame.presenter.PlayGamePresenter;
import com.zalriria.tvgame.utils.AnimateUtil;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

import java.util.List;

/**
 * A content view that serves as the presenter's view (IPlayGameView) and as the wheel's finish
 * listener, so both the presenter and the wheel report back into this one object.
 */
public class HPlayGameView extends BaseContentView implements IPlayGameView, OnGameFinishListener {
    private static final String TAG = "HPlayGameView";
    private TextView txtTitle;
    private ImageView imgIcon;
    private Button btnLoginOut; //"退出登陆"
    private TextView txtUserName; //用户名
    /**
     * Child index 0 is treated as a permanent base: removeTopView only pops when there are at
     * least two children, and the login paths remove every child from index 1 upward.
     */
    private FrameLayout containerLayout; //装载组件(Hint,WinPrice,Ztc,Unlucky)的容器
    private GameZtcComponent gameZtcComponent; //Ztc优惠商品模块
    private GameUnluckyComponent gameUnluckyComponent; //没有中奖模块
    private GameWinPriceComponent gameWinPriceComponent; //中奖内容以及中奖图片模块
    private GameHintComponent gameHintComponent; //“已收藏”提示模块
    private GameWheelComponent gameWheelComponent; //转盘游戏
    private GameButtonComponent gameButtonComponent; //右击“获取收藏”、“中奖内容”模块

    private View rootView;
    private Context context;

    private PlayGamePresenter playGamePresenter;

    private String unluckSkin; //未中奖皮肤
    private String winSkin; //中奖皮肤
    private String ztcSkin;  //直通车皮肤
    private List<GameDetail.ListBean> listBeans; //奖券的信息
    private String winTitle; //中奖内容标题
    /**
     * Result type of the last lottery. showWinPriceView matches it against the coupon list to pick
     * the prize image.
     */
    private String type;//中奖返回结果
    private ZTCItem ztcItem; //直通车实体
    private Lottery lottery; //抽奖实体

    private InnerTaoBaoGameAction action;
    /**
     * Remaining plays taken from the last successful lottery and passed to the wheel on each play;
     * it stays null until showGuessView first runs.
     */
    private String remain;
    private String playGameId = "";

    private RelativeLayout tvtaoFloatGame;
    private ImageView tvtaoFloatGameError;

    /**
     * The context and action are stored straight on the fields rather than in an arguments bundle.
     * onCreateView and every callback dereference both, so this factory is the intended way to
     * build the view.
     */
    public static HPlayGameView newInstance(Context context, InnerTaoBaoGameAction action) {
        HPlayGameView fragment = new HPlayGameView();
        fragment.context = context;
        fragment.action = action;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tvtabo_layout_play_game_view_h, container, false);
        // Kept hidden until initCouponList or showLocalView animates the root in, so nothing shows
        // before data or the local fallback is chosen.
        rootView.setVisibility(View.GONE);

        txtTitle = (TextView) rootView.findViewById(R.id.txt_title);
        imgIcon = (ImageView) rootView.findViewById(R.id.img_icon);
        containerLayout = (FrameLayout) rootView.findViewById(R.id.layout_container);
        tvtaoFloatGame = (RelativeLayout) rootView.findViewById(R.id.tvtao_float_game);
        tvtaoFloatGameError = (ImageView) rootView.findViewById(R.id.tvtao_float_game_error);
        gameButtonComponent = (GameButtonComponent) rootView.findViewById(R.id.btnGuessClick);
        btnLoginOut = (Button) rootView.findViewById(R.id.btnLoginOut);
        txtUserName = (TextView) rootView.findViewById(R.id.txt_user_name);
        gameWheelComponent = (GameWheelComponent) rootView.findViewById(R.id.component_game_wheel);
        // The wheel calls onGameFinished with the result type when a spin completes.
        gameWheelComponent.setOnGameFinishListener(this);

        //判断登陆成功界面是否有收藏商品动作，直接通数组有值，就直接增加商品收藏
        dealLoginResult();

        // Logging out goes through the presenter, which answers with loginOut to hide this button.
        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //退出登陆
                playGamePresenter.logout();
                TvGameUT.utHalfGameLoginLogoffClick();
            }
        });
        // The user name expands only while the logout button holds focus and collapses when focus
        // leaves.
        btnLoginOut.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AnimateUtil.animExpand(txtUserName, context);
                } else {
                    AnimateUtil.animCollapse(txtUserName, context);
                }
            }
        });

        // The presenter receives this view and reports all login, lottery and collect results
        // through the callbacks below.
        playGamePresenter = new PlayGamePresenter(context, new PlayGameModel(), this);

        /**
         * 1、是否登录
         * 2、获取奖包列表
         * 3、加载皮肤资源
         */
        //1.是否显示的是登录成功界面

        playGamePresenter.showWhetherLogin();

        // The game id comes from the host action and selects which coupon list the presenter
        // fetches.
        playGameId = action.getPlayGameId();
        //2.获取奖包列表
        playGamePresenter.getCouponList(playGameId);


        // Only records an exposure event for the current login state; it changes no UI.
        LoginChecker.check(new LoginChecker.ICheck() {
            @Override
            public void online() {
                TvGameUT.utHalfGameLoginExpose();
            }

            @Override
            public void offline() {
                TvGameUT.utHalfGameNologinExpose();
            }
        });

        //游戏事件触发返回此界面
        gameButtonComponent.setOnHalfGameClickListener(new OnHalfGameClickListener() {
            @Override
            public void backToGame() {
                //点击继续玩游戏按钮
                removeTopView();
            }

            @Override
            public void addCollect() {
                //"获取收藏"
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        HPlayGameView.this.addCollect();
                    }

                    @Override
                    public void offline() {
                        //跳转去登陆
                        Bundle bundle = new Bundle();
                        // The login screen receives the type and item so that, after login,
                        // dealLoginResult finds data_ztcItem in the bundle and resumes the
                        // collect.
                        bundle.putString("type", "h_guess_like");
                        if (ztcItem != null) {
                            bundle.putSerializable("data_ztcItem", ztcItem);
                        }
                        action.showTaoLoginView(bundle);
                        // Clears every panel above the base child. For example, 3 children gives
                        // removeViews(1, 2), which leaves only child 0.
                        if (containerLayout.getChildCount() > 1) {
                            containerLayout.removeViews(1, containerLayout.getChildCount() - 1);
                        }
                    }
                });
            }

            @Override
            public void getPrice() {
                //"中奖内容"
                Bundle bundle = new Bundle();
                // Unlike addCollect, this always opens the login view with the lottery attached,
                // whatever the login state.
                bundle.putString("type", "win_price");
                if (lottery != null) {
                    bundle.putSerializable("data_lottery", lottery);
                }
                action.showTaoLoginView(bundle);
                if (containerLayout.getChildCount() > 1) {
                    containerLayout.removeViews(1, containerLayout.getChildCount() - 1);
                }
            }

            @Override
            public void playGame() {
                //子组件的播放按钮
                gameWheelComponent.playGame(playGamePresenter, remain);
            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation so the listener can wait for measured widths.
        initFloatGamePadding();
    }

    private void initFloatGamePadding() {
        // The listener runs on every layout pass until the root is wider than the float game view.
        // It then unregisters itself but still applies the padding on that same pass.
        tvtaoFloatGame.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int paddingLeft = action.getHoriLeftMargin();
                int defaultPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.dp_40);

                int maxPaddingLeft = rootView.getWidth() - tvtaoFloatGame.getWidth();

                if (maxPaddingLeft > 0) {
                    // The older removal method is used below API 16, where
                    // removeOnGlobalLayoutListener does not exist.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        tvtaoFloatGame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        tvtaoFloatGame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }

                // The host margin is clamped. If the default dimension is 80 px and the maximum is
                // 300 px, a margin of 50 becomes 0, a margin of 500 becomes 300, and a margin of
                // 150 is kept.
                if (paddingLeft < defaultPaddingLeft) {
                    paddingLeft = 0;
                } else if (paddingLeft > maxPaddingLeft) {
                    paddingLeft = maxPaddingLeft;
                }
                tvtaoFloatGame.setPadding(paddingLeft, 0, 0, 0);
            }
        });
    }

    @Override
    public boolean onBackPress() {
        // Back is consumed only when a result or hint panel was popped; with only the base child
        // it returns false to the host.
        return removeTopView();
    }

    /**
     * 合并登陆操作
     */
    private void dealLoginResult() {
        // Consumes the bundle left by the login flow. A ztcItem resumes the collect, and a lottery
        // triggers the real lottery; the wheel is marked not finished first in each case.
        if (getBundle() != null) {
            ZTCItem temZtcItem = (ZTCItem) getBundle().getSerializable("data_ztcItem");
            if (temZtcItem != null) {
                ztcItem = temZtcItem;
                gameWheelComponent.setGameFinish(false);
                addCollect();
            }
            Lottery lottery = (Lottery) getBundle().getSerializable("data_lottery");
            if (lottery != null) {
                gameWheelComponent.setGameFinish(false);
                //显示中奖信息或者播放中奖界面
                playGamePresenter.doRealLottery();
            }
        }
        // Clearing the bundle stops the same login result from being replayed the next time this
        // runs.
        setBundle(null);
    }

    /**
     * 已获取到奖券列表
     *
     * @param dataBean
     */
    @Override
    public void initCouponList(GameDetail dataBean) {
        // A null result leaves the skins and list untouched and the root hidden.
        if (dataBean == null) {
            return;
        }
        unluckSkin = dataBean.getUnluckySkin();
        winSkin = dataBean.getWinSkin();
        ztcSkin = dataBean.getZtcSkin();
        listBeans = dataBean.getList();
        winTitle = dataBean.getWinTitle();
        // No icon URL is passed, so the title icon comes from the loading listener's fallback
        // handling.
        initTitle(null, dataBean.getTitle());
        gameWheelComponent.loadSkin(dataBean);
        // Marks that the wheel uses the network skin; showLocalView sets "local" instead.
        gameWheelComponent.setSource("network");

        gameButtonComponent.loadSkin(dataBean.getLotteryButtonFocus(), dataBean.getLotteryButtonUnfocus(),
                dataBean.getBigButtonFocus(), dataBean.getBigButtonUnfocus(), dataBean.getSmallButtonFocus(), dataBean.getSmallButtonUnfocus());

        // The first point where the root becomes visible on the network path.
        AnimateUtil.animIn(rootView);
    }

    /**
     * 设置标题文字
     *
     * @param title
     */
    private void initTitle(String iconUrl, String title) {
        txtTitle.setText(title);
        ImageLoader.getInstance().loadImage(iconUrl, ImageOptionsUtil.getOptions(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed load, or a completed load with a null bitmap, shows the bundled default
                // title icon instead.
                imgIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_game_title_icon));
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    imgIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.tvtao_img_half_game_title_icon));
                } else {
                    imgIcon.setImageBitmap(loadedImage);
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void showLocalView() {
        //直接加载本地游戏
        gameWheelComponent.setSource("local");
        AnimateUtil.animIn(rootView);

        // In local mode the error image replaces the float game view.
        tvtaoFloatGameError.setVisibility(View.VISIBLE);
        tvtaoFloatGame.setVisibility(View.GONE);
    }

    //----------------------------抽奖转盘结果回调----------------------------------------------------------------------------------------

    /**
     * 抽奖成功
     *
     * @param type
     * @param ztcItem
     * @param lottery
     */
    @Override
    public void showGuessView(String type, ZTCItem ztcItem, Lottery lottery) {
        // Stores the result so the panels shown after the spin can read the prize item and
        // lottery. The lottery must be non-null here because remain is read from it.
        this.type = type;
        this.lottery = lottery;
        this.ztcItem = ztcItem;
        remain = lottery.getRemain();
        //按抽奖结果类型处理转盘
        gameWheelComponent.dealLotteryResult(type);
    }

    @Override
    public void notWinList(String type) {
        // Only the type changes here; lottery, ztcItem and remain keep their values from the
        // previous winning spin.
        this.type = type;
        gameWheelComponent.dealLotteryResult(type);
    }


    //-----------------------------添加收藏动作回调----------------------------------------------------

    @Override
    public void addCollectSuccess() {
        // All three collect outcomes react the same way: pop the top panel and show the
        // already-collected hint, which re-enables the wheel once it fades out.
        removeTopView();
        showHint(context.getString(R.string.already_collect), null, null, null);
    }

    /**
     * 收藏失败
     */
    @Override
    public void addCollectFail() {
        removeTopView();
        showHint(context.getString(R.string.already_collect), null, null, null);
    }

    /**
     * 已经收藏过了
     */
    @Override
    public void addAlreadyCollectFail() {
        removeTopView();
        showHint(context.getString(R.string.already_collect), null, null, null);
    }

//-------------------------------中奖功能-----------------------------------------------------------------------

    @Override
    public void winPriceSuccess(String type, String name, String title, String price) {
        // Pops the result panel and shows a hint built from the prize strings.
        removeTopView();
        showHint(type, name, price, title);
    }

    @Override
    public void winPriceFail(String msg) {
        //"中奖内容"提示
        removeTopView();
        showHint(msg, null, null, null);
    }

    //----------------------------------------------------------------------------------------------------

    /**
     * 退出登录
     */
    @Override
    public void loginOut() {
        // Focus moves to the game button so it does not stay on the now hidden logout button.
        btnLoginOut.setFocusable(false);
        btnLoginOut.setVisibility(View.GONE);
        gameButtonComponent.requestFocusButton();
    }

    /**
     * 登录成功
     *
     * @param nick
     */
    @Override
    public void loginSuccess(String nick) {
        btnLoginOut.setFocusable(true);
        btnLoginOut.setVisibility(View.VISIBLE);
        txtUserName.setText(nick);
    }

    /**
     * 游戏转盘结束后产生的动作
     * 如果是unlucky 展示未中奖组件
     * 若是ztcItem,展示ztc组件
     * 其他一律展示中奖内容组件
     *
     * @param type
     */
    @Override
    public void onGameFinished(final String type) {
        // Waits 400 ms after the spin before switching panels. The Handler posts to the looper of
        // the thread that calls this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //先按键切换动画
                gameButtonComponent.setType(type);

                // The type must be non-null because a string switch dereferences it. "unlucky"
                // shows the no-prize panel, "ztcItem" shows the promoted item, and any other value
                // shows the prize panel.
                switch (type) {
                    case "unlucky":
                        showUnluckView();
                        break;
                    case "ztcItem"://直通车
                        showZtcView();
                        break;
                    default: //中奖商品
                        showWinPriceView();
                        break;
                }
                //隐藏游戏View
                hideGameView();
            }
        }, 400);
    }

    /**
     * 展示没中奖信息
     */
    private void showUnluckView() {
        // Each panel is created once and reused, but it is added to the container again on every
        // show. It must therefore have been removed by removeTopView first, since Android rejects
        // adding a view that already has a parent.
        if (gameUnluckyComponent == null) {
            gameUnluckyComponent = new GameUnluckyComponent(context);
        }
        gameUnluckyComponent.loadSkin(unluckSkin);
        containerLayout.addView(gameUnluckyComponent);
        gameUnluckyComponent.setAlpha(1);
        AnimateUtil.animInEnlarge(containerLayout);
    }

    /**
     * 中奖商品展示
     */
    private void showWinPriceView() {
        if (gameWinPriceComponent == null) {
            gameWinPriceComponent = new GameWinPriceComponent(context);
        }
        gameWinPriceComponent.loadSkin(winSkin);
        // The prize image is the URL of the first coupon entry whose type equals the current type.
        // It stays empty if there is no match or the list is null.
        String imgUrl = "";
        if (listBeans != null) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getType().equals(type)) {
                    imgUrl = listBeans.get(i).getUrl();
                    break;
                }
            }
        }
        String msg = "";
        String price = "";
        // Without a lottery, the message and amount stay empty strings.
        if (lottery != null) {
            msg = lottery.getMessage();
            price = lottery.getSdkAmount();
        }
        gameWinPriceComponent.setData(type, winTitle, msg, imgUrl, price);
        containerLayout.addView(gameWinPriceComponent);
        gameWinPriceComponent.setAlpha(1);
        AnimateUtil.animInEnlarge(containerLayout);
    }

    /**
     * 直通车展示
     */
    private void showZtcView() {
        if (gameZtcComponent == null) {
            gameZtcComponent = new GameZtcComponent(context);
        }
        gameZtcComponent.loadSkin(ztcSkin);
        // With no item, the panel keeps whatever data it showed last time.
        if (ztcItem != null) {
            gameZtcComponent.setData(ztcItem.getTbgoodslink(), ztcItem.getTitle(), ztcItem.getPrice());
        }
        containerLayout.addView(gameZtcComponent);
        gameZtcComponent.setAlpha(1);
        AnimateUtil.animInEnlarge(containerLayout);
    }

    private void showHint(String text, String id, String title, String price) {
        if (gameHintComponent == null) {
            gameHintComponent = new GameHintComponent(context);
        }
        // The hint is stacked on top. After 3000 ms it fades out, is removed, and the wheel is
        // marked finished so play can resume.
        gameHintComponent.setData(text, id, title, price);
        containerLayout.addView(gameHintComponent);
        AnimateUtil.animIn(gameHintComponent);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimateUtil.animOut(gameHintComponent, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        containerLayout.removeView(gameHintComponent);
                        gameWheelComponent.setGameFinish(true);
                    }
                });
            }
        }, 3000);
    }

    //-------------------------私有方法-------------------------------------------------------------------

    /**
     * 增加收藏
     */
    private void addCollect() {
        // Resolves the item id asynchronously from the item's link fields, then asks the presenter
        // to add it to favorites. The outcome returns through addCollectSuccess, addCollectFail or
        // addAlreadyCollectFail. A null item does nothing.
        if (ztcItem != null) {
            ZTCUtils.getZtcItemId(context, ztcItem.getEurl(), ztcItem.getTitle(), ztcItem.getTbgoodslink(), new ZTCUtils.ZTCItemCallback() {
                @Override
                public void onSuccess(String tbItemId) {
                    TvGameLog.e(TAG, "获取直通车商品id ： " + tbItemId);
                    if (playGamePresenter != null)
                        playGamePresenter.addToFavorite(tbItemId);
                }

                @Override
                public void onFailure(String msg) {
                    // When the id lookup fails, the wheel is marked finished so the user can play
                    // again.
                    gameWheelComponent.setGameFinish(true);
                }
            });
        }
    }

    /**
     * 移除最上面一层提示界面,如果成功收藏弹出消失，则提醒中奖按键启动转盘动作
     */
    private boolean removeTopView() {
        int childCount = containerLayout.getChildCount();
        // Pops the topmost panel only when one sits above the base child. For example, with 3
        // children the view at index 2 is faded out and then removed. It returns true at once,
        // before the removal animation ends.
        if (childCount >= 2) {
            // The wheel and the play button are restored in parallel with the panel fading out.
            AnimateUtil.animIn(gameWheelComponent);
            //显示动作按键
            gameButtonComponent.showPlayGameButton();
            final View topView = containerLayout.getChildAt(childCount - 1);
            AnimateUtil.animOut(topView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    containerLayout.removeView(topView);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * 中奖视图切换
     */
    public void hideGameView() {
        // The null check is on the button component, yet the wheel is what gets animated.
        // INVISIBLE keeps the wheel's layout space so it can be faded back in by removeTopView.
        if (gameButtonComponent != null) {

            AnimateUtil.animOut(gameWheelComponent, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    gameWheelComponent.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
}
