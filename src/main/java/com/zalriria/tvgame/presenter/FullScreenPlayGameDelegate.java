/*
 * Shows the full-screen game's lottery outcome as dialogs and walks the user through login when
 * the result needs it. getLotteryResult picks a path from the inherited type: a ztc item is first
 * resolved to an item id asynchronously, then shown in a guess-like dialog whose collect action
 * favorites it or asks for login; unlucky shows a plain dialog; any other type shows the win
 * dialog. The login and reconfirm dialogs reopen each other until the user is online, when
 * doActionAfterLogin favorites the pending item and runs the real draw. The isDelegateDestory
 * flag, set by clear, stops later dialogs from showing.
 */
package com.zalriria.tvgame.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.LotteryLogin;
import com.zalriria.common.util.ZTCUtils;
import com.zalriria.tvgame.dialog.ReConfirmLoginDialog;
import com.zalriria.tvgame.dialog.RuleDetailLoginDialog;
import com.zalriria.tvgame.dialog.UnLuckDialog;
import com.zalriria.tvgame.dialog.WinPriceLoginDialog;
import com.zalriria.tvgame.dialog.ZtcGuesslikeDialog;
import com.zalriria.tvgame.interfa.IPlayGameModel;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvgame.listener.OnEnterGameLoginListener;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;

import f.c.b.StringUtils;

import java.util.List;

/**
 * 全屏游戏的代理，负责抽奖结果及登录相关弹窗的展示
 */
public class FullScreenPlayGameDelegate extends PlayGamePresenter {

    private static final String TAG = "TvTaoGameDelegate";
    /**
     * Used to build every dialog and to post the ztc lookup result back to the UI thread.
     */
    private Activity activity;

    /**
     * Login-flow dialogs are held so dismissAllDialog can close them; each dismiss helper nulls
     * its field after closing.
     */
    private RuleDetailLoginDialog ruleDetailLoginDialog;
    private ReConfirmLoginDialog reConfirmLoginDialog;
    private WinPriceLoginDialog winPriceLoginDialog;
    private ZtcGuesslikeDialog ztcGuesslikeDialog;

    /**
     * Item id from the latest successful ztc lookup, read by doActionAfterLogin to finish a
     * favorite that had to wait for login.
     */
    private String ztcItemId;

    //delegate 生命周期标志，当其已被标记销毁时，不再弹窗
    private boolean isDelegateDestory;

    /**
     * The same activity goes to the base presenter and is kept here for dialogs.
     */
    public FullScreenPlayGameDelegate(Activity activity, IPlayGameModel playGameModel, IPlayGameView playGameView) {
        super(activity, playGameModel, playGameView);
        this.activity = activity;
    }

    /**
     * The dialog methods take no arguments and read inherited fields instead, such as type,
     * listBeans, lottery and the skins.
     */
    public void setData(GameDetail gameDetail) {
        initData(gameDetail);
    }

    /**
     * 通用入口，根据抽奖类型弹出对应弹窗
     */
    public void getLotteryResult() {
        // The pending item id is reset first, so a stale id from an earlier ztc result is not
        // favorited after a later login.
        ztcItemId = null;
        try {
            // Switching on a null type throws NullPointerException, which the catch below absorbs,
            // so no dialog appears in that case.
            switch (type) {
                case "ztcItem":
                    loadZtcData();

                    break;
                case "unlucky":
                    unLucky();
                    break;
                default:
                    // Every type other than ztcItem and unlucky, mamaCoupons included, is handled
                    // as a win.
                    winPrize();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 直通车的逻辑
     */
    private void loadZtcData() {
        // Without a ztc item nothing is shown. The success callback posts to the UI thread before
        // storing the id and showing the dialog, since dialogs are shown from that thread.
        if (ztcItem != null) {
            //获取商品id后再展示弹窗
            ZTCUtils.getZtcItemId(activity, ztcItem.getEurl(), ztcItem.getTitle(), ztcItem.getTbgoodslink(), new ZTCUtils.ZTCItemCallback() {
                @Override
                public void onSuccess(final String itemId) {
                    TvGameLog.e(TAG, "获取直通车商品id ： " + itemId);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stored so that if collecting first requires login,
                            // doActionAfterLogin can still favorite this item.
                            ztcItemId = itemId;

                            showZtcDialog(ztcItemId);
                        }
                    });
                }

                // A failed lookup leaves ztcItemId null and shows no dialog for this result.
                @Override
                public void onFailure(String error) {
                }
            });
        }

    }

    /**
     * 直通车展示
     */
    private void showZtcDialog(String itemId) {
        if (ztcItem == null) {
            return;
        }
        // The guess-like dialog is created once and reused; dismissZtcDialog nulls it, so the next
        // result builds a fresh one.
        if (ztcGuesslikeDialog == null) {
            ztcGuesslikeDialog = new ZtcGuesslikeDialog(activity);
        }

        String ruleTips = "";
        if (listBeans != null) {
            // Tips come from the first listBeans entry whose type matches the current type; with
            // no match or no list they stay empty.
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getType().equals(type)) {
                    ruleTips = listBeans.get(i).getTips();
                    break;
                }
            }
        }

        ztcGuesslikeDialog.setZtcData(ztcItem, ztcSkin, ruleTips);
        ztcGuesslikeDialog.setOnCollectListener(new ZtcGuesslikeDialog.OnCollectListener() {
            @Override
            public void onCollect() {
                // Collecting needs a logged-in user: online favorites the item at once; offline
                // closes this dialog and opens the login dialog, and the stored ztcItemId lets
                // doActionAfterLogin finish the favorite afterwards.
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        addToFavorite(itemId);
                    }

                    @Override
                    public void offline() {
                        dismissZtcDialog();
                        showGameLoginDialog();
                    }
                });
            }
        });
        //delegate 已销毁时不再弹窗
        if (!isDelegateDestory) {
            ztcGuesslikeDialog.show();
            TvGameUT.utFullGameGuessLikeExpose();
        }
    }

    /**
     * 登录1
     */
    private void showGameLoginDialog() {
        // A new login dialog is built on each call, so every pass through the login loop gets a
        // fresh instance held in ruleDetailLoginDialog.
        ruleDetailLoginDialog = new RuleDetailLoginDialog(activity);
        ruleDetailLoginDialog.startLogin();
        ruleDetailLoginDialog.setRuleData(ruleInfo);
        // However the dialog closes, login state decides the next step: online runs the post-login
        // actions, offline opens the reconfirm dialog, whose enter action calls back into this
        // method.
        ruleDetailLoginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        doActionAfterLogin();
                    }

                    @Override
                    public void offline() {
                        showReconfirmDialog();
                    }
                });
            }
        });
        //delegate 已销毁时不再弹窗
        if (!isDelegateDestory) {
            ruleDetailLoginDialog.show();
            TvGameUT.utFullPlayGameRuleLoginExpose();
        }
    }


    /**
     * 弹出再确认弹窗
     */
    private void showReconfirmDialog() {
        // Styled with the inherited reconfirmSkin; choosing to enter sends the user back to the
        // login dialog.
        reConfirmLoginDialog = new ReConfirmLoginDialog(activity);
        reConfirmLoginDialog.setReconfirmData(reconfirmSkin);
        reConfirmLoginDialog.setOnEnterGameLoginListener(new OnEnterGameLoginListener() {
            @Override
            public void onEnter() {
                showGameLoginDialog();
            }
        });
        //delegate 已销毁时不再弹窗
        if (!isDelegateDestory) {
            reConfirmLoginDialog.show();
            TvGameUT.utFullPlayGameNoLoginReconfirmExpose();
        }
    }


    /**
     * 登录2,中大奖界面
     */
    private void winPrize() {
        // Built anew for every win result, replacing any earlier reference.
        winPriceLoginDialog = new WinPriceLoginDialog(activity);

        // Rule url and tips come from the first listBeans entry matching type; otherwise both stay
        // empty strings.
        String winRuleUrl = "", winRuleTips = "";
        if (listBeans != null) {
            for (int i = 0; i < listBeans.size(); i++) {
                if (listBeans.get(i).getType().equals(type)) {
                    winRuleUrl = listBeans.get(i).getUrl();
                    winRuleTips = listBeans.get(i).getTips();
                    break;
                }
            }
        }

        String winMessage = "";
        String winPrice = "";
        // Message and prize amount fall back to empty strings when there is no lottery result.
        if (lottery != null) {
            winMessage = lottery.getMessage();
            winPrice = lottery.getSdkAmount();
        }

        winPriceLoginDialog.setWinData(type, winTitle, winMessage, winPrice, winRuleUrl, winRuleTips, winSkin);
        winPriceLoginDialog.startLogin();

        // The win dialog has two login exits: asking to log in opens the rule login dialog, and a
        // login completed inside the dialog runs the post-login actions directly.
        winPriceLoginDialog.setOnEnterGameLoginListener(new OnEnterGameLoginListener() {
            @Override
            public void onEnter() {
                showGameLoginDialog();
            }
        });

        winPriceLoginDialog.setOnDialogLoginSuccessCallBack(new WinPriceLoginDialog.OnDialogLoginSuccessCallBack() {
            @Override
            public void onSuccess() {
                doActionAfterLogin();
            }
        });

        // Back closes the dialog and, if the user is still offline, offers the reconfirm dialog.
        // Returning true consumes the key so the activity does not also handle it; other keys
        // return false and pass on.
        winPriceLoginDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        winPriceLoginDialog.dismiss();
                        LoginChecker.check(new LoginChecker.ICheck() {
                            @Override
                            public void online() {
                            }

                            @Override
                            public void offline() {
                                showReconfirmDialog();
                            }
                        });
                        return true;
                }
                return false;
            }
        });

        //delegate 已销毁时不再弹窗
        if (!isDelegateDestory) {
            winPriceLoginDialog.show();
            // Exposure logging and the coupon claim depend on the login state at the moment the
            // dialog is shown.
            LoginChecker.check(new LoginChecker.ICheck() {
                @Override
                public void online() {
                    TvGameUT.utFullPlayGameTipNameExpose();
                    //中奖类型为阿里妈妈券时领取第一张券
                    if (lottery != null) {
                        List<LotteryLogin.MamaCoupon> mamacouponsBeans = lottery.getMamaCoupons();
                        // Only for mamaCoupons with a non-empty list, and only the first coupon is
                        // claimed: a list of three claims just element 0.
                        if ("mamaCoupons".equals(type) && mamacouponsBeans != null && !mamacouponsBeans.isEmpty()) {
                            LotteryLogin.MamaCoupon mamaCoupon = mamacouponsBeans.get(0);
                            getAlimamaCoupons(mamaCoupon);
                        }
                    }
                }

                @Override
                public void offline() {
                    TvGameUT.utFullPlayGameNoLoginWinExpose();
                }
            });
        }

    }


    /**
     * 未中奖
     */
    private void unLucky() {
        // Unlike the other dialogs this one is a local variable, so dismissAllDialog cannot close
        // it.
        UnLuckDialog unLuckDialog = new UnLuckDialog(activity);
        String unluckDialogTips = "";
        if (listBeans != null) {
            for (int i = 0; i < listBeans.size(); i++) {
                // Tips come from the first matching listBeans entry, otherwise they stay empty.
                if (listBeans.get(i).getType().equals(type)) {
                    unluckDialogTips = listBeans.get(i).getTips();
                    break;
                }
            }
        }
        // Styled with winSkin, the same skin the win dialog uses.
        unLuckDialog.setUnLuckyData(winSkin, unluckDialogTips);
        //delegate 已销毁时不再弹窗
        if (!isDelegateDestory) {
            unLuckDialog.show();
            TvGameUT.utFullPlayGameNoLoginNoWinExpose();
        }
    }

    /**
     * Each dismiss helper closes its dialog and drops the reference, so a second call, or a call
     * for a dialog never built, does nothing.
     */
    private void dismissWinPrizeDialog() {
        if (winPriceLoginDialog != null) {
            winPriceLoginDialog.dismiss();
            winPriceLoginDialog = null;
        }
    }

    public void dismissZtcDialog() {
        if (ztcGuesslikeDialog != null) {
            ztcGuesslikeDialog.dismiss();
            ztcGuesslikeDialog = null;
        }
    }


    private void dismissLoginDialog() {
        if (ruleDetailLoginDialog != null) {
            ruleDetailLoginDialog.dismiss();
            ruleDetailLoginDialog = null;
        }
    }

    private void dismissReconfirmDialog() {
        if (reConfirmLoginDialog != null) {
            reConfirmLoginDialog.dismiss();
            reConfirmLoginDialog = null;
        }
    }


    /**
     * 关闭所有弹窗
     */
    public void dismissAllDialog() {
        // Closes the login, ztc, win and reconfirm dialogs; the unlucky dialog is not tracked and
        // stays open.
        dismissLoginDialog();
        dismissZtcDialog();
        dismissWinPrizeDialog();
        dismissReconfirmDialog();
    }

    /**
     * 登录后需要的操作
     * 该函数为全屏情景下的处理
     */
    public void doActionAfterLogin() {
        // Reached when login succeeds, either after the rule login dialog closes or from the win
        // dialog's success callback. It refreshes login state through the inherited
        // showWhetherLogin, favorites the pending ztc item if one was stored, then runs the real
        // draw when a lottery result exists.
        showWhetherLogin();
        // ztcItemId is only set after a successful ztc lookup for the current result.
        if (!StringUtils.a(ztcItemId)) {//收藏某个商品
            addToFavorite(ztcItemId);
        }

        if (lottery != null) {
            doRealLottery();
        }
    }

    public void clear() {
        // The flag is set before dismissing, so dismiss listeners, such as the login dialog's,
        // which opens the reconfirm dialog when offline, cannot show new dialogs while the
        // delegate is being torn down.
        isDelegateDestory = true;

        dismissAllDialog();
    }

}
