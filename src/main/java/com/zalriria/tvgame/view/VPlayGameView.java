/*
 * Runs a three-reel slot-machine draw in a half-screen view. onCreateView inflates the hidden
 * layout, creates a PlayGamePresenter and asks it for the game's coupon list. initCouponList
 * (network detail) and showLocalView (local mode) are the two callbacks that reveal the view and
 * bind all three WheelViews to one shared SlotMachineAdapter. A press on the draw button either
 * asks the presenter for a draw or, in local mode, picks a losing result itself. showGuessView and
 * notWinList turn a result type into three target indices, and PlayGameHandler starts each reel on
 * the main thread. When the third reel stops, the stored type chooses the prize, loss or ztcItem
 * outcome.
 */
package com.zalriria.tvgame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvgame.InnerTaoBaoGameAction;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvgame.model.PlayGameModel;
import com.zalriria.tvgame.presenter.PlayGamePresenter;
import com.zalriria.tvgame.utils.Constans;
import com.zalriria.tvgame.utils.LoginChecker;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;
import com.zalriria.tvgame.wheel.OnWheelScrollListener;
import com.zalriria.tvgame.wheel.SlotMachineAdapter;
import com.zalriria.tvgame.wheel.WheelView;
import com.ut.device.UTDevice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 中奖游戏外层
 */
public class VPlayGameView extends BaseContentView implements IPlayGameView {
    private static final String TAG = "VPlayGameView";

    private View rootView;

    private ImageView ivWinIcon;
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private LinearLayout llGuessResult;
    private ImageView ivGuessPic;
    private TextView tvGuessMessage;
    private Button btnGuessClick;

    private TextView tvLoginNick;
    private Button btnLoginOut;

    private Context context;

    private PlayGamePresenter playGamePresenter;
    private InnerTaoBaoGameAction action;

    private String playGameId = "";
    private String uuid = "YOUR_DEFAULT_UTDID";//utdid
    private String asrc = "YOUR_SAFE_CODE";

    private SlotMachineAdapter adapter;
    /**
     * Gate for the draw button: starts true so the first press is accepted, goes false while a
     * draw is requested or the third reel spins, and returns to true when the third reel stops.
     */
    private boolean isGameFinish = true;
    //wheelView1,2,3默认的中位坐标，索引值的起始点，确保能够均匀的滚动到每个坐标
    private int currentItem1 = 0, currentItem2 = 1, currentItem3 = 2;
    //中奖结果，会在中奖或者未中奖后，在网络或者本地奖品坐标中随机获得滚动到的三个坐标
    private int targetItem1 = 0, targetItem2 = 1, targetItem3 = 2;
    /**
     * Three local drawable ids, filled by setDefaultTigerImg; the adapter always receives these,
     * and in local mode they are the only reel images.
     */
    private List<Integer> integerList;
    /**
     * Prize entries from the network game detail, in the same order the adapter shows them, so an
     * entry's index is also a reel position.
     */
    private List<GameDetail.ListBean> listBeans;

    /**
     * type holds the last result type and picks the outcome once the third reel stops, so it must
     * be set before any spin finishes; source switches between the "network" and "local" draw
     * paths.
     */
    private String type, rule, source = "network";//网络或者本地抽奖，默认为network

    private ZTCItem ztcItem;
    private Lottery lottery;

    /**
     * Shared by the draw and the result panel: three wheel-start messages and one delayed hide
     * message all pass through this handler.
     */
    private PlayGameHandler playGameHandler = new PlayGameHandler(this);

    /**
     * context and action are only set here, and onCreateView reads both, so instances must come
     * from this factory rather than the bare constructor.
     */
    public static VPlayGameView newInstance(Context context, InnerTaoBaoGameAction action) {
        VPlayGameView fm = new VPlayGameView();
        fm.context = context;
        fm.action = action;
        return fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root starts GONE and is only made visible once a skin image loads or fails, or when
        // showLocalView runs.
        rootView = inflater.inflate(R.layout.tvtabo_layout_play_game_v, container, false);
        rootView.setVisibility(View.GONE);

        ivWinIcon = rootView.findViewById(R.id.ivWinIcon);
        playGamePresenter = new PlayGamePresenter(context, new PlayGameModel(), this);

        llGuessResult = rootView.findViewById(R.id.llGuessResult);
        ivGuessPic = rootView.findViewById(R.id.ivGuessPic);
        tvGuessMessage = rootView.findViewById(R.id.tvGuessMessage);
        tvLoginNick = rootView.findViewById(R.id.tvLoginNick);
        btnGuessClick = rootView.findViewById(R.id.btnGuessClick);
        btnLoginOut = rootView.findViewById(R.id.btnLoginOut);
        wheelView1 = rootView.findViewById(R.id.wheelView1);
        wheelView2 = rootView.findViewById(R.id.wheelView2);
        wheelView3 = rootView.findViewById(R.id.wheelView3);

        FrameLayout layout = rootView.findViewById(R.id.layout);
        ViewGroup.LayoutParams pm = layout.getLayoutParams();
        pm.width = action.getDisplayPixel();
        // The width follows the display pixel value given by the action; the margin is 4% of it,
        // cut down to an int, so 1920 gives 76.8 and then 76.
        int offsetDistance = (int) (action.getDisplayPixel() * 0.04f);
        View ivZalriRiaResizeIcon = rootView.findViewById(R.id.tv_taobao_resize_icon);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivZalriRiaResizeIcon.getLayoutParams();
        params.leftMargin = offsetDistance;
        ViewGroup.MarginLayoutParams paramsLoginOut = (ViewGroup.MarginLayoutParams) btnLoginOut.getLayoutParams();
        paramsLoginOut.rightMargin = offsetDistance;

        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playGamePresenter.logout();
                TvGameUT.utHalfGameLoginLogoffClick();
            }
        });
        // Sets the nickname and logout button through the presenter before the user does anything.
        playGamePresenter.showWhetherLogin();

        btnGuessClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TvGameLog.e(TAG, "btnGuessClick onClick");
                // Presses during a request or a spin are dropped, so a second press cannot queue
                // another spin.
                if (!isGameFinish) return;
                LoginChecker.check(new LoginChecker.ICheck() {
                    @Override
                    public void online() {
                        TvGameUT.utHalfGameLoginStartClick();
                    }

                    @Override
                    public void offline() {
                        TvGameUT.utHalfGameNologinStartClick();
                    }
                });
                // The login check above only records which analytics event to send; the actual
                // branch uses UserManager.isLogin.
                if (UserManager.isLogin()) {
                    // Local mode never contacts the server and always produces a losing spin
                    // through notWinList.
                    if (source.equals("local")) {
                        TvGameLog.e(TAG, "showLocalMessage");
                        showLocalMessage();
                    } else {
                        // A network draw needs the rule from the game detail; until initCouponList
                        // supplies a non-empty rule, presses while logged in do nothing.
                        if (!TextUtils.isEmpty(rule)) {
                            isGameFinish = false;
                            TvGameLog.e(TAG, "showNetWorkMessage");
                            playGamePresenter.getLotteryDraw(uuid);
                        }
                    }
                } else {
                    action.showTaoLoginView(null, "play_game");
                }
            }
        });

        // Must run before any initView call, because initView hands integerList to the adapter.
        setDefaultTigerImg();
        ivGuessPic.setScaleX(1.4f);
        ivGuessPic.setScaleY(1.4f);

        // The game id comes from the action, so newInstance must have set it first.
        playGameId = action.getPlayGameId();
        playGamePresenter.getCouponList(playGameId);

        btnGuessClick.requestFocus();//抽奖按钮获取焦点
        uuid = UTDevice.getUtdid(context);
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

        // Resets the reels to three different starting positions (0, 1, 2) each time the view is
        // built, so positions from an earlier view are not reused.
        currentItem1 = 0;
        currentItem2 = 1;
        currentItem3 = 2;
        targetItem1 = 0;
        targetItem2 = 1;
        targetItem3 = 2;

        TvGameLog.e(TAG, "current ： " + currentItem1 + "，" + currentItem2 + ", " + currentItem3
                + " target : " + targetItem1 + ", " + targetItem2 + ", " + targetItem3);

        return rootView;
    }

    /**
     * 根据起始坐标和目标坐标，以及一些默认规则，算出滚动到需要的坐标个数
     */
    private int itemToScroll(int currentItem, int target) {
        // Returns how many items the reel must move forward, not a position. With 6 items, current
        // 4 and target 1, the wrap-around case gives 6 - 4 + 1 = 3. When current equals target the
        // base stays 0. In every case, 6 × GAME_SCROLL_RATE extra items are added so the reel
        // makes full turns before landing.
        int tempScroll = 0;

        if (currentItem > target) {//向下滚动
            tempScroll = adapter.getItemsCount() - currentItem + target;
        } else if (currentItem < target) {//向上滚动
            tempScroll = target - currentItem;
        }
        TvGameLog.e(TAG, "before itemToScroll : " + tempScroll);

        int scrollRate = CommonConstans.GAME_SCROLL_RATE;

        //加上滚动的圈数
        tempScroll += adapter.getItemsCount() * scrollRate;

        TvGameLog.e(TAG, "adapter : " + adapter.getItemsCount()
                + " , currentItem : " + currentItem + ", targetItem : " + target
                + ", 总计本次滚动个数 :" + tempScroll);

        return tempScroll;
    }

    @Override
    public void initCouponList(final GameDetail gameDetail) {
        // Keeps the list and rule for later draws and switches to network mode before the skin
        // loads; rendering waits for the image callbacks.
        listBeans = gameDetail.getList();
        rule = gameDetail.getRule();
        asrc = gameDetail.getSafeCode();
        source = "network";

        loadGameSkin(gameDetail);
    }

    private void loadGameSkin(final GameDetail gameDetail) {
        String gameSkinUrl = gameDetail.getGameSkin();
        // Both the failed and the completed path build the reels. A failed load only swaps in the
        // built-in background, so the game still appears without its skin.
        ImageLoaderManager.getImageLoaderManager(context).loadImage(gameSkinUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The null check keeps the callback from touching views when onCreateView has not
                // yet assigned them.
                if (ivWinIcon != null) {
                    rootView.setVisibility(View.VISIBLE);
                    ivWinIcon.setImageResource(R.drawable.tvgame_play_game_backgroud);
                    initView(gameDetail.getList(), integerList, "network");
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (ivWinIcon != null) {
                    rootView.setVisibility(View.VISIBLE);
                    ivWinIcon.setImageBitmap(loadedImage);
                    initView(gameDetail.getList(), integerList, "network");
                }

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @Override
    public void showLocalView() {
        // Switches every later press to the local losing draw and shows the built-in background
        // with only local images.
        source = "local";
        rootView.setVisibility(View.VISIBLE);
        ivWinIcon.setImageResource(R.drawable.tvgame_play_game_backgroud);
        initView(null, integerList, "local");
    }

    private void setDefaultTigerImg() {
        /*
        本地图片
         */
        integerList = new ArrayList<>();
        integerList.add(R.drawable.tvtao_default_icon1);
        integerList.add(R.drawable.tvtao_default_icon2);
        integerList.add(R.drawable.tvtao_default_icon3);
    }

    /**
     * Builds a new adapter on each call and gives the same instance to all three reels, so they
     * always show the same item list.
     */
    private void initView(List<GameDetail.ListBean> listBeans, List<Integer> integerList, String source) {
        /*
        滚轮
         */
        adapter = new SlotMachineAdapter(context, SlotMachineAdapter.HalfScreen_V);

        adapter.setLocalData(integerList);
        // Network item data is added only in network mode; in local mode the adapter gets just the
        // three drawables.
        if (source.equals("network")) {
            adapter.setItemData(listBeans);
        }
        wheelView1.setViewAdapter(adapter);
        wheelView1.setVisibleItems(1);
        wheelView1.setCurrentItem(currentItem1);
        wheelView1.setCyclic(true);
        // Each reel is disabled, so users cannot drag it; it moves only through the scroll calls
        // made by PlayGameHandler.
        wheelView1.setEnabled(false);
        wheelView1.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        wheelView2.setViewAdapter(adapter);
        wheelView2.setVisibleItems(1);
        wheelView2.setCurrentItem(currentItem2);
        wheelView2.setCyclic(true);
        wheelView2.setEnabled(false);
        wheelView2.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {

            }
        });

        wheelView3.setViewAdapter(adapter);
        wheelView3.setVisibleItems(1);
        wheelView3.setCurrentItem(currentItem3);
        wheelView3.setCyclic(true);
        wheelView3.setEnabled(false);
        wheelView3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                // Only the third reel's listener tracks the game state, so the outcome appears
                // when this reel finishes, whatever the first two are doing.
                isGameFinish = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isGameFinish = true;
                // Any type other than "ztcItem" or "unlucky" counts as a prize and goes to
                // winPrize.
                switch (type) {
                    case "ztcItem":
                        showZtcView();
                        break;
                    case "unlucky":
                        unLucky();
                        break;
                    default:
                        winPrize();
                        break;
                }
            }
        });
    }


    @Override
    public void showGuessView(String type, ZTCItem ztcItem, Lottery lottery) {
        // Stores the result so the third reel's finish listener and winPrize can read it after the
        // spin.
        this.type = type;
        this.ztcItem = ztcItem;
        this.lottery = lottery;
        TvGameLog.e(TAG, "本次中奖结果类型为: " + type);
        switch (type) {
            case "unlucky":
                notWinList(type);
                break;
            default:
                // The previous targets are where the reels now rest, so they become the start
                // points that itemToScroll measures from.
                currentItem1 = targetItem1;
                currentItem2 = targetItem2;
                currentItem3 = targetItem3;
                for (int i = 0; i < listBeans.size(); i++) {
                    if (type.equals(listBeans.get(i).getType())) {

                        // All three wheels stop on the same index to show a win. The index is the
                        // position of the prize type in listBeans, the same list the adapter
                        // shows. If no entry matches, the targets are left as they were, so the
                        // wheels only make full turns.
                        targetItem2 = targetItem3 = targetItem1 = i;
                        break;
                    }
                }
                TvGameLog.e(TAG, "中奖 ，类型 type : " + type + ", 滚动到的下标为: " + targetItem1);
                sendHandlerMessage();
                break;
        }

    }

    /**
     * 针对没中奖下标随机产生
     */
    @Override
    public void notWinList(String type) {
        // Used for losing draws from both the network result and the local button path.
        this.type = type;
        // A set keeps only distinct indices, so the loops below stop once three different reel
        // positions have been drawn.
        Set<Integer> randomIndex = new HashSet<>();

        if (source.equals("network")) {
            // With fewer than three network entries, three distinct indices cannot exist, so the
            // draw ends without a spin and the button is unlocked again.
            if (listBeans == null || listBeans.size() < 3) {
                isGameFinish = true;
                return;
            }
            // Each pass takes a random index in [0, size); for example, 0.73 × 5 entries truncates
            // to 3.
            while (true) {
                double random = Math.random();
                random = random * listBeans.size();
                randomIndex.add((int) random);
                if (randomIndex.size() >= 3) {
                    break;
                }
            }
        } else if (source.equals("local")) {
            if (integerList == null || integerList.size() < 3) {
                return;
            }
            while (true) {
                double random = Math.random();
                random = random * integerList.size();
                randomIndex.add((int) random);
                if (randomIndex.size() >= 3) {
                    break;
                }
            }
        }
        TvGameLog.e(TAG, "source" + source + "， " +
                "未中奖，随机展现三项 下标为 : " + randomIndex.toString());
        // Copies the set into a list so its three values can be taken by position.
        List<Integer> list = new ArrayList<>();
        Iterator<Integer> it = randomIndex.iterator();
        while (it.hasNext()) {
            list.add(it.next());
        }
        // Moves the current positions forward before the new targets are written, since each reel
        // now rests at its old target.
        currentItem1 = targetItem1;
        currentItem2 = targetItem2;
        currentItem3 = targetItem3;
        targetItem1 = list.get(0);
        targetItem2 = list.get(1);
        targetItem3 = list.get(2);

        if (targetItem1 == targetItem2 && targetItem1 == targetItem3) {//防止随机三个数重复
            while (true) {
                double random = Math.random();
                random = random * integerList.size();
                targetItem1 = (int) random;
                if (targetItem1 != targetItem2) {
                    break;
                }
            }
            TvGameLog.e(TAG, "source" + source + "， " +
                    "修改后的三项 下标为 : " + "【" + targetItem1 + "," + targetItem2 + "," + targetItem3 + "】");

        }
        // Same start path as a win: the three reels begin 500 ms later.
        sendHandlerMessage();
    }

    /**
     * 展示本地抽奖游戏
     */
    private void showLocalMessage() {
        // The local draw never wins; it always spins to three distinct positions and ends in the
        // "unlucky" outcome.
        notWinList("unlucky");
    }

    private void sendHandlerMessage() {
        // All three reels start together; they stop in turn only if GAME_SCROLL_TIME1–3 differ,
        // and only the third reel's stop triggers the outcome.
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_1, 500L);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_2, 500L);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_3, 500L);
    }

    /**
     * 显示直通车视图
     */
    private void showZtcView() {
        // Spin results can arrive after the view is destroyed; this check stops UI work on a dead
        // view.
        if (isDestroy()) {
            return;
        }
        // Hides any earlier result panel before control goes to the action's guess-like view.
        llGuessResult.setVisibility(View.INVISIBLE);
        TvGameLog.e(TAG, "跳转到直通车页面 ：current ： " + currentItem1 + "，" + currentItem2 + ", "
                + currentItem3 + " target : " + targetItem1 + ", "
                + targetItem2 + ", " + targetItem3);
        if (action != null) {
            action.showGuessLikeView(ztcItem, false);
        }
    }

    /**
     * 中奖
     */
    private void winPrize() {
        if (isDestroy()) {
            return;
        }
        // Clears the old picture first so it is not shown while the new prize image loads.
        ivGuessPic.setImageBitmap(null);
        // Finds the prize image by matching the result type against listBeans, the same lookup
        // showGuessView uses for the reel index.
        for (int i = 0; i < listBeans.size(); i++) {
            if (listBeans.get(i).getType().equals(type)) {
                ImageLoaderManager.getImageLoaderManager(context).loadImage(listBeans.get(i).getUrl(), ivGuessPic, null);
                break;
            }
        }

        // When an amount is present it is placed in the text and colored. Otherwise the text is
        // only the greeting plus the lottery message.
        if (!TextUtils.isEmpty(lottery.getSdkAmount())) {
            String sdkAmount = lottery.getSdkAmount();
            String message = "恭喜您" + "\n" + "获得" + sdkAmount + lottery.getMessage();
            // indexOf finds the first place the amount appears. The greeting before it, "恭喜您\n获得",
            // is 6 characters, so an amount of "10" spans 6 to 8.
            int index = message.indexOf(sdkAmount);
            int end = sdkAmount.length() + index;
            SpannableString spannableString = new SpannableString(message);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#fff100"));
            spannableString.setSpan(foregroundColorSpan, index, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvGuessMessage.setText(spannableString);
        } else {
            String message = "恭喜您" + "\n" + "获得" + lottery.getMessage();
            tvGuessMessage.setText(message);
        }


        showResultMessage();
        TvGameUT.utHalflGameLoginWinExpose(type);
    }

    /**
     * 未中奖
     */
    private void unLucky() {
        if (isDestroy()) {
            return;
        }

        // Shows the fixed losing picture and text, then starts the same auto-hide timer as a win.
        if (ivGuessPic != null) {
            TvGameUT.utHalfGameLoginNowinExpose();
            ivGuessPic.setImageResource(R.drawable.tvgame_icon_unlucky);
            tvGuessMessage.setText("很遗憾未中奖！");
            showResultMessage();
        }

    }

    /**
     * 显示中奖结果视图，稍后自动隐藏
     */
    private void showResultMessage() {
        // Shows the result panel now; the Hide_Result message hides it later.
        llGuessResult.setVisibility(View.VISIBLE);
        // Cancels any hide still pending from an earlier result, so the new panel gets the full
        // GAME_RESULT_TIME instead of closing early.
        if (playGameHandler.hasMessages(Constans.Hide_Result)) {
            playGameHandler.removeMessages(Constans.Hide_Result);
        }
        playGameHandler.sendEmptyMessageDelayed(Constans.Hide_Result, CommonConstans.GAME_RESULT_TIME);
    }

    /**
     * 退出登录
     */
    @Override
    public void loginOut() {
        // Hides the nickname and logout button and makes the button unfocusable, then moves focus
        // to the draw button so it does not stay on a hidden view.
        tvLoginNick.setVisibility(View.GONE);
        btnLoginOut.setVisibility(View.GONE);
        tvLoginNick.setText("");
        btnLoginOut.setFocusable(false);
        btnGuessClick.requestFocus();//抽奖按钮获取焦点
    }

    /**
     * 登录成功
     */
    @Override
    public void loginSuccess(String name) {
        // Restores focusability that loginOut removed, so the logout button can be reached again.
        tvLoginNick.setVisibility(View.VISIBLE);
        btnLoginOut.setVisibility(View.VISIBLE);
        btnLoginOut.setFocusable(true);
        tvLoginNick.setText("" + name);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending reel starts and the hide timer, so no scroll or visibility change runs
        // after the views are gone.
        playGameHandler.removeCallbacksAndMessages(null);
    }

    /**
     * These IPlayGameView callbacks have empty bodies here; coupon and collect results cause no UI
     * change in this view.
     */
    @Override
    public void winPriceSuccess(String couponStatus, String couponShopName, String couponInfoStatus, String couponInfoId) {
    }

    @Override
    public void winPriceFail(String message) {
    }

    @Override
    public void addCollectSuccess() {
    }

    @Override
    public void addCollectFail() {
    }

    @Override
    public void addAlreadyCollectFail() {
    }

    /**
     * 防止内存泄漏，使用static PlayGameHandler
     */
    private static class PlayGameHandler extends Handler {
        /**
         * A weak reference, so delayed messages left in the queue do not keep a destroyed view in
         * memory.
         */
        private WeakReference<VPlayGameView> playReference;

        public PlayGameHandler(VPlayGameView pd) {
            // Bound to the main looper so reel scrolls and visibility changes run on the UI
            // thread, whichever thread sends the message.
            super(Looper.getMainLooper());
            playReference = new WeakReference<>(pd);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the view has been collected, the message is dropped.
            VPlayGameView playGameView = playReference.get();
            if (playGameView == null) {
                return;
            }
            switch (msg.what) {
                case Constans.WHEEL_1:
                    // The distance is computed when the message is handled, not when it is sent,
                    // so it uses the current and target fields as they are 500 ms after
                    // sendHandlerMessage.
                    playGameView.wheelView1.scroll(playGameView.itemToScroll(playGameView.currentItem1, playGameView.targetItem1), CommonConstans.GAME_SCROLL_TIME1);
                    break;
                case Constans.WHEEL_2:
                    playGameView.wheelView2.scroll(playGameView.itemToScroll(playGameView.currentItem2, playGameView.targetItem2), CommonConstans.GAME_SCROLL_TIME2);
                    break;
                case Constans.WHEEL_3:
                    playGameView.wheelView3.scroll(playGameView.itemToScroll(playGameView.currentItem3, playGameView.targetItem3), CommonConstans.GAME_SCROLL_TIME3);
                    break;
                case Constans.Hide_Result:
                    playGameView.llGuessResult.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
}
