/*
 * Runs a floating game overlay, one instance per Context, that switches between a play screen, a
 * login screen and a guess-like screen. Screens are built lazily in a horizontal or vertical
 * variant, cached in viewList under a string key, and each remembers the key of the screen it came
 * from so dispatchBackPress can step back. The show methods funnel into switchToView, which posts
 * to the main-thread handler, attaches the host GameViewGroup to the given root view or to a
 * GameDialog, and swaps content through gameViewTransfer. A delayed runnable dismisses the
 * overlay, and disappear tears down screens, dialog, timers and the cache.
 */
package com.zalriria.tvgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zalriria.common.bean.ZTCItem;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UTAnalyUtils;
import com.zalriria.tvgame.base.BaseContentView;
import com.zalriria.tvgame.base.GameViewGroup;
import com.zalriria.tvgame.base.GameViewTransfer;
import com.zalriria.tvgame.listener.OnGameStatusListener;
import com.zalriria.tvgame.utils.TvGameLog;
import com.zalriria.tvgame.utils.TvGameUT;
import com.zalriria.tvgame.view.GameDialog;
import com.zalriria.tvgame.view.GuessLikeView;
import com.zalriria.tvgame.view.HPlayGameView;
import com.zalriria.tvgame.view.TaoLoginView;
import com.zalriria.tvgame.view.VGuessLikeView;
import com.zalriria.tvgame.view.VPlayGameView;
import com.zalriria.tvgame.view.VTaoLoginView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 游戏浮层的实现类
 */
public class ZalriRiaGameImp implements InnerTaoBaoGameAction {
    private static final String TAG = "ZalriRiaGameImp";
    /**
     * Looked up by Context identity in getDefault; the map holds its keys weakly and the values
     * are WeakReferences, so the map by itself keeps neither a Context nor an instance alive.
     */
    private static final WeakHashMap<Context, WeakReference<ZalriRiaGameImp>> impMap = new WeakHashMap<>();
    /**
     * Set by showGameView or setPlayGameId and returned by getPlayGameId.
     */
    public String gameId;
    private Context context;
    /**
     * Bound to the main looper, so the posted switch and the auto-dismiss timer run on the UI
     * thread whichever thread calls in.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private OnGameStatusListener onGameStatusListener;
    /**
     * The screen now shown; null means hidden, which is what isShowing reports. It is assigned
     * only inside the posted switch runnable and cleared in disappear.
     */
    private BaseContentView currentBaseContentView;
    private GameDialog gameDialog;
    private GameViewGroup gameViewGroup;
    /**
     * Cache of built screens under the keys playGame, taoLogin and guessLike; the same strings are
     * stored in each screen's currentIndex and lastIndex, so back navigation finds screens here by
     * those values.
     */
    private HashMap<String, BaseContentView> viewList = new HashMap<String, BaseContentView>();
    private String model;
    private String appKey;

    /**
     * Optional parent set by setAttachView; when it is null the overlay is hosted in a GameDialog
     * instead.
     */
    private ViewGroup rootView;


    /**
     * Auto-dismiss delays in milliseconds: 30 s after the play screen is shown, 35 s after each
     * key press while it is showing.
     */
    private int firstDelayTime = 30000;
    private int secondDelayTime = 35000;


    private int windowsType = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
    private int horiBottomMargin = 0;
    private int horiLeftMargin = 0;

    private int background = R.drawable.tvtao_img_h_login_background;
    private int verticalBackground = R.drawable.tvtao_v_bg;

    /**
     * Pixel value of the dp_426 dimension, read on first use; 0 means not yet read.
     */
    private float designWidth = 0;

    /**
     * Decides which variant a screen is built in; cached screens keep the variant they were built
     * with until disappear empties the cache.
     */
    private boolean mHorizontal = true;

    private int verticalTopPadding = 0;
    private int verticalBottomPadding = 0;
    private int verticalLeftPadding = 0;
    private int verticalRightPadding = 0;
    private boolean verticalGravityRight = true;


    /**
     * Private, so instances within this class come from getDefault.
     */
    private ZalriRiaGameImp(Context context) {
        this.context = context;
    }



    /**
     * 按Context获取实例,同一个Context返回同一个实例
     *
     * @param context
     * @return 当前Context对应的实例
     */
    public static ZalriRiaGameImp getDefault(Context context) {
        if (context == null) {
            throw new RuntimeException("ZalriRiaBundle getDefault context == null");
        }
        WeakReference<Context> reference = new WeakReference<Context>(context);

        //去除已被回收的实例
        Iterator<Map.Entry<Context, WeakReference<ZalriRiaGameImp>>> iterator = impMap.entrySet().iterator();

        //找到当前的Context
        while (iterator.hasNext()) {
            Map.Entry<Context, WeakReference<ZalriRiaGameImp>> entry = iterator.next();
            // Matches by reference, not equals(). If the matching entry's instance has been
            // collected, that entry is removed and a new instance is created below for the same
            // Context.
            if (entry.getKey() == context) {
                ZalriRiaGameImp impWeak = entry.getValue().get();
                if (impWeak != null) {
                    return impWeak;
                }
                iterator.remove();
                break;
            }
        }

        ZalriRiaGameImp game = new ZalriRiaGameImp(reference.get());
        impMap.put(context, new WeakReference<>(game));
        return game;
    }

    /**
     * Drops this Context's map entry so the next getDefault builds a fresh instance, and releases
     * the Context held by this one.
     */
    public void onDestroy() {
        if (impMap != null && context != null) {
            impMap.remove(context);
        }
        context = null;
    }

    /**
     * Cancels the auto-dismiss timer at once, then posts the actual switch so it runs on the main
     * thread after any switch posted earlier; callers that want a timer arm it after this returns.
     * The back flag decides which key the target records as its predecessor.
     */
    private void switchToView(final BaseContentView baseContentView, final boolean back) {
        if (isHorizontalLayout()) {
            TvGameUT.mod = "hengping";
        } else {
            TvGameUT.mod = "shuping";
        }
        //取消自动消失
        if (handler != null && autoRunnable != null) {
            handler.removeCallbacks(autoRunnable);
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                TvGameLog.e(TAG, "switchToView : " + baseContentView);
                if (baseContentView == null) {
                    throw new RuntimeException("switchToView baseContentView is null");
                }

                // Switching to the screen already shown does nothing, so its view is not removed
                // and added again.
                if (baseContentView == currentBaseContentView) {
                    TvGameLog.d(TAG, "switchToView view is you want");
                    return;
                }

                // Must run before gameViewTransfer, whose add and remove use gameViewGroup and its
                // content frame.
                prepareRootView();


                //swich view is back
                String currentIndex = "viewNull";
                // Chooses the predecessor key. On a forward switch it is the key of the screen
                // being left, or viewNull when nothing is shown, which dispatchBackPress treats as
                // no predecessor because viewList has no such key. On a back switch the target
                // keeps the predecessor it already had.
                if (!back) {
                    //正常的点击跳转, 上一次的index设置为当前的
                    if (currentBaseContentView != null) {
                        currentIndex = currentBaseContentView.currentIndex;
                    }
                } else {
                    currentIndex = baseContentView.lastIndex;
                }


                //提前把这个BaseContentView的上一次的Index保存起来
                //用于记录是哪一个界面跳转过来的
                if (currentBaseContentView != null) {
                    // Worked case: going from playGame to taoLogin with back false, this line and
                    // the assignment below both set taoLogin.lastIndex to playGame. Going back to
                    // playGame with back true, this sets taoLogin, but the assignment below
                    // restores playGame's earlier lastIndex, so pressing back twice does not
                    // bounce between the two screens.
                    baseContentView.lastIndex = currentBaseContentView.currentIndex;
                }


                //保存当前的状态
                if (currentBaseContentView != null) {
                    gameViewTransfer.remove(currentBaseContentView);
                    currentBaseContentView = baseContentView;
                } else {
                    currentBaseContentView = baseContentView;
                    if (onGameStatusListener != null) {
                        onGameStatusListener.show();
                    }
                }
                currentBaseContentView.lastIndex = currentIndex;
                currentBaseContentView.currentIndex = baseContentView.currentIndex;
                // add inflates and attaches the new screen at once, inside this runnable.
                gameViewTransfer.add(0, baseContentView);
                gameViewTransfer.commit();
            }
        });
    }

    /**
     * Creates the host group once and adds it to the root view if it has no parent; without a root
     * view, a GameDialog created once takes the group as its content. The dialog is shown again if
     * an earlier disappear dismissed it.
     */
    private void prepareRootView() {
        if (gameViewGroup == null) {
            gameViewGroup = GameViewGroup.newInstance(context, this);
        }

        if (rootView != null && gameViewGroup.getParent() == null) {
            rootView.addView(gameViewGroup, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (rootView == null) {
            if (gameDialog == null) {
                gameDialog = new GameDialog(context, this);
                gameDialog.setContentView(gameViewGroup);
            }
        }

        // Focus is turned back on at every switch because disappear turns it off.
        gameViewGroup.setFocusable(true);
        gameViewGroup.setFocusableInTouchMode(true);

        if (gameDialog != null && !gameDialog.isShowing()) {
            gameDialog.show();
        }
    }


    /**
     * Returns the cached play screen, or builds it in the variant for the current orientation and
     * registers it under playGame.
     */
    private BaseContentView getPlayGameView() {

        BaseContentView playGameView = viewList.get("playGame");
        if (playGameView != null) {
            return playGameView;
        }
        BaseContentView view;
        if (isHorizontalLayout()) {
            view = HPlayGameView.newInstance(context, this);
        } else {
            view = VPlayGameView.newInstance(context, this);
        }
        view.currentIndex = "playGame";
        viewList.put("playGame", view);
        return view;
    }

    /**
     * Same lazy build-and-cache pattern as getPlayGameView, keyed taoLogin.
     */
    private BaseContentView getLoginView() {
        BaseContentView loginView = viewList.get("taoLogin");
        if (loginView != null) {
            return loginView;
        }
        BaseContentView view;
        if (isHorizontalLayout()) {
            view = TaoLoginView.getInstance(context, this);
        } else {
            view = VTaoLoginView.getInstance(context, this);
        }
        view.currentIndex = "taoLogin";
        viewList.put("taoLogin", view);
        return view;
    }

    /**
     * Same lazy build-and-cache pattern, keyed guessLike.
     */
    private BaseContentView getGuessLikeView() {
        BaseContentView guessLikeView = viewList.get("guessLike");
        if (guessLikeView != null) {
            return guessLikeView;
        }
        BaseContentView view;
        if (isHorizontalLayout()) {
            view = GuessLikeView.getInstance(context, this);
        } else {
            view = VGuessLikeView.getInstance(context, this);
        }
        viewList.put("guessLike", view);
        view.currentIndex = "guessLike";
        return view;
    }

    @Override
    public int getWindowsType() {
        return windowsType;
    }

    @Override
    public int getBackGround() {
        return background;
    }

    @Override
    public int getHoriBottomMargin() {
        return horiBottomMargin;
    }

    @Override
    public int getHoriLeftMargin() {
        return horiLeftMargin;
    }

    @Override
    public void showPlayGameView() {
        initPlayGameView(null, true);
    }

    @Override
    public void showPlayGameView(Bundle arguments) {

        initPlayGameView(arguments, true);
    }

    /**
     * Does nothing, not even re-arm the timer, when a play screen is already current. Otherwise it
     * clears any snapshot background, passes arguments to the cached screen and switches;
     * updateBackground reaches switchToView as its back flag, so true keeps the play screen's
     * earlier predecessor.
     */
    private void initPlayGameView(Bundle arguments, boolean updateBackground) {

        TvGameLog.e(TAG, "showPlayGameView");

        //判断当前的界面是不是PlayGame
        if (currentBaseContentView != null && (currentBaseContentView instanceof HPlayGameView || currentBaseContentView instanceof VPlayGameView)) {
            return;
        }

        if (gameViewGroup != null) {
            gameViewGroup.setBackGround(null);
        }


        BaseContentView baseContentView = getPlayGameView();
        if (arguments != null) {
            baseContentView.setBundle(arguments);
        }
        switchToView(baseContentView, updateBackground);
        if (handler != null) {
            // Armed after switchToView's immediate cancel; the posted switch does not touch the
            // timer, so this 30 s countdown survives it.
            handler.removeCallbacks(autoRunnable);
            handler.postDelayed(autoRunnable, firstDelayTime);
        }
    }

    /**
     * In horizontal layout a snapshot of the current screen becomes the group background behind
     * the login screen. The arguments carry type and, when given, the item under data_ztcItem;
     * getLoginView returns the same cached instance both times.
     */
    @Override
    public void showTaoLoginView(ZTCItem ztcItem, String type) {
        if (currentBaseContentView != null && (currentBaseContentView instanceof TaoLoginView || currentBaseContentView instanceof VTaoLoginView)) {
            return;
        }
        if (isHorizontalLayout()) {
            Bitmap backGroundBitmap = currentBaseContentView.getCacheDrawing();
            gameViewGroup.setBackGround(backGroundBitmap);
        }
        BaseContentView view = getLoginView();
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        if (ztcItem != null) {
            arguments.putSerializable("data_ztcItem", ztcItem);
        }
        view.setBundle(arguments);
        switchToView(getLoginView(), false);
    }

    /**
     * Same as the other overload but takes a ready-made Bundle; with a null Bundle setBundle is
     * skipped.
     */
    @Override
    public void showTaoLoginView(Bundle argument) {
        if (currentBaseContentView != null && (currentBaseContentView instanceof TaoLoginView || currentBaseContentView instanceof VTaoLoginView)) {
            return;
        }
        if (isHorizontalLayout()) {
            Bitmap backGroundBitmap = currentBaseContentView.getCacheDrawing();
            gameViewGroup.setBackGround(backGroundBitmap);
        }

        BaseContentView view = getLoginView();
        if (argument != null) {
            view.setBundle(argument);
        }
        switchToView(getLoginView(), false);
    }

    /**
     * The item is stored under data_ztcItem even when null. The background is cleared, unlike on
     * the horizontal login path, and updateBackground reaches switchToView as its back flag.
     */
    @Override
    public void showGuessLikeView(ZTCItem ztcItem, boolean updateBackground) {
        if (currentBaseContentView != null && (currentBaseContentView instanceof GuessLikeView || currentBaseContentView instanceof VGuessLikeView)) {
            return;
        }



        BaseContentView view = getGuessLikeView();
        Bundle argument = new Bundle();
        argument.putSerializable("data_ztcItem", ztcItem);
        view.setBundle(argument);

        if (gameViewGroup != null) {
            gameViewGroup.setBackGround(null);
        }

        switchToView(view, updateBackground);
    }

    /**
     * Returns false in every case. On key down while a play screen is current it restarts the
     * countdown at 35 s, so the overlay hides 35 s after the last key press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {


        TvBuyLog.d(TAG, "currentBaseContentView : " + currentBaseContentView + "dispatchKeyEvent ,  action  : " + event.getAction() + " ,keyCode : " + event.getKeyCode());

        /**
         * 游戏界面有按键时,重新计算自动消失的延迟时间
         */
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (currentBaseContentView instanceof HPlayGameView || currentBaseContentView instanceof VPlayGameView) {
                TvGameLog.e(TAG, "移除消息");
                handler.removeCallbacks(autoRunnable);
                TvGameLog.e(TAG, "发送消息");
                handler.postDelayed(autoRunnable, secondDelayTime);
            }
        }
        return false;
    }

    /**
     * Returns false only when nothing is shown, after calling disappear anyway. Otherwise it steps
     * back to the screen named by lastIndex, or calls disappear when that key is empty or absent
     * from viewList, as viewNull is on the first screen shown, and returns true in both cases.
     */
    @Override
    public boolean dispatchBackPress() {
        if (currentBaseContentView == null) {
            TvGameLog.i(TAG, "dispatchBackPress is disappear");
            disappear();
            return false;
        }

        //上一个界面的index
        String lastIndex = currentBaseContentView.lastIndex;

        if (TextUtils.isEmpty(lastIndex) || viewList == null) {
            TvGameLog.i(TAG, "dispatchBackPress view is null, disappear");
            disappear();
            return true;
        }

        BaseContentView lastView = viewList.get(lastIndex);
        if (lastView == null) {
            TvGameLog.i(TAG, "dispatchBackPress lastView is null, disappear");
            disappear();
            return true;
        }

        // Clears any snapshot background set on the login path, so the screen returned to is drawn
        // without it.
        if (gameViewGroup != null) {
            gameViewGroup.setBackGround(null);
        }

        switchToView(lastView, true);
        return true;
    }

    @Override
    public String getPlayGameId() {
        return gameId;
    }

    @Override
    public int getVerticalTopPadding() {
        return verticalTopPadding;
    }

    @Override
    public int getVerticalBottomPadding() {
        return verticalBottomPadding;
    }

    @Override
    public int getVerticalLeftPadding() {
        return verticalLeftPadding;
    }

    @Override
    public int getVerticalRightPadding() {
        return verticalRightPadding;
    }

    @Override
    public boolean isVerticalGravityRight() {
        return verticalGravityRight;
    }

    @Override
    public boolean isHorizontalLayout() {
        return mHorizontal;
    }

    /**
     * Returns -1 in horizontal layout. In vertical layout it returns dp_426 in pixels rounded half
     * up, so 639.5 becomes 640 and 639.4 becomes 639.
     */
    @Override
    public int getDisplayPixel() {
        //竖屏的Padding的默认值
        int designPad = 0;
        if (designWidth == 0) {
            designWidth = context.getResources().getDimension(R.dimen.dp_426);
        }

        if (mHorizontal) {
            designPad = -1;
        } else {
            designPad = (int) (designWidth + 0.5F);
        }
        return designPad;
    }

    public void setPlayGameId(String gameId) {
        this.gameId = gameId;
    }


    /**
     * Posted by initPlayGameView and dispatchKeyEvent. disappear removes every handler callback,
     * so a pending timer cannot fire after a dismissal.
     */
    private Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            TvGameLog.i(TAG, "tvtaoGame autoRunnable disappear");
            disappear();
        }
    };

    /**
     * Tears down in order: removes the current screen's views, cancels pending handler tasks,
     * notifies the listener, strips focus and background from the group, dismisses the dialog,
     * destroys each cached screen and empties the cache, then clears the image memory cache.
     * onDismiss fires even when nothing was shown, and the next show builds new screens, picking
     * up any orientation change.
     */
    @Override
    public void disappear() {
        TvGameLog.i(TAG, "tvtaoGame view disappear");
        if (currentBaseContentView != null) {
            gameViewTransfer.remove(currentBaseContentView).commit();
            currentBaseContentView = null;
        }

        // Also removes queued switch runnables, so a switch posted just before this does not show
        // the overlay again.
        if (handler != null) {
            //清除Handler
            handler.removeCallbacksAndMessages(null);
        }

        if (onGameStatusListener != null) {
            onGameStatusListener.onDismiss();
        }

        // The group stays inside its root view or dialog; prepareRootView turns focus back on at
        // the next switch.
        if (gameViewGroup != null) {
            gameViewGroup.clearFocus();
            gameViewGroup.setFocusable(false);
            gameViewGroup.setFocusableInTouchMode(false);
            gameViewGroup.clearAnimation();
            gameViewGroup.clearBackGround();
        }

        if (gameDialog != null) {
            if (gameDialog.isShowing()) {
                gameDialog.dismiss();
            }
        }
        // Every cached screen gets onDestroy, not only the current one; the map is cleared after
        // the loop so it is not changed while being iterated.
        if (viewList != null) {
            Iterator<String> iterator = viewList.keySet().iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                BaseContentView v = viewList.get(next);
                v.onDestroy();
            }
            viewList.clear();
        }

        ImageLoaderManager.getImageLoaderManager(context).clearMemoryCache();

    }


    /**
     * Changes the hierarchy of gameViewGroup's content frame directly, as soon as add or remove is
     * called; both need gameViewGroup, so prepareRootView must have run first.
     */
    private GameViewTransfer gameViewTransfer = new GameViewTransfer() {

        // Shared by all screens; remove saves each removed child's hierarchy state here, keyed by
        // view ids.
        private SparseArray<Parcelable> sparseArray = new SparseArray<Parcelable>();

        @Override
        public GameViewTransfer add(int index, BaseContentView view) {
            // The screen inflates its layout against the content frame without attaching it; a
            // null result fails at once.
            View addView = view.onCreateView(LayoutInflater.from(context), gameViewGroup.getContentGroup(), null);
            if (addView == null) {
                throw new RuntimeException(" view.onCreate return null");
            }
            // Gives each screen class a fixed id from the hash of its simple class name;
            // saveHierarchyState skips views that have no id.
            addView.setId(view.getClass().getSimpleName().hashCode());


            // The tag links the attached view back to the screen object that built it.
            addView.setTag(view);
            gameViewGroup.getContentGroup().requestFocus();
            // This overload takes width and height, so the screen fills the frame.
            gameViewGroup.getContentGroup().addView(addView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (!mHorizontal) {
                //如果不是水平
                //竖屏的背景固定不变
                gameViewGroup.setBackGround(null);
            }


            // Called after the view is attached, so the screen sees its view already in the
            // hierarchy.
            view.onViewCreated(addView, null);

            TvGameLog.i(TAG, "" + view + " is add");
            return this;
        }

        // Works on whatever children the content frame holds, not on a view taken from the
        // argument; the given screen is only told onDestroyView.
        @Override
        public GameViewTransfer remove(BaseContentView view) {
            FrameLayout contentGroup = gameViewGroup.getContentGroup();
            for (int i = 0; i < contentGroup.getChildCount(); i++) {
                View child = contentGroup.getChildAt(i);
                //保存界面的状态
                child.saveHierarchyState(sparseArray);
                contentGroup.removeView(child);
            }
            view.onDestroyView();
            TvGameLog.i(TAG, "" + view + " is remove");
            return this;
        }

        @Override
        public int commit() {
            return 0;
        }
    };


    @Override
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Also passes the model to UTAnalyUtils for statistics.
     */
    @Override
    public void setDeviceModel(String model) {
        this.model = model;
        UTAnalyUtils.setModel(model);
    }

    @Override
    public void setWindowsType(int windowsType) {
        this.windowsType = windowsType;
    }

    /**
     * Takes effect at the next prepareRootView; a group that already has a dialog as its parent is
     * not moved into this root view.
     */
    @Override
    public void setAttachView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    @Override
    public void setHoriBottomMargin(int horiBottomMargin) {
        this.horiBottomMargin = horiBottomMargin;
    }

    @Override
    public void setHoriLeftMargin(int horiLeftMargin) {
        this.horiLeftMargin = horiLeftMargin;
    }

    @Override
    public void setFloatLayerBackGround(int background) {
        this.background = background;
    }

    /**
     * Records the game id and reports a page view before showing the play screen; false means the
     * play screen records the screen being left as its predecessor.
     */
    @Override
    public void showGameView(String gameId, String pvName) {
        this.gameId = gameId;
        UTAnalyUtils.utUpdatePage(context, "biankanbianmai", pvName , null, null);
        initPlayGameView(null, false);
    }


    @Override
    public void setOnGameStatusListener(OnGameStatusListener onGameStatusListener) {
        this.onGameStatusListener = onGameStatusListener;
    }

    /**
     * Becomes true only once the posted switch has run, so it can still be false right after a
     * show call returns.
     */
    @Override
    public boolean isShowing() {
        return currentBaseContentView != null;
    }

    @Override
    public void setVerticalGravityRight(boolean verticalGravityRight) {
        this.verticalGravityRight = verticalGravityRight;
    }

    /**
     * Values above 24 are clamped to 24, so 30 is stored as 24 while 10 or a negative value is
     * stored as given; bottom padding follows the same rule, and left and right padding are not
     * clamped.
     */
    @Override
    public void setVerticalTopPadding(int verticalTopPadding) {
        if (verticalTopPadding > 24) {
            verticalTopPadding = 24;
        }
        this.verticalTopPadding = verticalTopPadding;
    }

    @Override
    public void setVerticalBottomPadding(int verticalBottomPadding) {
        if (verticalBottomPadding > 24) {
            verticalBottomPadding = 24;
        }
        this.verticalBottomPadding = verticalBottomPadding;
    }

    @Override
    public void setVerticalLeftPadding(int verticalLeftPadding) {
        this.verticalLeftPadding = verticalLeftPadding;
    }

    @Override
    public void setVerticalRightPadding(int verticalRightPadding) {
        this.verticalRightPadding = verticalRightPadding;
    }

    /**
     * Affects only screens built afterwards; screens already cached keep their variant until
     * disappear empties the cache.
     */
    @Override
    public void setOrientation(boolean mHorizontal) {
        this.mHorizontal = mHorizontal;
    }

    /**
     * Null until the first switch has run prepareRootView.
     */
    public View getContentView() {
        return gameViewGroup;
    }


    /**
     * 设置竖版的背景
     * @param verticalBackground
     */
    @Override
    public void setVerticalBackground(int verticalBackground) {
        this.verticalBackground = verticalBackground;
    }

    @Override
    public int getVerticalBackground() {
        return verticalBackground;
    }
}
