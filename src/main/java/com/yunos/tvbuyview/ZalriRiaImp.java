/*
 * Keeps one layer per host context and shows, one at a time, the goods pages the operations ask
 * for, either over the host's view or in a dialog. The operations and the pages reach the layer
 * only through the inner action, which reads and writes the same fields as the host's setters, so
 * settings take effect at the next showPage or placeLayer. showPage builds a page's view into one
 * reused FrameLayout, places it, restarts the auto-dismiss timer and reports the first appearance;
 * hideLayer undoes those steps and reports the dismissal. Item details come through requestDetail,
 * and the buying steps end in toasts or the login activity.
 */
package com.yunos.tvbuyview;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkRequest;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.listener.TvTaoUIListener;
import com.zalriria.common.ui.TvTaoLoginActivity;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.DeviceJudge;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.UTAnalyUtils;
import com.zalriria.common.util.UserManager;
import com.zalriria.tvgame.ZalriRiaGameImp;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.fragments.base.ContentFragment;
import com.yunos.tvbuyview.fragments.horizontal.ADVFragment;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.model.TBDetailResultV6;
import com.yunos.tvbuyview.request.RequestAddBag;
import com.yunos.tvbuyview.util.OneKeyAddBagGotoSkuViewUtils;
import com.yunos.tvbuyview.util.TvTaoSDKUri;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The watch-and-buy layer a host embeds (ZalriRiaBundle), one per host context (getDefault). Its
 * operations (the timeline, the image search) fetch goods and show them in the layer: over the
 * host's view (attachToView), or in a window of its own when none was given. The layer shows one
 * page at a time; back or the close button hides it, and so does the auto-dismiss time. The pages
 * reach the layer through its InnerDirectAction.
 * <p>
 * The item detail, SKU, address and pay pages are not in the sources (only some of their
 * presenters): showing details loads the item's details, the SKU choice records what it was for,
 * and the user is told to finish on the phone.
 */
public class ZalriRiaImp implements ZalriRiaBundle {

    private static final String TAG = "ZalriRiaImp";
    /**
     * Weak keys let a context be collected once the host drops it; entries are also removed in
     * onDestroy and when an activity used as a key is destroyed.
     */
    private static final WeakHashMap<Context, ZalriRiaImp> impMap = new WeakHashMap<>();
    /** The SDK's own full-screen pages that are open, which finishAllTaoActivity closes. */
    private static final List<WeakReference<Activity>> taoActivities = new ArrayList<>();
    /**
     * Set once the lifecycle callbacks are registered, so they are registered at most once per
     * process.
     */
    private static boolean tracking;

    /**
     * The host context: it inflates the pages, owns the dialog, and supplies the toasts and
     * resources.
     */
    private Context context;
    /**
     * Runs autoDismiss on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Left empty when no key is set, so getAppKey falls back to the shared constant.
     */
    private String appKey = "";
    private String title;
    /**
     * Used as the dialog's window type only when the context is not an Activity.
     */
    private int windowsType = WindowManager.LayoutParams.FIRST_SUB_WINDOW;
    private boolean horizontal = true;
    /**
     * ARGB black with alpha 0xCC, about 80% opaque.
     */
    private int horizontalBackgroundColor = 0xCC000000;
    private int verticalBackground;
    private int horiLeftMargin;
    private int horiBottomMargin;
    private int verticalTopPadding;
    private int verticalBottomPadding;
    private int verticalLeftPadding;
    private int verticalRightPadding;
    private boolean verticalGravityRight = true;
    /** The portrait layer's share of the screen width. */
    private float contentUIRatio = 0.3f;
    /**
     * Zero or less means no auto-dismiss timer is posted.
     */
    private int autoDismissDuration;
    private int floatLayerBackground;
    private boolean showCloseView;
    private boolean animation = true;
    /**
     * While true, showPage returns without showing anything.
     */
    private boolean disappear;
    private String model;
    private TvTaoUIListener uiListener;
    private OnFullScreenGameListener fullScreenGameListener;

    private ViewGroup hostView;
    private FrameLayout layer;
    private Dialog dialog;
    /**
     * The page whose view is in the layer now; closePage destroys it and clears this field.
     */
    private ContentFragment currentPage;
    private ADVBean advData;
    private TBDetailResultV6 skuDetail;
    /**
     * Recorded by showSkuDialog and showAuthTaoBaoPage, and handed back on a session-expired add
     * to bag.
     */
    private int typeAddBagOrBuy;
    /**
     * -1 until a page sets a list position.
     */
    private int intoDetailFromListPosition = -1;
    private String outerProgramId;
    private String programName;
    private String season;

    /**
     * Both operations are created lazily around the inner action and then reused.
     */
    private OperationTaoBao operationTaoBao;
    private OperationImageSearch operationImageSearch;
    /**
     * Has no members, so it is returned as it is.
     */
    private final OperationCustom operationCustom = new OperationCustom() {
    };

    /**
     * Posted by restartAutoDismiss; hides the layer with isTaobaoAuth false.
     */
    private final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            hideLayer(false);
        }
    };

    /**
     * Private: instances come only from getDefault.
     */
    private ZalriRiaImp(Context context) {
        this.context = context;
    }

    /** The layer of this context (the same one for the same context). */
    public static ZalriRiaImp getDefault(Context context) {
        if (context == null) {
            throw new RuntimeException("ZalriRiaBundle getDefault context == null");
        }
        // Called on every lookup, but registers the callbacks only once.
        trackTaoActivities(context);
        // Compares keys by identity; a matching entry whose value is null is dropped, and a new
        // layer is made below.
        Iterator<Map.Entry<Context, ZalriRiaImp>> iterator = impMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Context, ZalriRiaImp> entry = iterator.next();
            if (entry.getKey() == context) {
                ZalriRiaImp imp = entry.getValue();
                if (imp != null) {
                    return imp;
                }
                iterator.remove();
                break;
            }
        }
        // A context seen for the first time gets a new layer stored under it.
        ZalriRiaImp imp = new ZalriRiaImp(context);
        impMap.put(context, imp);
        return imp;
    }

    // ---------------------------------------------------------------- ZalriRiaBundle

    @Override
    public void attachToView(ViewGroup view) {
        // Null means the next placeLayer uses a dialog instead.
        hostView = view;
    }

    @Override
    public OperationTaoBao getOperationTabBao() {
        if (operationTaoBao == null) {
            operationTaoBao = new OperationTaoBaoImp(action);
        }
        return operationTaoBao;
    }

    @Override
    public OperationCustom getOperationCustom() {
        return operationCustom;
    }

    @Override
    public OperationImageSearch getOperationImageSearch() {
        if (operationImageSearch == null) {
            operationImageSearch = new OperationImageSearchImp(action);
        }
        return operationImageSearch;
    }

    @Override
    public void setWindowsType(int type) {
        windowsType = type;
    }

    @Override
    public void setOrientation(boolean isHorizontal) {
        horizontal = isHorizontal;
    }

    @Override
    public void setHorizontalBackgroundColor(int backgroundColor) {
        horizontalBackgroundColor = backgroundColor;
    }

    @Override
    public void setAppKey(String key) {
        // A null key becomes empty and is copied into the shared constant that other SDK code
        // reads.
        appKey = key == null ? "" : key;
        CommonConstans.appkey = appKey;
    }

    @Override
    public void setSubAppKey(String key) {
        // Stored only in the shared constant; a null key becomes empty there as well.
        CommonConstans.subAppkey = key == null ? "" : key;
    }

    @Override
    public void setVerticalBackground(int resId) {
        verticalBackground = resId;
    }

    @Override
    public void setTitle(String text) {
        title = text;
    }

    @Override
    public void setHoriLeftMargin(int marginStart) {
        horiLeftMargin = marginStart;
    }

    @Override
    public void setHoriBottomMargin(int marginBottom) {
        horiBottomMargin = marginBottom;
    }

    @Override
    public void setVerticalTopPadding(int top) {
        verticalTopPadding = top;
    }

    @Override
    public void setVerticalBottomPadding(int bottom) {
        verticalBottomPadding = bottom;
    }

    @Override
    public void setVerticalGravityRight(boolean bGravityRight) {
        verticalGravityRight = bGravityRight;
    }

    @Override
    public void setContentUIRatio(float ratio) {
        // getDisplayPixel multiplies the screen width by this value.
        contentUIRatio = ratio;
    }

    @Override
    public void setVerticalLeftPadding(int left) {
        verticalLeftPadding = left;
    }

    @Override
    public void setVerticalRightPadding(int right) {
        verticalRightPadding = right;
    }

    @Override
    public void setLowDeviceFlag(boolean lowDevice) {
        // Sets a process-wide flag, not one tied to this layer.
        DeviceJudge.setLowDevice(lowDevice);
    }

    @Override
    public void setAutoDismissDuration(int milliseconds) {
        // Takes effect at the next restartAutoDismiss, that is, at the next key press or page.
        autoDismissDuration = milliseconds;
    }

    @Override
    public void setOnUIStatusLister(TvTaoUIListener listener) {
        uiListener = listener;
    }

    @Override
    public void setFullScreenGameListener(OnFullScreenGameListener listener) {
        fullScreenGameListener = listener;
    }

    @Override
    public void userLogOut(LogoutCallback callback) {
        UserManager.logout(callback);
    }

    @Override
    public boolean isShowing() {
        // Once a dialog exists, its state decides; otherwise the layer counts as showing while it
        // has a parent.
        return layer != null && (dialog != null ? dialog.isShowing() : layer.getParent() != null);
    }

    @Override
    public void setFloatLayerBackground(int background) {
        floatLayerBackground = background;
    }

    @Override
    public void finishAllTaoActivity() {
        // Loops over a copy, skipping references already collected and activities already
        // finishing.
        synchronized (taoActivities) {
            for (WeakReference<Activity> reference : new ArrayList<>(taoActivities)) {
                Activity activity = reference.get();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public String getUserNick() {
        return UserManager.getNickName();
    }

    @Override
    public void clearMemory(boolean isClear) {
        // Only true clears the image loader's memory cache.
        if (isClear) {
            ImageLoaderManager.getImageLoaderManager(context).clearMemoryCache();
        }
    }

    @Override
    public void enableAnimation(boolean enable) {
        animation = enable;
    }

    @Override
    public void onDestroy() {
        // Hides the layer first, so a showing layer still reports onDismiss before it leaves the
        // map.
        hideLayer(false);
        impMap.remove(context);
        hostView = null;
    }

    @Override
    public void showCloseView(boolean isShow) {
        showCloseView = isShow;
    }

    /** true hides the layer and keeps it hidden until the host allows it again (false). */
    @Override
    public void disappear(boolean isDisappear) {
        // Hides before the flag is set; false only lifts the hold and shows nothing.
        if (isDisappear) {
            hideLayer(false);
        }
        disappear = isDisappear;
    }

    @Override
    public void setDeviceModel(String deviceModel) {
        model = deviceModel;
        // The layer keeps its own copy, which getZalriRiaGameImp passes to the game.
        UTAnalyUtils.setModel(deviceModel);
    }

    /** Opens what an SDK uri names (a venue page asks this through reflection). */
    private void showTvTaoViewForUri(String uri) {
        // Clears the hold so that the page named by the uri can show; a uri that cannot be parsed
        // is only logged.
        disappear = false;
        if (!TvTaoSDKUri.parse(action, uri)) {
            TvBuyLog.w(TAG, "can't open " + uri);
        }
    }

    // ---------------------------------------------------------------- the layer

    private void showPage(ContentFragment page) {
        if (disappear) {
            TvBuyLog.i(TAG, "layer is held hidden, page not shown");
            return;
        }
        // Built once and reused for every page; its key handling lives here.
        if (layer == null) {
            layer = new FrameLayout(context) {
                @Override
                public boolean dispatchKeyEvent(KeyEvent event) {
                    // Any key that reaches the layer restarts the timer, so the layer stays up
                    // while the user acts.
                    restartAutoDismiss();
                    // The page's views get the key first.
                    if (super.dispatchKeyEvent(event)) {
                        return true;
                    }
                    // An unhandled back key is consumed on both down and up, but only the up hides
                    // the layer, so one press hides it once.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            action.dispatchBackPress(true);
                        }
                        return true;
                    }
                    return false;
                }
            };
        }
        // Destroys the previous page before its replacement is built.
        closePage();
        currentPage = page;
        // The page's view is built directly with the layer as container, passing the page's
        // arguments, without any fragment transaction.
        View view = page.onCreateView(LayoutInflater.from(context), layer, page.getArguments());
        // With animation off, any animation already set on the view is cleared.
        if (!animation && view != null) {
            view.clearAnimation();
        }
        layer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Read before placeLayer, so onShow fires only when a hidden layer becomes shown, not when
        // a page is replaced.
        boolean wasShowing = isShowing();
        placeLayer();
        restartAutoDismiss();
        if (!wasShowing && uiListener != null) {
            uiListener.onShow();
        }
    }

    /** Puts the layer over the host's view (at the bottom, or at a side when portrait), else in a window. */
    private void placeLayer() {
        FrameLayout.LayoutParams params;
        // Landscape: a full-width strip at the bottom, as tall as its content, with the host's
        // margins.
        if (horizontal) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = horiLeftMargin;
            params.bottomMargin = horiBottomMargin;
            layer.setBackgroundColor(horizontalBackgroundColor);
            // Clears padding that a portrait placement may have left.
            layer.setPadding(0, 0, 0, 0);
        } else {
            // Portrait: a full-height column as wide as getDisplayPixel, on the right or the left.
            params = new FrameLayout.LayoutParams(action.getDisplayPixel(), ViewGroup.LayoutParams.MATCH_PARENT,
                    verticalGravityRight ? Gravity.RIGHT : Gravity.LEFT);
            // Zero means no resource, so the previous background stays.
            if (verticalBackground != 0) {
                layer.setBackgroundResource(verticalBackground);
            }
            layer.setPadding(verticalLeftPadding, verticalTopPadding, verticalRightPadding, verticalBottomPadding);
        }
        if (hostView != null) {
            // Added to the host's view the first time; after that only its params change.
            if (layer.getParent() == null) {
                hostView.addView(layer, params);
            } else {
                layer.setLayoutParams(params);
            }
        } else {
            // The dialog is built once, with the layer as its content; the dismiss listener
            // destroys the page even when the dialog is closed by something other than hideLayer.
            if (dialog == null) {
                dialog = new Dialog(context, com.zalriria.tvgame.R.style.tvtao_game_bundle_dialog);
                dialog.setContentView(layer);
                dialog.setOnDismissListener(d -> closePage());
            }
            Window window = dialog.getWindow();
            if (window != null) {
                // An Activity context keeps the dialog's default window type; other contexts get
                // windowsType.
                if (!(context instanceof Activity)) {
                    window.setType(windowsType);
                }
                // The dialog window takes the gravity and size that the layer would have over a
                // host view.
                window.setGravity(params.gravity);
                window.setLayout(params.width, params.height);
            }
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        // Focus lets key events reach the layer's dispatchKeyEvent.
        layer.requestFocus();
    }

    /**
     * Leaves the layer itself in place; only its page and child views go.
     */
    private void closePage() {
        if (currentPage != null) {
            currentPage.destroyView();
            currentPage = null;
        }
        if (layer != null) {
            layer.removeAllViews();
        }
    }

    /**
     * isTaobaoAuth is only passed on to the UI listener's onDismiss.
     */
    private void hideLayer(boolean isTaobaoAuth) {
        // Cancels the timer first, so a hidden layer is not hidden again later.
        handler.removeCallbacks(autoDismiss);
        // Read before anything is removed, so onDismiss fires only when the layer was actually
        // showing.
        boolean wasShowing = isShowing();
        closePage();
        // Detached only in host-view mode; in dialog mode the layer stays the dialog's content,
        // and dismissing the dialog hides it.
        if (layer != null && layer.getParent() instanceof ViewGroup && hostView != null) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (wasShowing && uiListener != null) {
            uiListener.onDismiss(isTaobaoAuth);
        }
    }

    /**
     * With 5000, the layer hides 5 s after the last key press or page shown; each call replaces
     * the pending run.
     */
    private void restartAutoDismiss() {
        handler.removeCallbacks(autoDismiss);
        if (autoDismissDuration > 0) {
            handler.postDelayed(autoDismiss, autoDismissDuration);
        }
    }

    /** Loads an item's details (the detail API) and hands them to the listener, null when there are none. */
    private void requestDetail(String itemId, final DetailListener listener) {
        // Calls the detail API, version 6.0, as a POST keyed by the item's number id.
        NetworkRequest request = new NetworkRequest();
        request.apiName = "mtop.taobao.detail.getdetail";
        request.apiVersion = "6.0";
        request.isPost = true;
        request.paramMap = new HashMap<>();
        request.paramMap.put("itemNumId", itemId);
        // Derived from the request object; the listener below does not read it.
        request.requestType = request.hashCode();
        AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int requestType, NetworkResponse response) {
                TBDetailResultV6 detail = null;
                try {
                    // Wraps the response in {"data": ...} so that Gson fills the result's data
                    // field.
                    detail = new Gson().fromJson("{\"data\":" + response.jsonData + "}", TBDetailResultV6.class);
                } catch (JsonParseException e) {
                    // A parse failure leaves the detail null, so the listener is still called
                    // once.
                    TvBuyLog.e(TAG, "detail of " + itemId + " is no JSON");
                }
                listener.onDetail(detail);
            }

            @Override
            public void onError(int requestType, NetworkResponse response) {
                TvBuyLog.e(TAG, "detail of " + itemId + " failed: " + response.errorCode + " " + response.errorMsg);
                // An error also reaches the listener, with null.
                listener.onDetail(null);
            }
        }, request);
    }

    private interface DetailListener {
        void onDetail(TBDetailResultV6 detail);
    }

    /** Keeps the SDK's own full-screen pages that are open, for finishAllTaoActivity. */
    private static synchronized void trackTaoActivities(Context context) {
        // Registers only when the application context is an Application, and only once.
        if (tracking || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        tracking = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Keeps only activities whose class name begins with the com.zalriria. prefix.
                if (activity.getClass().getName().startsWith("com.zalriria.")) {
                    synchronized (taoActivities) {
                        taoActivities.add(new WeakReference<>(activity));
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Any destroyed activity drops its own layer from the map, whether it is one of
                // the SDK's pages or not.
                impMap.remove(activity);
                synchronized (taoActivities) {
                    Iterator<WeakReference<Activity>> it = taoActivities.iterator();
                    while (it.hasNext()) {
                        Activity open = it.next().get();
                        // Also prunes references whose activities have been collected.
                        if (open == null || open == activity) {
                            it.remove();
                        }
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    // ---------------------------------------------------------------- what the pages ask of the layer

    private final InnerDirectAction action = new InnerDirectAction() {

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public String getAppKey() {
            // An empty key here falls back to the shared constant, which may have been set
            // elsewhere.
            return TextUtils.isEmpty(appKey) ? CommonConstans.appkey : appKey;
        }

        @Override
        public void setVideoInfo(String programId, String name, String programSeason) {
            outerProgramId = programId;
            programName = name;
            season = programSeason;
        }

        @Override
        public void setOrientation(boolean isVerticalScreen) {
            // The page passes "vertical"; the field stores the opposite.
            horizontal = !isVerticalScreen;
        }

        @Override
        public void setDisappear(boolean isDisappear) {
            // Sets the hold without hiding, unlike the public disappear(true).
            disappear = isDisappear;
        }

        @Override
        public void disappear(boolean isTaobaoAuth) {
            hideLayer(isTaobaoAuth);
        }

        @Override
        public void setAutoDismissDuration(int milliseconds) {
            autoDismissDuration = milliseconds;
        }

        @Override
        public void showGoodList(ADVBean advBean) {
            // Stored before showPage so that the page can read it through getADVData.
            advData = advBean;
            // the portrait goods list page is not in the sources: both orientations show this one
            showPage(ADVFragment.newInstance(context, this));
        }

        @Override
        public void showGoodDetail(final GoodItem goodItem) {
            // With no detail or no data, shows an error toast; otherwise keeps the detail for the
            // SKU step and toasts the title, taken from the detail or else from the goods item.
            requestDetail(goodItem.getTid(), new DetailListener() {
                @Override
                public void onDetail(TBDetailResultV6 detail) {
                    if (detail == null || detail.getData() == null) {
                        showDetailErrorPage();
                        return;
                    }
                    skuDetail = detail;
                    showMessage(Toast.LENGTH_LONG, context.getString(R.string.tvbuy_detail_on_phone,
                            detail.getData().getItem() == null ? goodItem.getTitle() : detail.getData().getItem().getTitle()));
                }
            });
        }

        @Override
        public void showTvGame(String gameId) {
            // Hides the layer before the game view opens.
            hideLayer(false);
            getZalriRiaGameImp().showGameView(gameId, "hfgame");
        }

        @Override
        public ZalriRiaGameImp getZalriRiaGameImp() {
            // Copies the layer's current settings into the game on every call, so the game matches
            // the layer.
            ZalriRiaGameImp game = ZalriRiaGameImp.getDefault(context);
            game.setAttachView(hostView);
            game.setAppKey(getAppKey());
            game.setDeviceModel(model);
            game.setWindowsType(windowsType);
            game.setOrientation(horizontal);
            game.setHoriLeftMargin(horiLeftMargin);
            game.setHoriBottomMargin(horiBottomMargin);
            game.setVerticalGravityRight(verticalGravityRight);
            game.setVerticalTopPadding(verticalTopPadding);
            game.setVerticalBottomPadding(verticalBottomPadding);
            game.setVerticalLeftPadding(verticalLeftPadding);
            game.setVerticalRightPadding(verticalRightPadding);
            // Zero values are skipped, so the game keeps its own backgrounds.
            if (floatLayerBackground != 0) {
                game.setFloatLayerBackGround(floatLayerBackground);
            }
            if (verticalBackground != 0) {
                game.setVerticalBackground(verticalBackground);
            }
            return game;
        }

        @Override
        public ADVBean getADVData() {
            return advData;
        }

        @Override
        public boolean isShowCloseView() {
            return showCloseView;
        }

        @Override
        public int getDisplayPixel() {
            // A 1920-pixel-wide screen at the 0.3 default gives 576.
            return (int) (context.getResources().getDisplayMetrics().widthPixels * contentUIRatio);
        }

        @Override
        public int getFloatLayerBackground() {
            return floatLayerBackground;
        }

        @Override
        public void showMessage(int type, String msg) {
            if (!TextUtils.isEmpty(msg)) {
                // Empty messages are ignored; any type other than LENGTH_LONG shows a short toast.
                Toast.makeText(context, msg, type == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void showReDirectDialog() {
            showMessage(Toast.LENGTH_LONG, context.getString(R.string.tvbuy_buy_on_phone));
        }

        @Override
        public void showDetailErrorPage() {
            showMessage(Toast.LENGTH_SHORT, context.getString(R.string.tvbuy_detail_error));
        }

        @Override
        public void showSkuDialog(int type) {
            // Records whether the choice was for the bag or for buying.
            typeAddBagOrBuy = type;
            // the SKU page is not in the sources: the choice is made on the phone
            showMessage(Toast.LENGTH_LONG, context.getString(R.string.tvbuy_sku_on_phone));
        }

        @Override
        public TBDetailResultV6 getSkuDetail() {
            return skuDetail;
        }

        @Override
        public int getTypeAddBagOrBuy() {
            return typeAddBagOrBuy;
        }

        @Override
        public void businessAddBag(final String itemId, final int quantity, final String skuId, final String exParams) {
            // Success gives a toast; an expired session opens the login with the recorded type;
            // any other error gives a failure toast.
            AlibcMtop.getInstance().sendRequest(new NetworkClient.NetworkRequestListener() {
                @Override
                public void onSuccess(int requestType, NetworkResponse response) {
                    showMessage(Toast.LENGTH_SHORT, context.getString(R.string.tvbuy_add_bag_success));
                }

                @Override
                public void onError(int requestType, NetworkResponse response) {
                    if ("FAIL_SYS_SESSION_EXPIRED".equals(response.errorCode)) {
                        showAuthTaoBaoPage(itemId, quantity, skuId, exParams, typeAddBagOrBuy);
                    } else {
                        showMessage(Toast.LENGTH_SHORT, context.getString(R.string.one_key_add_bag_fail));
                    }
                }
            }, new RequestAddBag(itemId, quantity, skuId, exParams));
        }

        @Override
        public void businessOneKeyAddBag(GoodItem goodItem) {
            // Inside the listener, this would be the listener, so the action is captured here.
            final InnerDirectAction self = this;
            requestDetail(goodItem.getTid(), new DetailListener() {
                @Override
                public void onDetail(TBDetailResultV6 detail) {
                    // The detail is stored and passed on even when it is null.
                    skuDetail = detail;
                    OneKeyAddBagGotoSkuViewUtils.getInstance().gotoSkuView(detail, self);
                }
            });
        }

        @Override
        public void showAuthTaoBaoPage(String itemId, int quantity, String skuId, String exParams, int type) {
            // The type is recorded before the login starts, so it is still there afterwards.
            typeAddBagOrBuy = type;
            // the layer's own login page goes on with the buy, which is not in the sources: the
            // full-screen login signs the user in
            Intent intent = new Intent(context, TvTaoLoginActivity.class);
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }

        @Override
        public void showFinalPay(String submitData, String totalPrice, String extra1, String extra2) {
            // the pay page is not in the sources
            showReDirectDialog();
        }

        @Override
        public void dispatchBackPress(boolean byKey) {
            // Hides the layer whether or not a key caused the call.
            hideLayer(false);
        }

        @Override
        public int getIntoDetailFromListPosition() {
            return intoDetailFromListPosition;
        }

        @Override
        public void setIntoDetailFromListPosition(int position) {
            intoDetailFromListPosition = position;
        }
    };
}
