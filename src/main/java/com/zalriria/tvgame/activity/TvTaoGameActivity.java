/*
 * Runs a full-screen slot-machine coupon game. On start it shows a wait dialog and asks the
 * presenter for the coupon list, then builds one SlotMachineAdapter shared by three cyclic wheels
 * once the game skin image has loaded or failed, or at once in local mode. A click on the draw
 * button either asks the presenter for a draw (network) or picks a random losing set (local).
 * showGuessView or notWinList then move the old targets into the current positions, set new
 * targets and post three delayed messages to PlayGameHandler, which scrolls each wheel by
 * itemToScroll. isGameFinish blocks new clicks while a round runs, and the third wheel's scroll
 * listener ends the round and, unless onPause stopped the wheels, asks the presenter for the
 * lottery result.
 */
package com.zalriria.tvgame.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.base.BaseMVPActivity;
import com.zalriria.common.bean.GameDetail;
import com.zalriria.common.bean.Lottery;
import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.ImageOptionsUtil;
import com.zalriria.common.util.UTAnalyUtils;
import com.zalriria.common.util.ZTCUtils;
import com.zalriria.common.widget.TvToast;
import com.zalriria.tvgame.R;
import com.zalriria.tvgame.interfa.IPlayGameView;
import com.zalriria.tvgame.listener.NoDoubleListener;
import com.zalriria.tvgame.model.PlayGameModel;
import com.zalriria.tvgame.presenter.FullScreenPlayGameDelegate;
import com.zalriria.tvgame.presenter.PlayGamePresenter;
import com.zalriria.tvgame.utils.Constans;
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
 * 老虎机领券游戏的全屏页面
 */
public class TvTaoGameActivity extends BaseMVPActivity<PlayGamePresenter> implements IPlayGameView {

	private static final String TAG = "PlayGameView";
    /**
     * 游戏 ID
     */
    private String gameId = "";
    /**
     * Read from the launch extras and sent with the full-game page tracking event.
     */
    private String activityCode = "";
    
    /**
     * 展示游戏的主体部分
     */
    private RelativeLayout tvtaoRlPlayGame;
    /**
     * 无网络进入游戏错误的展示图片
     */
    private ImageView tvtaoGameErrorImg;
    /**
     * 游戏图片背景资源
     */
    private ImageView ivWinIcon;

    private LinearLayout llLogin;
    private TextView tvLoginNick;
    private Button btnLoginOut;
    private Button btnGuessClick;
    /**
     * 三个老虎的适配器及游戏资源
     */
    private WheelView wheelView1;
    private WheelView wheelView2;
    private WheelView wheelView3;
    private SlotMachineAdapter adapter;
    /**
     * Prize entries from the server, or null in local mode; a prize's index in this list is the
     * wheel position it sits at.
     */
    private List<GameDetail.ListBean> listBeans;
    /**
     * Three default drawable ids, built by setDefaultTigerImg and passed to the adapter in both
     * network and local mode.
     */
    private List<Integer> integerList;

    /**
     * Replaced in initView with the device id from UTDevice, before any click can reach
     * getLotteryDraw.
     */
    private String uuid = "B41161850C3AF80993E4138508264094";
    /**
     * Either "network" or "local"; the click handler uses it to choose between a presenter draw
     * and a local losing spin.
     */
    private String source = "network";
    /**
     * Draws left, copied from the last Lottery; it is null before the first draw, so only the
     * string "0" blocks a click.
     */
    private String remain;
    /**
     * True when no round is running; the click handler returns at once while it is false.
     */
    private boolean isGameFinish = true;

    /**
     * 当前定位在哪一格
     */
    private int currentItem1 = 0;
    /**
     * The wheels start on cells 0, 1 and 2, so the first screen shows three different icons.
     */
    private int currentItem2 = 1;
    private int currentItem3 = 2;

    /**
     * 目标位置，默认三个不相同
     */
    private int targetItem1 = 0;
    /**
     * Start equal to the current items, so a round whose targets are never changed scrolls only
     * whole turns.
     */
    private int targetItem2 = 1;
    private int targetItem3 = 2;

    /**
     * 手动停止会需要判断
     */
    private boolean isScrollStop;

    /**
     * 延迟触发三个滚轮的滚动
     */
    private PlayGameHandler playGameHandler = new PlayGameHandler(this);


    @Override
    protected int provideContentViewId() {
        return R.layout.tvtao_play_game_activity;
    }

    @Override
    public void initView() {
        // Page tracking for the full-screen game; TvGameUT.mod is set for the events that follow.
        UTAnalyUtils.utUpdatePage(this,"biankanbianmai","fullgame",null,null);
        TvGameUT.mod = "quanping";

        // If the extras are absent, gameId and activityCode keep their empty defaults.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gameId = bundle.getString("gameId");
            activityCode = bundle.getString("activityCode");
        }

        tvtaoRlPlayGame = (RelativeLayout) findViewById(R.id.tvtao_rl_play_game);
        tvtaoGameErrorImg = (ImageView) findViewById(R.id.tvtao_game_error_img);
        ivWinIcon = (ImageView) findViewById(R.id.ivWinIcon);
        llLogin = (LinearLayout) findViewById(R.id.llLogin);
        tvLoginNick = (TextView) findViewById(R.id.tvLoginNick);
        btnGuessClick = (Button) findViewById(R.id.btnGuessClick);
        btnLoginOut = (Button) findViewById(R.id.btnLoginOut);
        wheelView1 = (WheelView) findViewById(R.id.wheelView1);
        wheelView2 = (WheelView) findViewById(R.id.wheelView2);
        wheelView3 = (WheelView) findViewById(R.id.wheelView3);

        btnLoginOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.logout();
                TvGameUT.utFullGameLogout();
            }
        });

        // The game area stays hidden until the skin image callback or showLocalView makes the
        // wheels ready.
        tvtaoRlPlayGame.setVisibility(View.GONE);
        btnGuessClick.requestFocus();

        btnGuessClick.setOnClickListener(new NoDoubleListener() {

            @Override
            public void onNoDoubleClick(View v) {
                TvGameLog.e(TAG, "btnGuessClick onClick");

                // Ignores clicks while the wheels are still turning or a draw request is pending.
                if(!isGameFinish){
                    return;
                }

                TvGameUT.utFullPlayGameStart();

                // A null adapter means the wheels are not built yet, so the click falls through
                // both branches and does nothing.
                if (source.equals("local") && adapter != null) {

                    TvGameLog.e(TAG, "showLocalMessage");
                    showLocalMessage();

                }else if (adapter != null) {

                    // Set before the remain check so a second click during the request is ignored;
                    // it is restored when no draws remain.
                    isGameFinish = false;
                    TvGameLog.e(TAG, "showNetWorkMessage");
                    isScrollStop = false;
                    //云端没次数了。
                    if ("0".equals(remain)) {
                        new TvToast.Builder(TvTaoGameActivity.this)
                        .setMainContent("今天的次数用完了哦\n记得明天再来吧")
                        .create()
                        .show();
                    	
                    	isGameFinish = true;
                    	return;
                    }

                    // Requests a draw for this device id.
                    mPresenter.getLotteryDraw(uuid);
                }
            }
        });

        // setDefaultTigerImg runs before getCouponList so integerList is already filled when
        // initCouponList or showLocalView hands it to initView.
        OnWaitProgressDialog(true);
        setDefaultTigerImg();
        mPresenter.getCouponList(gameId);

        // Assigned after getCouponList has been started; the draw request made on a later click
        // gets this id.
        uuid = UTDevice.getUtdid(this);
        
        TvGameUT.utFullPlayGamePage(activityCode);

        TvGameLog.e(TAG, "current ： " + currentItem1 + "，" + currentItem2 + ", " + currentItem3 + " target : " + targetItem1 + ", " + targetItem2 + ", " + targetItem3);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Login state is checked again on every resume, so a login made elsewhere shows up when
        // the user returns.
        mPresenter.showWhetherLogin();
    }

    @Override
    public void initCouponList(final GameDetail gameDetail) {
        source = "network";
        // Kept in a field because showGuessView and notWinList pick wheel positions from this
        // list.
        listBeans = gameDetail.getList();

        loadGameSkin(gameDetail);

        loadBtnSkin(gameDetail);
    }

    /**
     * Starts with the focused image because initView has already given the draw button focus.
     */
    private void loadBtnSkin(final GameDetail gameDetail) {

        //默认把 button 获取焦点时的样式作为默认样式加载
        setButtonBg(btnGuessClick, gameDetail.getLotteryButtonFocus(), R.drawable.tvtao_full_screen_btn_lotterydraw_focus);

        btnGuessClick.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setButtonBg(btnGuessClick, gameDetail.getLotteryButtonFocus(), R.drawable.tvtao_full_screen_btn_lotterydraw_focus);
                } else {
                    setButtonBg(btnGuessClick, gameDetail.getLotteryButtonUnfocus(), R.drawable.tvtao_full_screen_btn_lotterydraw_unfocus);
                }
            }
        });
    }

    /**
     * Loads a remote image as a view background. A failed load or a null bitmap falls back to the
     * local drawable, and a cancelled load leaves the background as it was.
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
                } else {
                    button.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * The wheels are built only from this callback, on success or failure. Either way the game
     * area is shown and the prize list from the server is used. A cancelled load leaves the game
     * hidden and the wait dialog open.
     */
    private void loadGameSkin(final GameDetail gameDetail) {

        String gameSkin = gameDetail.getGameSkin();
        ImageLoaderManager.getImageLoaderManager(this).loadImage(gameSkin, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

                if (ivWinIcon != null) {
                    ivWinIcon.setImageResource(R.drawable.tvtao_full_screen_game_backgroud);
                    tvtaoRlPlayGame.setVisibility(View.VISIBLE);
                    initView(gameDetail.getList(), integerList, "network");
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                if (ivWinIcon != null) {
                    ivWinIcon.setImageBitmap(bitmap);
                    tvtaoRlPlayGame.setVisibility(View.VISIBLE);
                    initView(gameDetail.getList(), integerList, "network");
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    @Override
    public void showLocalView() {
        // Local mode: the error image is shown and the adapter gets no prize list, only the
        // default icons.
        source = "local";
        tvtaoRlPlayGame.setVisibility(View.GONE);
        tvtaoGameErrorImg.setVisibility(View.VISIBLE);
        initView((List<GameDetail.ListBean>) null, integerList, source);
    }

    private void setDefaultTigerImg() {
        integerList = new ArrayList<>();
        integerList.add(R.drawable.tvtao_full_screen_icon1);
        integerList.add(R.drawable.tvtao_full_screen_icon2);
        integerList.add(R.drawable.tvtao_full_screen_icon3);
    }

    /**
     * Hides the wait dialog and builds a new adapter each time it runs. Every wheel is cyclic,
     * shows one cell and starts at its current item. The third wheel's listener marks the round as
     * running when scrolling starts and finished when it stops.
     */
    private void initView(List<GameDetail.ListBean> listBeans, List<Integer> integerList, String source) {

        OnWaitProgressDialog(false);

        adapter = new SlotMachineAdapter(this, SlotMachineAdapter.FullScreen);

        adapter.setLocalData(integerList);

        // Prize data goes to the adapter only in network mode; in local mode the adapter holds
        // just the default icons.
        if (source.equals("network")) {
            adapter.setItemData(listBeans);
        }

        wheelView1.setViewAdapter(adapter);
        wheelView1.setVisibleItems(1);
        wheelView1.setCurrentItem(currentItem1);
        wheelView1.setCyclic(true);
        // The wheels are disabled; their motion here comes from the scroll calls in
        // PlayGameHandler.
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
        // Only the third wheel's listener tracks the round; the listeners of the first two are
        // empty.
        wheelView3.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isGameFinish = false;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // isScrollStop is set by onPause, so a scroll cut short by leaving the page does
                // not fetch a result; the next network click clears it.
                if (!isScrollStop && mPresenter != null) {
                    ((FullScreenPlayGameDelegate) mPresenter).getLotteryResult();
                }
                isGameFinish = true;
            }
        });
    }

    /**
     * 游戏开奖，展示中奖或者没中奖结果
     */
    @Override
    public void showGuessView(String type, ZTCItem ztcItem, Lottery mLottery) {

        TvGameLog.e(TAG, "本次中奖结果类型为: " + type);

        // Saved so the next click can stop at once when the server reports "0" draws left.
        remain = mLottery.getRemain();

        /**
         * 1、中奖的话 type 为非 unlucky 的字段
         * 2、 没中奖的话 type 为 unlucky
         */
        switch (type) {
        // Any type other than "unlucky" counts as a win.
        case "unlucky":
            notWinList(type);
        	break;
        default:
        	// The wheels rest on the last targets, so those become the start positions for this
        	// spin.
        	currentItem1 = targetItem1;
        	currentItem2 = targetItem2;
        	currentItem3 = targetItem3;
        	// The first prize whose type matches becomes the target for all three wheels. For
        	// example, if entry 2 has the returned type, all targets become 2. If nothing matches,
        	// the targets stay equal to the current items and each wheel turns whole circles only.
        	for (int i = 0; i < listBeans.size(); i++) {
        		/**
        		 * 类型与返回的 type 一致的项即为中奖项
        		 */
        		if (type.equals(listBeans.get(i).getType())) {

        			targetItem3 = targetItem2 = targetItem1 = i;
        			break;
        		}
        	}
        
        	TvGameLog.e(TAG, "中奖 ，类型 type : " + type + ", 滚动到的下标为: " + targetItem1);
        	// Tells the adapter this spin is a win before the three scroll messages are posted.
        	adapter.setWinFlag(true);
        	sendHandlerMessage();
        	break;
        }
    }

    /**
     *  全屏播放，未中奖的情况下，获取不同的三项开奖
     */
    @Override
    public void notWinList(String type) {

        Set<Integer> arraySet = new HashSet<>();

        // Three different indices cannot be drawn from fewer than three prizes, so the round ends
        // without spinning; the do-while below would never stop otherwise.
        if (listBeans == null || listBeans.size() < 3) {
            isGameFinish = true;
            return;
        }

        // Math.random() times size, cast to int, gives 0 to size-1; the set keeps drawing until it
        // holds three distinct indices.
        do {
            arraySet.add((int) (Math.random() * listBeans.size()));
        } while (arraySet.size() < 3);

        TvGameLog.e(TAG, "未中奖，随机展现三项 下标为 : " + arraySet.toString());

        // The set's iteration order decides which index goes to which wheel.
        Iterator<Integer> it = arraySet.iterator();

        List<Integer> array = new ArrayList<>();

        while (it.hasNext()) {
            array.add(it.next());
        }

        // As for a win, the previous targets are where the wheels now stand.
        currentItem1 = targetItem1;
        currentItem2 = targetItem2;
        currentItem3 = targetItem3;

        targetItem1 = array.get(0);
        targetItem2 = array.get(1);
        targetItem3 = array.get(2);

        //保证滚动不一致
        if (targetItem1 == targetItem2 && targetItem1 == targetItem3) {
            do {
                targetItem1 = (int) (Math.random() * listBeans.size());
            } while (targetItem1 == targetItem2);

            TvGameLog.e(TAG, "修改后的三项 下标为 : " + "【" + targetItem1 + "," + targetItem2 + "," + targetItem3 + "】");
        }

        // The adapter gets the loss flag and the three chosen positions.
        adapter.setWinFlag(false, targetItem1, targetItem2, targetItem3);
        sendHandlerMessage();
    }

    @Override
    public void addCollectSuccess() {

        // Each of these collect callbacks closes the collect dialog and shows a toast, but only
        // when the presenter is the full-screen delegate.
        if (mPresenter instanceof FullScreenPlayGameDelegate) {
            ((FullScreenPlayGameDelegate) mPresenter).dismissZtcDialog();

            new TvToast.Builder(this)
                    .setMainContent(getResources().getString(R.string.collect_success))
                    .create()
                    .show();
        }
    }

    @Override
    public void addCollectFail() {

        if (mPresenter instanceof FullScreenPlayGameDelegate) {
            ((FullScreenPlayGameDelegate) mPresenter).dismissZtcDialog();

            new TvToast.Builder(this)
                    .setMainContent(getResources().getString(R.string.collect_fail))
                    .create()
                    .show();
        }
    }

    @Override
    public void addAlreadyCollectFail() {

        if (mPresenter instanceof FullScreenPlayGameDelegate) {
            ((FullScreenPlayGameDelegate) mPresenter).dismissZtcDialog();

            new TvToast.Builder(this)
                    .setMainContent(getResources().getString(R.string.already_collect))
                    .create()
                    .show();
        }
    }

    @Override
    public void winPriceSuccess(String mainContent, String message, String messageTag, String numMessage) {

        // No toast once activityIsDestroy reports that the page is gone.
        if (activityIsDestroy()) {
            return;
        }

        new TvToast.Builder(this)
                .setMainContent(mainContent)
                .setMessage(message)
                .setMessageTag(messageTag)
                .setNumMessage(numMessage)
                .create()
                .show();
    }

    @Override
    public void winPriceFail(String mainContent) {

        if (activityIsDestroy()) {
            return;
        }

        new TvToast.Builder(this)
                .setMainContent(mainContent)
                .create()
                .show();
    }

    /**
     * 本地模式下只展示未中奖结果。
     */
    private void showLocalMessage() {

        // The type argument is not read by notWinList; it picks three different random prizes and
        // posts the scroll messages.
        notWinList("unlucky");

        sendHandlerMessage();
    }

    /**
     * All three messages use the same 500 ms delay, so the wheels start together and differ only
     * by their scroll times.
     */
    private void sendHandlerMessage() {
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_1, 500);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_2, 500);
        playGameHandler.sendEmptyMessageDelayed(Constans.WHEEL_3, 500);
    }

    @Override
    public void loginOut() {
        // The logout button loses focusability so D-pad focus cannot land on the hidden bar, and
        // focus goes back to the draw button.
        tvLoginNick.setText("");
        btnLoginOut.setFocusable(false);
        llLogin.setVisibility(View.GONE);
        btnGuessClick.requestFocus();
    }

    @Override
    public void loginSuccess(String nick) {
        llLogin.setVisibility(View.VISIBLE);
        btnLoginOut.setFocusable(true);
        tvLoginNick.setText("" + nick);
    }

    /**
     * Counts the cells a wheel moves forward, with wrap-around, from current to target, then adds
     * GAME_SCROLL_RATE full turns. With 8 items, current 6 and target 2 gives 8 - 6 + 2 = 4, and
     * current 2 and target 6 also gives 4. Equal positions give 0, so that wheel turns whole
     * circles only.
     */
    private int itemToScroll(int currentItem, int targetItem) {

        int multiple = 0;

        if (currentItem > targetItem) {
            multiple = (adapter.getItemsCount() - currentItem) + targetItem;
        } else if (currentItem < targetItem) {
            multiple = targetItem - currentItem;
        }

        TvGameLog.e(TAG, "before itemToScroll : " + multiple);

        //额外多滚动若干整圈。
        multiple = multiple + adapter.getItemsCount() * CommonConstans.GAME_SCROLL_RATE;

        TvGameLog.e(TAG, "adapter : " + adapter.getItemsCount() + " , currentItem : " + currentItem + ", targetItem : " + targetItem + ", 总计本次滚动个数 :" + multiple);
        return multiple;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set before the wheels are stopped so the finish callback that stopping may trigger does
        // not request a result.
        isScrollStop = true;

        if (wheelView1 != null) {
            wheelView1.stopScrolling();
        }

        if (wheelView2 != null) {
            wheelView2.stopScrolling();
        }

        if (wheelView3 != null) {
            wheelView3.stopScrolling();
        }
    }

    @Override
    protected void onStop() {
        // The presenter's dialogs are closed whenever the page leaves the screen.
        super.onStop();

        if (mPresenter instanceof FullScreenPlayGameDelegate) {
            ((FullScreenPlayGameDelegate) mPresenter).dismissAllDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            ((FullScreenPlayGameDelegate) mPresenter).clear();
        }
        // Also releases the state held by ZTCUtils when the page is destroyed.
        ZTCUtils.destroy();
    }

    @Override
    protected PlayGamePresenter createPresenter() {
        // The presenter is always the full-screen delegate, which the casts in this class depend
        // on.
        return new FullScreenPlayGameDelegate(this,new PlayGameModel(), this);
    }

    /**
     * Runs on the main looper and holds the activity only through a weak reference, so pending
     * scroll messages do not keep a closed page alive. Messages that arrive after the activity has
     * been collected are dropped.
     */
    private static class PlayGameHandler extends Handler {

        private WeakReference<TvTaoGameActivity> tvTaoGameActivityReference;

        public PlayGameHandler(TvTaoGameActivity tvTaoGameActivity) {
            super(Looper.getMainLooper());
            tvTaoGameActivityReference = new WeakReference<TvTaoGameActivity>(tvTaoGameActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            TvTaoGameActivity tvTaoGameActivity = tvTaoGameActivityReference.get();

            if (tvTaoGameActivity == null) {
                return;
            }

            // Each message scrolls one wheel and reads its current and target items when the
            // message is handled, not when it is posted.
            switch (msg.what) {

            case Constans.WHEEL_1:

                tvTaoGameActivity.wheelView1.scroll(
                        tvTaoGameActivity.itemToScroll(tvTaoGameActivity.currentItem1, tvTaoGameActivity.targetItem1), CommonConstans.GAME_SCROLL_TIME1);
                break;
            case Constans.WHEEL_2:

                tvTaoGameActivity.wheelView2.scroll(
                        tvTaoGameActivity.itemToScroll(tvTaoGameActivity.currentItem2, tvTaoGameActivity.targetItem2), CommonConstans.GAME_SCROLL_TIME2);
                break;
            case Constans.WHEEL_3:

                tvTaoGameActivity.wheelView3.scroll(
                        tvTaoGameActivity.itemToScroll(tvTaoGameActivity.currentItem3, tvTaoGameActivity.targetItem3), CommonConstans.GAME_SCROLL_TIME3);
                break;

            default:
                break;
            }
        }
    }
}
