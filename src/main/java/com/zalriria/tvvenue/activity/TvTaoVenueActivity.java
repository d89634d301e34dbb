/*
 * Runs a TV venue page that shows a vertical floor list, a grid of goods with an optional banner
 * row, login and rule buttons, and a background that switches between a clear and a blurred image.
 * initView builds the views, adapters and D-pad focus rules; initData asks VenuePresenter for the
 * page, and the presenter answers through the VenueContract.IVenueView callbacks below (style,
 * floors, banner, goods, rule, login state, then loadPageInfoSuc or showPageInfoError). Selecting
 * a floor clears the grid and requests that floor's goods, and replies for any other floor are
 * dropped. The grid's focus handling toggles a header mode through three shared pieces of state:
 * the goods list's top margin, venueBg's selected state and buttonParent's visibility. Goods and
 * banner clicks either open a uri through a reflectively loaded view object or start a lottery
 * draw through FullScreenPlayGameDelegate, whose results come back through the presenter
 * callbacks.
 */
package com.zalriria.tvvenue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalriria.common.base.BaseMVPActivity;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.listener.TvTaoUIListener;
import com.zalriria.common.ui.TvTaoLoginActivity;
import com.zalriria.common.uicontrol.UIControl;
import com.zalriria.common.uicontrol.utils.ColorParseUtil;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.TvTaoReflectionUtil;
import com.zalriria.common.util.TvTaoSDkOptions;
import com.zalriria.common.util.UTAnalyUtils;
import com.zalriria.common.util.UserManager;
import com.zalriria.common.util.Util;
import com.zalriria.common.util.ZTCUtils;
import com.zalriria.common.widget.TvToast;
import com.zalriria.tvgame.model.PlayGameModel;
import com.zalriria.tvgame.presenter.FullScreenPlayGameDelegate;
import com.zalriria.tvvenue.R;
import com.zalriria.tvvenue.adapter.FloorAdapter;
import com.zalriria.tvvenue.adapter.GoodsListAdapter;
import com.zalriria.tvvenue.bean.BannerBean;
import com.zalriria.tvvenue.bean.FloorBean;
import com.zalriria.tvvenue.bean.LoginButtonBean;
import com.zalriria.tvvenue.bean.RuleBean;
import com.zalriria.tvvenue.contract.VenueContract;
import com.zalriria.tvvenue.dialog.RuleDialog;
import com.zalriria.tvvenue.model.VenueModel;
import com.zalriria.tvvenue.persenter.VenuePresenter;
import com.zalriria.tvvenue.util.FastBlur;
import com.zalriria.tvvenue.util.TvVenueUT;
import com.zalriria.tvvenue.widget.VenueRecyclerView;
import com.zalriria.tvvenue.widget.VenueRelativeLayout;
import com.ut.device.UTDevice;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The presenter drives this activity only through the public IVenueView methods, so each callback
 * must tolerate being called in any order after initView has run.
 */
public class TvTaoVenueActivity extends BaseMVPActivity<VenuePresenter> implements VenueContract.IVenueView {
    private VenueRelativeLayout parentLayout;
    private RelativeLayout buttonParent;
    private FloorAdapter floorAdapter;
    private GoodsListAdapter goodsListAdapter;

    private VenueRecyclerView floorsList;
    private VenueRecyclerView goodsList;
    private GridLayoutManager gridLayoutManager;

    private View login;
    private View rule;
    private TextView nickName;

    private RuleDialog ruleDialog;
    private RuleBean ruleBean;
    /**
     * -1 marks that no style color has been parsed yet; showPageInfoError then falls back to the
     * default theme color, and setVenueStyle passes the current value as the fallback to the
     * parser.
     */
    private int styleColor = -1;
    private ImageView venueBg;
    private UIControl uiControl;
    /**
     * clearBg is the unblurred background from setVenueStyle; blurBg is its blurred copy, written
     * on the worker thread in doBlur and read by resetBg and openRuleDialog.
     */
    private Bitmap clearBg;
    private Bitmap blurBg;
    /**
     * Replaced in initView by the device utdid before any lottery draw can use it.
     */
    private String uuid = "B41161850C3AF80993E4138508264094";
    private TextView errorText;
    private RelativeLayout errorParent;
    private FullScreenPlayGameDelegate fullScreenPlayGameDelegate;//大屏玩游戏的代理方法
    /**
     * Set when a lottery banner click starts a draw and cleared by notWinList or showGuessView;
     * while it is true, further banner clicks only log.
     */
    private boolean playgameing;
    /**
     * Read from the intent extras in initView and sent with the full-page tracking event in
     * loadPageInfoSuc.
     */
    private String activityCode;//用于ut统一上报

    /**
     * 聚焦动画
     */
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        // Shared by the login and rule buttons: the focused button is scaled by 1.17 horizontally
        // and 1.30 vertically and returns to 1 on focus loss; only the login button also shows or
        // hides the nickname.
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                v.setScaleX(1.17f);
                v.setScaleY(1.30f);
                if (v.equals(login)) {
                    // The nickname appears only after loginSuccess has received a non-empty name;
                    // otherwise focusing the login button changes only its scale.
                    if (canShowNickName) {
                        nickName.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                v.setScaleX(1f);
                v.setScaleY(1f);
                if (v.equals(login)) {
                    nickName.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            activityCode = extra.getString("activityCode");
        }
        // The wait state turned on here is turned off only in loadPageInfoSuc or
        // showPageInfoError.
        OnWaitProgressDialog(true);
        fullScreenPlayGameDelegate = new FullScreenPlayGameDelegate(this, new PlayGameModel(), this);
        TvTaoSDkOptions.setTvOptionChannel(TvTaoSDkOptions.TvOptionsChannel.VENUE);
        /**
         * 埋点  页面标识
         */
        UTAnalyUtils.utUpdatePage(this, "biankanbianmai", "hfgame", null, null);
        /**
         * 获取用户唯一标识  utdid 用于刮刮乐传参
         */
        uuid = UTDevice.getUtdid(this);


        uiControl = new UIControl();
        parentLayout = findViewById(R.id.venue_layout);
        // The whole page stays hidden until loadPageInfoSuc reveals it, so a failed page load
        // never shows half-built content.
        parentLayout.setVisibility(View.GONE);
        buttonParent = findViewById(R.id.venue_button_parent);
        venueBg = findViewById(R.id.venue_bg);
        goodsList = findViewById(R.id.venue_good_list);
        floorsList = findViewById(R.id.venue_floors);
        login = findViewById(R.id.venue_login);
        rule = findViewById(R.id.venue_rule);
        nickName = findViewById(R.id.venue_nick_name);
        errorText = findViewById(R.id.tv_venue_error);
        errorParent = findViewById(R.id.rl_venue_error);

        login.setOnFocusChangeListener(focusChangeListener);
        rule.setOnFocusChangeListener(focusChangeListener);
        // Not logged in opens the login activity, and onResume refreshes the login display on
        // return. Logged in asks the presenter to log out, which reaches back through loginOut.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.isLogin()) {
                    //点击Login
                    TvVenueUT.utLoginButtonClick();
                    startActivity(new Intent(TvTaoVenueActivity.this, TvTaoLoginActivity.class));
                } else {
                    //点击退出
                    TvVenueUT.utLogoutButtonClick();
                    mPresenter.logout();
                }
            }
        });


        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvVenueUT.utRuleClick();
                openRuleDialog();
            }
        });


        // On a floor change, the old floor's goods are removed first so they don't show while the
        // new request is pending. The grid is then put back into header mode, which matches the
        // first-line branch of resetSpanCount's focus handler.
        floorAdapter = new FloorAdapter(new FloorAdapter.FloorSelectListener() {
            @Override
            public void selectFloor(int position, Map<String, String> param) {
                if (goodsListAdapter != null) {
                    goodsListAdapter.setGoodList(null);
                }
                if (goodsList != null) {
                    // scrollToPosition runs only when the grid has children, so an empty grid is
                    // left untouched.
                    if (goodsList.getChildCount() > 0) {
                        goodsList.scrollToPosition(0);
                    }
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) goodsList.getLayoutParams();
                    if (params.topMargin == 0) {
                        // Adding 0.5 before the int cast rounds to the nearest pixel: 259.6
                        // becomes 260.1 and then 260, where a plain cast would give 259.
                        params.topMargin = (int) (getResources().getDimension(R.dimen.dp_260) + 0.5f);
                        goodsList.setLayoutParams(params);
                    }
                    venueBg.setSelected(false);
                    buttonParent.setVisibility(View.VISIBLE);

                }
                if (mPresenter != null) {
                    errorParent.setVisibility(View.GONE);
                    // The floor position goes out as a string and comes back as showGoodsList's
                    // position argument, which is how replies for other floors are filtered out.
                    mPresenter.getGoodsList(String.valueOf(position), param);
                }

            }
        });

        // Floor focus rules: right, or up while the first floor is selected, uses the default
        // search to leave the list, and down while the last floor is selected keeps focus where it
        // is. Moves between floor items use the default search. Focus arriving from outside the
        // list (the focused view is not one of its items) lands on the last selected floor, or on
        // the first attached child if none is selected.
        floorsList.setLayoutManager(new LinearLayoutManager(TvTaoVenueActivity.this) {
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                TvBuyLog.i(TAG, "onInterceptFocusSearch :  direction  = " + direction + "    view = " + focused);

                if (direction == View.FOCUS_RIGHT || (direction == View.FOCUS_UP && floorAdapter.lastSelectPosition == 0)) {
                    return super.onInterceptFocusSearch(focused, direction);
                }

                if (direction == View.FOCUS_DOWN && floorAdapter.lastSelectPosition == floorAdapter.getItemCount() - 1) {
                    return focused;
                }

                int position = -1;
                if (focused != null) {
                    position = floorsList.getChildAdapterPosition(focused);
                    if (position != -1) {
                        // Up and down moves inside the list clear the selected marker of the
                        // previously selected floor view; a left move keeps it.
                        if (direction != View.FOCUS_LEFT && floorAdapter.lastSelectView != null) {
                            floorAdapter.lastSelectView.setSelected(false);
                        }
                        TvBuyLog.i(TAG, "onInterceptFocusSearch :  position  = " + position);
                        return super.onInterceptFocusSearch(focused, direction);
                    }
                }

                if (floorAdapter.lastSelectPosition != -1 && floorAdapter.lastSelectView != null) {
                    return floorAdapter.lastSelectView;
                }

                return this.getChildAt(0);
            }

            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                // Runs the default handling first, then works out its own scroll so the focused
                // floor moves to the middle of the list.
                super.onRequestChildFocus(parent, state, child, focused);
                final Rect tmpRect = new Rect();
                tmpRect.set(0, 0, child.getWidth(), child.getHeight());
                int childWidth = child.getWidth();
                int childHeight = child.getHeight();
                // centeredLeft and centeredTop are the left and top edges of a child-sized box
                // centered in the list, so dx and dy move the child to the center. Example: list
                // 720 high, child 200 high gives a box top of 260; a child at top 500 gives dy =
                // 240.
                int centeredLeft = (parent.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - (childWidth / 2);
                int centeredTop = (parent.getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - (childHeight / 2);

                int childLeft = child.getLeft() + tmpRect.left;
                int childTop = child.getTop() + tmpRect.top;
                int childRight = childLeft + tmpRect.width();
                int childBottom = childTop + tmpRect.height();
                int dx = childLeft - centeredLeft;
                int offScreenXLeft = Math.min(0, dx);
                int dy = childTop - centeredTop;
                int offScreenYTop = Math.min(0, dy);
                int offScreenXRight = Math.max(0, childRight - (childWidth + centeredLeft));
                int offScreenYBottom = Math.max(0, childBottom - (childHeight + centeredTop));

                // Because the centered box has the child's own size, offScreenXRight equals dx
                // whenever dx is positive (and the same holds for offScreenYBottom and dy), so dx
                // and dy stay the full offset to the center in both directions.
                if (offScreenXLeft == 0) {
                    dx = Math.min(dx, offScreenXRight);
                }
                if (offScreenYTop == 0) {
                    dy = Math.min(dy, offScreenYBottom);
                }
                TvBuyLog.e(TAG, "findSame dy = " + dy);
                int pos = parent.getChildAdapterPosition(child);
                // The first floor jumps to the start of the list instead of being centered.
                // Returning true tells RecyclerView that the layout manager has handled the
                // scroll, so its default scroll-into-view does not also run.
                if (pos == 0) {
                    parent.scrollToPosition(0);
                } else if (dx != 0 || dy != 0) {
                    parent.smoothScrollBy(dx, dy);
                }
                return true;
            }
        });
        floorsList.setAdapter(floorAdapter);
        // Hook of VenueRecyclerView: for left, up and down it returns the last selected floor
        // view, or the first child when none is selected. It returns null for other directions or
        // when there is no adapter.
        floorsList.setChangeFocusSearchViewListener(new VenueRecyclerView.ChangeFocusSearchViewListener() {


            // Guards the one-time initial focus, so later re-attachments of position 0 during
            // scrolling do not steal focus.
            boolean isFirst = true;

            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                if ((direction != View.FOCUS_LEFT && direction != View.FOCUS_DOWN && direction != View.FOCUS_UP) || floorAdapter == null) {
                    return null;
                }
                if (floorAdapter.lastSelectPosition != -1 && floorAdapter.lastSelectView != null) {
                    return floorAdapter.lastSelectView;
                }
                return floorsList.getChildAt(0);
            }

            @Override
            public void onChildAttachedToWindow(View view) {
                // Focus goes to the first floor, then to the first goods child if one is already
                // attached; the later request wins, so initial focus ends in the goods grid
                // whenever the grid has content.
                if (isFirst && floorsList.getChildAdapterPosition(view) == 0) {
                    TvBuyLog.i(TAG, " floor  onChildAttachedToWindow ");
                    isFirst = false;
                    view.requestFocus();

                    if (goodsList != null && goodsList.getChildCount() > 0) {
                        goodsList.getChildAt(0).requestFocus();
                    }
                }
            }
        });


        goodsListAdapter = new GoodsListAdapter(this, new GoodsListAdapter.GoodsListClickListener() {
            @Override
            public void clickBanner(BannerBean bannerBean) {

                if (bannerBean == null) {
                    return;
                }
                if (TextUtils.isEmpty(bannerBean.getUri())) {


                    // The tracking event fires even when no delegate exists, but the draw and the
                    // playgameing flag are set only when one does.
                    if (!playgameing) {
                        if (fullScreenPlayGameDelegate != null) {
                            playgameing = true;
                            fullScreenPlayGameDelegate.getLotteryDraw(uuid);

                        }
                        TvVenueUT.utBannerClick(true);
                    } else {
                        TvBuyLog.e(TAG, "抽奖中...");
                    }
                } else {
                    try {
                        TvBuyLog.i(TAG, "click banner , uri = " + bannerBean.getUri());
                        showViewForUri(bannerBean.getUri());
                    } catch (Exception e) {

                    }
                    TvVenueUT.utBannerClick(false);
                }


            }

            // Goods with a uri are opened. Tracking sends only the title for "ztc" items and the
            // tid plus title for all others, which matches getId leaving "ztc" items out of the id
            // list.
            @Override
            public void clickGoods(GoodItem goodItem) {

                if (goodItem == null) {
                    return;
                }
                TvBuyLog.i(TAG, "click  goods , uri  = " + goodItem.getUri());
                if (!TextUtils.isEmpty(goodItem.getUri())) {
                    showViewForUri(goodItem.getUri());
                }
                if ("ztc".equals(goodItem.getType())) {
                    TvVenueUT.utZtcGoodsClick(goodItem.getTitle());
                } else {
                    TvVenueUT.utGoodsClick(goodItem.getTid(), goodItem.getTitle());
                }
            }
        });
        // The grid layout manager with four spans is installed before the adapter; the presenter
        // may call resetSpanCount again later to replace it with another span count.
        resetSpanCount(4);


        goodsList.setAdapter(goodsListAdapter);
        // Left goes to the first attached child. Right goes back to the last selected goods view,
        // but only while that view is still a child of this list (a recycled view may belong
        // elsewhere), and otherwise to the first child. Other directions return null.
        goodsList.setChangeFocusSearchViewListener(new VenueRecyclerView.ChangeFocusSearchViewListener() {
            boolean isFirst = true;

            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                if (direction == View.FOCUS_LEFT && goodsListAdapter != null) {
                    return goodsList.getChildAt(0);
                } else if (direction == View.FOCUS_RIGHT && goodsListAdapter != null) {
                    if (goodsListAdapter.lastSelectView != null && goodsList.equals(goodsListAdapter.lastSelectView.getParent())) {
                        return goodsListAdapter.lastSelectView;
                    } else {
                        return goodsList.getChildAt(0);
                    }
                }
                return null;
            }

            @Override
            public void onChildAttachedToWindow(View view) {
                // Requests focus for the first item only on its first attachment, for the same
                // one-time reason as in the floor list.
                if (isFirst && goodsList.getChildAdapterPosition(view) == 0) {
                    TvBuyLog.i(TAG, " goods  onChildAttachedToWindow ");
                    isFirst = false;
                    view.requestFocus();
                }
            }
        });
        goodsList.setAdapter(goodsListAdapter);
    }

    /**
     * 统计曝光量
     */
    private void getExposeGoods() {
        // Each scroll-state change logs the first and last visible adapter positions from the grid
        // manager; nothing else is recorded.
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                    int firstItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();

                    TvBuyLog.i(TAG, "ExposeGoods firstItemPosition = " + firstItemPosition
                            + " , lastItemPosition = " + lastItemPosition);
                }


            }
        });
    }

    /**
     * Created lazily on the first uri through the class's static getDefault(Context), then reused
     * for every later uri.
     */
    private Object zalriRiaImpObj;

    /**
     * Opens the uri in ZalriRiaImp through reflection. Any failure, including the class being
     * absent, is only logged.
     */
    private void showViewForUri(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            // Every reflective step sits inside one try block, so a missing class or method ends
            // the call with a log line and nothing is shown.
            if (zalriRiaImpObj == null) {
                zalriRiaImpObj = TvTaoReflectionUtil.invoke(
                        "com.yunos.tvbuyview.ZalriRiaImp",
                        "getDefault",
                        new String[]{Context.class.getName()}, null, new Object[]{this}
                );

            }
            // Uris containing "Detail" get a zero bottom margin, the list background drawable and
            // a horizontal background of 0xCC000000, which is black at alpha 204 of 255.
            if (uri.contains("Detail")) {
                zalriRiaImpObj.getClass().getMethod("setHoriBottomMargin",
                        int.class).invoke(zalriRiaImpObj, 0);

                zalriRiaImpObj.getClass().getMethod("setFloatLayerBackground",
                        int.class).invoke(zalriRiaImpObj, R.drawable.tvtao_h_bg_list);

                zalriRiaImpObj.getClass().getMethod("setHorizontalBackgroundColor",
                        int.class).invoke(zalriRiaImpObj, 0xCC000000);
            }


            // When the opened view is dismissed, the login display and the page tracking are
            // refreshed, because this activity does not pass through onResume for an overlay of
            // this kind.
            TvTaoUIListener listener = new TvTaoUIListener() {
                @Override
                public void onShow() {

                }

                @Override
                public void onDismiss(boolean isTaobaoAuth) {
                    /**
                     * 刷新登录状态
                     */
                    if (mPresenter != null) {
                        mPresenter.showWhetherLogin();
                    }
                    /**
                     * 埋点  页面标识
                     */
                    UTAnalyUtils.utUpdatePage(TvTaoVenueActivity.this, "biankanbianmai",
                            "hfgame", null, null);
                }
            };
            zalriRiaImpObj.getClass().getMethod("setOnUIStatusLister",
                    TvTaoUIListener.class).invoke(zalriRiaImpObj, listener);
            // getDeclaredMethod finds methods of any visibility but only those declared on that
            // exact class, so the target must be declared there and not inherited; setAccessible
            // allows the call if it is not public.
            Method m = zalriRiaImpObj.getClass().getDeclaredMethod("showTvTaoViewForUri", String.class);
            m.setAccessible(true);
            m.invoke(zalriRiaImpObj, uri);
        } catch (Exception e) {
            Log.e(TAG, "sdk zalriRiaImp showViewForUri fail : " + e.toString());
        }
    }

    @Override
    public void initData() {
        super.initData();
        // venueId keeps its field default of "" when the extra is absent, and that value is still
        // sent to the presenter.
        if (getIntent().hasExtra("venueId")) {
            venueId = getIntent().getStringExtra("venueId");
        }
        if (getIntent().hasExtra("programName")) {
            // programName is a static field of TvVenueUT, so it outlives this activity until
            // onDestroy resets it.
            TvVenueUT.programName = getIntent().getStringExtra("programName");
        }


        TvBuyLog.i(TAG, "open venue page , venueId = " + venueId);
        errorParent.setVisibility(View.GONE);
        mPresenter.getPageInfo(uiControl, venueId);
        // TextUtils.isEmpty also covers a null venueId, so pageId is never set to null.
        if (TextUtils.isEmpty(venueId)) {
            CommonConstans.pageId = "";
        } else {
            CommonConstans.pageId = venueId;
        }
    }

    private String venueId = "";

    @Override
    protected void onResume() {
        // Refreshing the login display on every resume covers the return from the login activity
        // started by the login button.
        super.onResume();
        /**
         * 登录用户信息显示
         */
        if (mPresenter != null) {
            mPresenter.showWhetherLogin();
        }
        //埋点  页面标识
        UTAnalyUtils.utUpdatePage(this, "biankanbianmai", "hfgame", null, null);
    }


    @Override
    protected VenuePresenter createPresenter() {
        return new VenuePresenter(new VenueModel(), this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.tvtao_activity_venue;
    }

    @Override
    public void initCouponList(GameDetail detail) {
    }

    @Override
    public void showLocalView() {
    }

    /**
     * A rule with empty data hides the button. Otherwise the focused image goes to slot 4 and the
     * unfocused image to slot 5, and the button is shown right away with its current background
     * while the images load.
     */
    @Override
    public void showRule(RuleBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getData())) {
            hideRule();
            return;
        }
        ruleBean = bean;
        loadBackgroundDrawable(4, ruleBean.getFocusPic());
        loadBackgroundDrawable(5, ruleBean.getUnFocusPic());
        rule.setVisibility(View.VISIBLE);


    }

    @Override
    public void hideRule() {
        rule.setVisibility(View.GONE);
    }

    /**
     * Slots 0 and 1 are the logged-in (selected) images and slots 2 and 3 the logged-out images,
     * as setLoginBackground maps them. A null bean leaves the current backgrounds as they are.
     */
    @Override
    public void resetLoginButton(LoginButtonBean bean) {
        if (bean == null) {
            return;
        }
        loadBackgroundDrawable(0, bean.getOutFocusPic());
        loadBackgroundDrawable(1, bean.getOutUnFocusPic());
        loadBackgroundDrawable(2, bean.getLoginFocusPic());
        loadBackgroundDrawable(3, bean.getLoginUnFocusPic());
    }

    /**
     * The banner's game detail is handed to the delegate ahead of time so that a later lottery
     * click draws for it. The exposure event tells a lottery banner (empty uri) apart from a link
     * banner.
     */
    @Override
    public void showBanner(BannerBean bannerBean) {
        if (goodsListAdapter != null) {
            goodsListAdapter.setBanner(bannerBean);
            if (bannerBean != null) {
                GameDetail detail = bannerBean.getGameDetail();
                if (fullScreenPlayGameDelegate != null) {
                    fullScreenPlayGameDelegate.setData(detail);
                }
                if (TextUtils.isEmpty(bannerBean.getUri())) {
                    TvVenueUT.utBannerPage(true);
                } else {
                    TvVenueUT.utBannerPage(false);
                }
            }
        }
    }

    @Override
    public void hideBanner() {
        if (goodsListAdapter != null) {
            goodsListAdapter.setBanner(null);
        }
    }

    @Override
    public void showFloors(List<FloorBean> floorBeans) {
        // A single floor hides the floor list so the grid widens, more than one shows it, and null
        // or empty also hides it. The first floor's text color becomes the grid's baseline color.
        if (floorBeans != null && !floorBeans.isEmpty()) {
            if (floorBeans.size() == 1) {
                changeFloorList(View.GONE);
            } else if (floorBeans.size() > 1) {
                changeFloorList(View.VISIBLE);
            }
            goodsListAdapter.setBaseLineTextColor(floorBeans.get(0).getTextColor());
            //设置第一个颜色
            floorAdapter.setFloors(floorBeans);
        } else {
            changeFloorList(View.GONE);
        }
    }

    @Override
    public void hideFloors() {
        changeFloorList(View.GONE);
    }


    @Override
    public void setVenueStyle(String bgColor, String bgImg) {
        // A bad or empty bgColor keeps the previous styleColor, because the current value is
        // passed as the fallback.
        styleColor = ColorParseUtil.parseColor(bgColor, styleColor);
        parentLayout.setBackgroundColor(styleColor);

        // The background image loads asynchronously; on success it becomes clearBg and is blurred.
        // On failure or cancel nothing changes and venueBg keeps its previous background.
        ImageLoaderManager.getImageLoaderManager(this).loadImage(bgImg, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                clearBg = loadedImage;
                doBlur();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * Each call builds a fresh manager, so the resetDy flag starts false again and the span lookup
     * reads the new span count.
     */
    @Override
    public void resetSpanCount(final int spanCount) {

        gridLayoutManager = new GridLayoutManager(this, spanCount) {
            boolean resetDy = false;

            // From the banner row, down goes to the child at index 1 (the first view after the
            // banner, if it exists), and up goes to the rule button if visible, otherwise to the
            // login button if visible, otherwise to the default search. Down from the last goods
            // line keeps focus in place. Everything else uses the default search.
            @Override
            public View onInterceptFocusSearch(View focused, int direction) {
                TvBuyLog.i(TAG, " gridLayoutManager onInterceptFocusSearch :  direction  = " + direction + "    view = " + focused);
                if (goodsList != null) {
                    if (goodsListAdapter != null) {
                        int adapterLocation = goodsList.getChildAdapterPosition(focused);
                        if (goodsListAdapter.isBanner(adapterLocation)) {
                            if (direction == View.FOCUS_DOWN) {
                                View targetView = goodsList.getChildAt(1);
                                if (targetView != null) {
                                    return targetView;
                                }
                            } else if (direction == View.FOCUS_UP) {
                                if (rule != null && rule.getVisibility() == View.VISIBLE) {
                                    return rule;
                                } else if (login != null && login.getVisibility() == View.VISIBLE) {
                                    return login;
                                }
                            }
                            return super.onInterceptFocusSearch(focused, direction);
                        }

                        if (goodsListAdapter.isLastGoodsLine(adapterLocation, getSpanCount())) {
                            if (direction == View.FOCUS_DOWN) {
                                return focused;
                            }
                        }
                    }
                }
                return super.onInterceptFocusSearch(focused, direction);
            }

            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                // Centering uses the same math as the floor list: dx and dy end as the full offset
                // that brings the child to the middle of the list.
                super.onRequestChildFocus(parent, state, child, focused);

                int currentIndex = getPosition(child);

                final Rect tmpRect = new Rect();
                tmpRect.set(0, 0, child.getWidth(), child.getHeight());
                int childWidth = child.getWidth();
                int childHeight = child.getHeight();
                int centeredLeft = (parent.getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - (childWidth / 2);
                int centeredTop = (parent.getHeight() - getPaddingTop() - getPaddingBottom()) / 2 - (childHeight / 2);

                int childLeft = child.getLeft() + tmpRect.left;
                int childTop = child.getTop() + tmpRect.top;
                int childRight = childLeft + tmpRect.width();
                int childBottom = childTop + tmpRect.height();
                int dx = childLeft - centeredLeft;
                int offScreenXLeft = Math.min(0, dx);
                int dy = childTop - centeredTop;
                int offScreenYTop = Math.min(0, dy);
                int offScreenXRight = Math.max(0, childRight - (childWidth + centeredLeft));
                int offScreenYBottom = Math.max(0, childBottom - (childHeight + centeredTop));

                if (offScreenXLeft == 0) {
                    dx = Math.min(dx, offScreenXRight);
                }
                if (offScreenYTop == 0) {
                    dy = Math.min(dy, offScreenYBottom);
                }
                // A first-line item restores header mode: the list jumps to the top, the 260dp top
                // margin returns, the clear background shows, and the login and rule buttons
                // reappear.
                if (goodsListAdapter != null && goodsListAdapter.isFirstLine(currentIndex, spanCount)) {
                    parent.scrollToPosition(0);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    if (params.topMargin == 0) {
                        params.topMargin = (int) (getResources().getDimension(R.dimen.dp_260) + 0.5f);
                        parent.setLayoutParams(params);
                    }
                    resetDy = false;
                    venueBg.setSelected(false);
                    buttonParent.setVisibility(View.VISIBLE);
                } else {
                    // After the margin was dropped on an earlier call, the next non-first-line
                    // focus subtracts 130dp from dy once. For example, if dp_130 resolves to
                    // 130px, a dy of 300 becomes 170.
                    if (resetDy) {
                        resetDy = false;
                        dy -= (int) (getResources().getDimension(R.dimen.dp_130) + 0.5f);
                    }

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parent.getLayoutParams();
                    // Leaving the first line removes the top margin only once and arms resetDy.
                    // The scroll in this same call still uses the offsets measured before the
                    // margin change.
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        parent.setLayoutParams(params);
                        resetDy = true;
                    }

                    if (dx != 0 || dy != 0) {
                        parent.smoothScrollBy(dx, dy);
                    }
                    // The selected state makes venueBg show the blurred image through the
                    // StateListDrawable built in resetBg, and the buttons are hidden while the
                    // grid is scrolled.
                    venueBg.setSelected(true);
                    buttonParent.setVisibility(View.GONE);
                }
                return true;
            }


        };

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Banner and baseline rows fill a whole row and every other item takes one cell,
                // so with four spans a banner takes all 4 cells and goods sit four to a row.
                if (goodsListAdapter.isBanner(position) || goodsListAdapter.isBaseLine(position)) {
                    //设置一行
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });

        goodsList.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void hideGoodsList() {
        if (goodsListAdapter != null) {
            // An empty list is used here instead of null, unlike the floor-change path.
            goodsListAdapter.setGoodList(new ArrayList<GoodItem>());
        }
    }

    @Override
    public void showGoodsList(String position, List<GoodItem> goodsBeans) {
        if (goodsListAdapter != null) {
            // A response applies only if position equals the selected floor position in string
            // form, or if no floor is selected (-1). Any other response is dropped.
            if (position.equals(String.valueOf(floorAdapter.lastSelectPosition)) || floorAdapter.lastSelectPosition == -1) {
                // The error view is hidden only for a non-empty list; an empty reply leaves it as
                // it was.
                if (goodsBeans != null && !goodsBeans.isEmpty()) {
                    errorParent.setVisibility(View.GONE);
                }
                goodsListAdapter.setGoodList(goodsBeans);
                // ids joins the tids that getId keeps, skipping empty ones. For example, items
                // ztc, tid 11, tid 12 give "" after the first, "11" after the second and "11,12"
                // after the third.
                String ids = "";
                if (goodsBeans != null) {
                    for (int i = 0; i < goodsBeans.size(); i++) {
                        if (i == 0) {
                            String firstId = getId(goodsBeans.get(0));
                            if (!TextUtils.isEmpty(firstId)) {
                                ids = firstId;
                            }
                        } else {
                            String tempId = getId(goodsBeans.get(i));
                            if (TextUtils.isEmpty(tempId)) {
                                continue;
                            }
                            if (TextUtils.isEmpty(ids)) {
                                ids = tempId;
                            } else {
                                ids += "," + tempId;
                            }
                        }
                    }
                }
                // The three analysis calls run for every accepted reply, including an empty one
                // that sends an empty id string.
                TaoKeAnalysisUtil.taoKeLoginAnalysis(this);
                TaoKeAnalysisUtil.taoKeJHSAnalysis(this);
                TaoKeAnalysisUtil.taoKeDetailAnalysis(this, ids);
            }
        }
    }

    /**
     * "ztc" and "gameTiger" items have no tid to report; the item itself must be non-null.
     */
    private String getId(GoodItem item) {
        if ("ztc".equals(item.getType()) || "gameTiger".equals(item.getType())) {
            return null;
        }
        return item.getTid();
    }

    @Override
    public void showGoodsDataError() {
        // Only a grid that holds nothing but the banner gets the transparent "only banner"
        // message, placed 520dp from the top so the banner stays visible; in every other case this
        // callback changes nothing.
        if (goodsListAdapter != null) {
            //只有引导页时显示 errorParent
            if (goodsListAdapter.hasBanner() && goodsListAdapter.getItemCount() == 1) {
                errorParent.setVisibility(View.VISIBLE);
                errorParent.setBackgroundColor(Color.TRANSPARENT);
                errorText.setText(R.string.venue_only_banner);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.topMargin = (int) getResources().getDimension(R.dimen.dp_520);
                errorParent.setLayoutParams(params);
            }
        }


    }

    @Override
    public void showPageInfoError() {
        // Hides the whole page and turns the error view into a full-screen panel in the style
        // color, or in the theme default while styleColor is still -1.
        OnWaitProgressDialog(false);
        parentLayout.setVisibility(View.GONE);
        if (styleColor == -1) {
            errorParent.setBackgroundColor(getResources().getColor(R.color.tvtao_venue_default_theme_bg_color));
        } else {
            errorParent.setBackgroundColor(styleColor);
        }

        errorParent.setVisibility(View.VISIBLE);
        errorText.setText(R.string.venue_no_goods);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        errorParent.setLayoutParams(params);
    }

    @Override
    public void loadPageInfoSuc() {
        TvVenueUT.utFullVenuePage(activityCode);
        OnWaitProgressDialog(false);
        // The page is revealed and given focus only the first time; later calls leave visibility
        // and focus alone.
        if (parentLayout.getVisibility() == View.GONE) {
            parentLayout.setVisibility(View.VISIBLE);
            parentLayout.requestFocus();
        }
        //只有引导页时显示 errorParent
        if (goodsListAdapter != null && goodsListAdapter.hasBanner() && goodsListAdapter.getItemCount() == 1) {
            errorParent.setVisibility(View.VISIBLE);
            errorParent.setBackgroundColor(Color.TRANSPARENT);
            errorText.setText(R.string.venue_only_banner);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = (int) getResources().getDimension(R.dimen.dp_520);
            errorParent.setLayoutParams(params);
        } else if (goodsListAdapter != null && goodsListAdapter.getItemCount() == 0 && floorsList.getVisibility() == View.GONE) {
            showPageInfoError();
        }


    }

    @Override
    public void notWinList(String type) {
        // Either lottery outcome clears the in-progress flag so the banner can start another draw,
        // then asks the delegate for the result.
        playgameing = false;
        if (fullScreenPlayGameDelegate != null) {
            fullScreenPlayGameDelegate.getLotteryResult();
        }


    }

    @Override
    public void showGuessView(String resultTitle, ZTCItem item, Lottery lottery) {
        playgameing = false;
        if (fullScreenPlayGameDelegate != null) {
            fullScreenPlayGameDelegate.getLotteryResult();
        }

    }

    @Override
    public void addCollectSuccess() {
        // After onDestroy nulls the delegate, these collect callbacks neither dismiss a dialog nor
        // show a toast.
        if (fullScreenPlayGameDelegate != null) {
            fullScreenPlayGameDelegate.dismissZtcDialog();
            new TvToast.Builder(this).setMainContent(getResources().getString(com.zalriria.tvgame.R.string.collect_success)).create().show();
        }
    }

    @Override
    public void addCollectFail() {
        if (fullScreenPlayGameDelegate != null) {
            fullScreenPlayGameDelegate.dismissZtcDialog();
            new TvToast.Builder(this).setMainContent(getResources().getString(com.zalriria.tvgame.R.string.collect_fail)).create().show();
        }
    }

    @Override
    public void addAlreadyCollectFail() {
        if (fullScreenPlayGameDelegate != null) {
            fullScreenPlayGameDelegate.dismissZtcDialog();
            new TvToast.Builder(this).setMainContent(getResources().getString(com.zalriria.tvgame.R.string.already_collect)).create().show();
        }
    }

    @Override
    public void winPriceSuccess(String type, String message, String title, String price) {
        // isActivityDestroy is set in onDestroy, so a prize result that arrives late shows no
        // toast.
        if (!isActivityDestroy) {
            new TvToast.Builder(this)
                    .setMainContent(type)
                    .setMessage(message)
                    .setMessageTag(title)
                    .setNumMessage(price)
                    .create().show();
        }
    }

    @Override
    public void winPriceFail(String messageTag) {
        if (!isActivityDestroy) {
            new TvToast.Builder(this)
                    .setMainContent(messageTag)
                    .create().show();
        }
    }

    /**
     * 退出登录
     */
    @Override
    public void loginOut() {
        // Clearing selected switches the login button to its logged-out images (slots 2 and 3 or
        // their defaults) and keeps the nickname from showing on focus.
        login.setSelected(false);
        canShowNickName = false;
        nickName.setVisibility(View.GONE);
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(String mUserInfo) {
        // Selected switches the button to its logged-in images. The nickname shows at once only if
        // the button already has focus; otherwise the focus listener shows it later.
        login.setSelected(true);
        nickName.setText(Util.getChineseLength(mUserInfo, 4D));
        canShowNickName = !TextUtils.isEmpty(mUserInfo);
        if (login.isFocused() && canShowNickName) {
            nickName.setVisibility(View.VISIBLE);
        }
    }

    private void changeFloorList(int visibility) {
        // Only GONE and VISIBLE are accepted; INVISIBLE or any other value throws
        // IllegalArgumentException. Repeating the current visibility returns early, so the adapter
        // is not rebound without need.
        if (visibility != View.GONE && visibility != View.VISIBLE) {
            throw new IllegalArgumentException("Please enter the correct parameters. \n This parameter should be View.GONE or View.VISIBLE ");
        }
        if (floorsList.getVisibility() == visibility) {
            return;
        }
        floorsList.setVisibility(visibility);
        // 列表大小相关处理
        if (visibility == View.GONE) {
            //当前不可见  所以需要将图片列表放大
            if (goodsList != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) goodsList.getLayoutParams();
                params.leftMargin = (int) (getResources().getDimension(R.dimen.dp_20) + 0.5f);
                params.width = (int) (getResources().getDimension(R.dimen.dp_1200) + 0.5f);
            }
            if (goodsListAdapter != null) {
                goodsListAdapter.setGoneFloorList(true);
                goodsListAdapter.notifyDataSetChanged();
            }
        } else {
            if (goodsList != null) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) goodsList.getLayoutParams();
                params.leftMargin = (int) (getResources().getDimension(R.dimen.dp_176) + 0.5f);
                params.width = (int) (getResources().getDimension(R.dimen.dp_1040) + 0.5f);
            }
            if (goodsListAdapter != null) {
                goodsListAdapter.setGoneFloorList(false);
                goodsListAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Blurs on a new background thread with the screen size, then applies the result on the UI
     * thread, because views may only be changed there. A null clearBg or a null blur result
     * changes nothing.
     */
    private void doBlur() {
        if (clearBg == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int scrrenHeight = dm.heightPixels;
                int scrrenWidth = dm.widthPixels;
                blurBg = FastBlur.doBlurAfterCompress(clearBg, 4, 20, scrrenWidth, scrrenHeight, 0, 0);
                if (blurBg != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetBg(blurBg);
                        }
                    });
                }
            }
        }).start();
    }

    private void resetBg(Bitmap bitmap) {
        // StateListDrawable uses the first entry that matches, and the empty state set matches
        // everything, so the selected (blurred) entry must be added first.
        StateListDrawable drawable = new StateListDrawable();
        if (bitmap != null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, new BitmapDrawable(bitmap));
        }
        // If the blur failed, only the clear image is added, so venueBg looks the same whether it
        // is selected or not.
        drawable.addState(new int[]{}, new BitmapDrawable(clearBg));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            venueBg.setBackground(drawable);
        } else {
            venueBg.setBackgroundDrawable(drawable);
        }
        venueBg.setVisibility(View.VISIBLE);
    }

    /**
     * Six image slots: 0 to 3 for the login button and 4 and 5 for the rule button. A null slot
     * means the built-in default drawable is used for that state.
     */
    private final Drawable[] venueDrawable = new Drawable[6];

    private boolean isActivityDestroy = false;

    /**
     * An empty url leaves both the slot and the button untouched. A failed load clears the slot so
     * the default returns. Each finished load rebuilds the whole button background, so slots that
     * have not loaded yet show their defaults.
     */
    private void loadBackgroundDrawable(final int index, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageLoaderManager.getImageLoaderManager(this).loadImage(imgUrl, new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
                venueDrawable[index] = null;
                setBackground(index);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    venueDrawable[index] = new BitmapDrawable(loadedImage);
                    setBackground(index);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * 设置背景
     *
     * @param index 图片下标
     */
    private void setBackground(int index) {
        // Indexes 0 to 3 rebuild the login button and 4 and 5 the rule button; any other index
        // does nothing.
        if (index < 4) {//登录按钮相关的
            setLoginBackground();
        } else if (index < 6) {//规则相关
            setRuleBackground();
        }
    }

    /**
     * 设置规则网络图片
     */
    private void setRuleBackground() {
        // The focused entry comes before the catch-all empty state set; otherwise the focused
        // image would never be chosen.
        StateListDrawable drawable = new StateListDrawable();
        if (venueDrawable[4] == null) {
            drawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.tvtao_venue_default_rule_focus));
        } else {
            drawable.addState(new int[]{android.R.attr.state_focused}, venueDrawable[4]);
        }
        if (venueDrawable[5] == null) {
            drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.tvtao_venue_default_rule_normal));
        } else {
            drawable.addState(new int[]{}, venueDrawable[5]);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            rule.setBackground(drawable);
        } else {
            rule.setBackgroundDrawable(drawable);
        }

    }

    /**
     * 设置登录按钮的网络图片
     */
    private void setLoginBackground() {
        // Entries go from most to least specific: selected plus focused, selected, focused,
        // default. This way a focused logged-in button matches the logout focus image before the
        // plain focused (login) entry.
        StateListDrawable drawable = new StateListDrawable();

        if (venueDrawable[0] == null) {
            drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_focused}, getResources().getDrawable(R.drawable.tvtao_venue_default_logout_focus));
        } else {
            drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_focused}, venueDrawable[0]);
        }
        if (venueDrawable[1] == null) {
            drawable.addState(new int[]{android.R.attr.state_selected}, getResources().getDrawable(R.drawable.tvtao_venue_default_logout_normal));
        } else {
            drawable.addState(new int[]{android.R.attr.state_selected}, venueDrawable[1]);
        }
        if (venueDrawable[2] == null) {
            drawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.tvtao_venue_default_login_focus));
        } else {
            drawable.addState(new int[]{android.R.attr.state_focused}, venueDrawable[2]);
        }
        if (venueDrawable[3] == null) {
            drawable.addState(new int[]{}, getResources().getDrawable(R.drawable.tvtao_venue_default_login_normal));
        } else {
            drawable.addState(new int[]{}, venueDrawable[3]);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            login.setBackground(drawable);
        } else {
            login.setBackgroundDrawable(drawable);
        }
    }

    private void openRuleDialog() {
        // The dialog is built once, so its background, text and color are fixed at the first open;
        // later changes to blurBg or ruleBean do not reach it. If the blur is not ready yet, the
        // dialog gets a null background.
        if (ruleDialog == null) {
            ruleDialog = new RuleDialog(this);
            Drawable drawable = null;
            if (blurBg == null) {
                parentLayout.getBackground();
            } else {
                drawable = new BitmapDrawable(blurBg);
            }
            ruleDialog.setBackground(drawable);
            if (ruleBean != null) {
                ruleDialog.setContent(ruleBean.getData());
                ruleDialog.setColor(ruleBean.getTextColor());
            }
        }
        // Each open resets the rule text to the top before showing.
        ruleDialog.scrollView.scrollTo(0, 0);
        ruleDialog.show();
    }

    /**
     * Set true only by a login with a non-empty name and false on logout; read by the focus
     * listener.
     */
    private boolean canShowNickName = false;//是否可以显示用户名称

    @Override
    protected void onStop() {
        super.onStop();
        // Dialogs owned by the play-game delegate are dismissed whenever the activity stops.
        if (null != fullScreenPlayGameDelegate) {
            fullScreenPlayGameDelegate.dismissAllDialog();
        }
    }

    @Override
    protected void onDestroy() {
        if (uiControl != null) {
            uiControl.onDestroy();
        }
        // The flag is set before super.onDestroy so that prize callbacks arriving during teardown
        // already skip their toasts.
        isActivityDestroy = true;
        super.onDestroy();
        if (fullScreenPlayGameDelegate != null) {
            // Nulling the delegate after clearing it turns the later banner, lottery and collect
            // callbacks into no-ops.
            fullScreenPlayGameDelegate.clear();
            fullScreenPlayGameDelegate = null;
        }

        ZTCUtils.destroy();

        // 页面销毁埋点
        UTAnalyUtils.pageDisAppear();
        // Resets the static program name taken from the intent so it does not carry over to
        // another page.
        TvVenueUT.programName = "";
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
                // Held up and down keys are consumed after the first press, so each press moves
                // focus by one row; left, right and all other keys pass through with repeats.
                if (event.getRepeatCount() > 0) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
