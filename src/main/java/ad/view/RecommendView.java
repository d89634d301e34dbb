/*
 * Draws the exit dialog's content: a dimmed backdrop, a rounded background image, a title, exit
 * and cancel buttons, and a fixed grid of six RecommendItemView cells in two rows of three.
 * setRecommendAppData stores the app list in the static recommendList and fills the six cells in
 * order. While the view exists, a package-added receiver on the application context watches
 * installs. When a listed app is installed, the receiver moves that app to the end of the list and
 * rebinds the cells. onDetachedFromWindow unregisters the receiver and clears the manager's
 * exit-or-splash-showing flag.
 */
package ad.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ant.downloader.DownloadManager;
import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ad.sdk.core.util.DrawableFactory;
import ad.sdk.core.util.ScreenScaler;
import ad.widget.RecommendItemView;

import adsdk.core.ad.ui.widget.AdView;

/**
 * 退出弹窗
 */

public class RecommendView extends AdView {

    /**
     * Scaled sizes are computed once, at class load, from ScreenScaler's singleton. They give the
     * gap before each column, the grid's side padding and the extra gap between rows.
     */
    public static final int itemLeftMargin = ScreenScaler.getInstance().scaleSize(45);
    public static final int horizontalPadding = ScreenScaler.getInstance().scaleSize(70);
    public static final int rowTopGap = ScreenScaler.getInstance().scaleSize(24);
    /**
     * Static, so one list is shared by every RecommendView and by each receiver.
     * setRecommendAppData replaces it and clearRecommendData nulls it.
     */
    public static List<AdItem> recommendList;
    public List<RecommendItemView> itemViews = new ArrayList<>();
    public ImageView backgroundImage;
    public TextView exitButton;
    public TextView cancelButton;
    public TextView titleText;
    public FrameLayout itemContainer;
    public FrameLayout.LayoutParams itemParams;
    /**
     * itemParams and currentItem end up holding only the last cell built in initView, while
     * itemViews keeps all six cells in index order.
     */
    public RecommendItemView currentItem;
    public PackageAddedReceiver packageReceiver;

    public RecommendView(Context context) {
        this(context, null);
    }

    public RecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @Override
    public void initView(Context context) {
        // 预先解码背景图
        try (InputStream bgStream = context.getAssets().open("app_recom_ad_bg.png")) {
            Drawable.createFromStream(bgStream,
                    "app_recom_ad_bg.png");
        } catch (Exception e) {
        }
        DownloadManager.getInstance(getContext());
        backgroundImage = new ImageView(context);
        // Mostly opaque black dims whatever lies behind the dialog.
        setBackgroundColor(0xcc000000);
        RelativeLayout.LayoutParams params = ScreenScaler.getInstance().createLayoutParams(480, 200, 960, 540);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        backgroundImage.setLayoutParams(params);
        // 图片加载
        loadBackground();
        addView(backgroundImage);

        // title
        titleText = new TextView(context);
        RelativeLayout.LayoutParams params1 = ScreenScaler.getInstance().createLayoutParams(824, 226, -2, -2);
        titleText.setLayoutParams(params1);
        titleText.setTextSize(ScreenScaler.getInstance().scaleTextSize(34));
        titleText.setTextColor(Color.WHITE);
        titleText.setText("为您推荐以下应用");
        addView(titleText);

        // exit button
        exitButton = createButton(ScreenScaler.getInstance().createLayoutParams(580, 790, 280, 80), "退出");
        exitButton.setId(0x00000000);
        addView(exitButton);

        // cancel button
        cancelButton = createButton(ScreenScaler.getInstance().createLayoutParams(1060, 790, 280, 80), "再逛逛");
        cancelButton.setId(0x00111111);
        addView(cancelButton);
        // items：6个应用
        itemContainer = new FrameLayout(getContext());
        // params
        RelativeLayout.LayoutParams params2 = ScreenScaler.getInstance().createLayoutParams(480, 282, 960, 424);
        itemContainer.setLayoutParams(params2);
        itemContainer.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        addView(itemContainer);
        // add
        for (int i = 0; i < 6; i++) {
            itemParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            currentItem = new RecommendItemView(getContext());
            if (i < 3) {
                itemParams.setMargins(itemLeftMargin + i *
                        (ScreenScaler.getInstance().scaleSize(190) + itemLeftMargin * 2), 0, 0, 0);
            } else {
                itemParams.setMargins(itemLeftMargin +
                        (i - 3) * (ScreenScaler.getInstance().scaleSize(190) + itemLeftMargin * 2), ScreenScaler
                        .getInstance().scaleSize(200) + rowTopGap, 0, 0);
            }
            currentItem.setLayoutParams(itemParams);
            itemContainer.addView(currentItem);
            itemViews.add(i, currentItem);
        }
        // Registered from initView, so each constructed view registers once. onDetachedFromWindow
        // is the only place that unregisters it.
        packageReceiver= new PackageAddedReceiver();
        registerPackageReceiver(packageReceiver);
    }

    /**
     * 刷新应用
     */
    private static void refreshItems(RecommendView recommendView) {
        // Static entry point the inner receiver uses to rebind a given view.
        recommendView.bindItems();
    }

    /**
     * 文字颜色
     */
    private ColorStateList createTextColors() {
        // ColorStateList picks the first matching state set. Selected or focused gives opaque
        // black, and the empty set matches everything else with translucent white.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_focused},
                new int[0]
        };
        int[] colors = new int[]{
                0xFF000000,
                0xFF000000,
                0x99ffffff
        };
        return new ColorStateList(states, colors);
    }

    /**
     * text button
     */
    private TextView createButton(RelativeLayout.LayoutParams params, String text) {
        TextView button = new TextView(getContext());
        button.setTextColor(createTextColors());
        button.setLayoutParams(params);
        button.setText(text);
        button.setTextSize(ScreenScaler.getInstance().scaleTextSize(32));
        button.setGravity(Gravity.CENTER);
        Drawable background = DrawableFactory.createStateDrawable(DrawableFactory.createBorder(getContext(),
                0xff000000, 8, 0xffffffff, 4, 0xffffffff,
                ScreenScaler.getInstance().scaleSize(40)), DrawableFactory.createRoundRect(0xff3c4046, ScreenScaler.getInstance().scaleSize(40
        )));
        button.setBackgroundDrawable(background);
        return button;
    }

    /**
     * 绑定数据
     */
    private void bindItems() {
        // Reads indexes 0 to 5 every time, so recommendList needs at least six items; items past
        // the sixth are not shown.
        for (int i = 0; i < 6; i++) {
            itemViews.get(i).setData(recommendList.get(i));
        }
    }

    /**
     * 背景
     */
    public void loadBackground() {
        if (backgroundImage != null) {
            // A failure to read or decode the asset is swallowed, leaving the image empty. Corners
            // are rounded with a scaled radius of 6.
            try (InputStream bgStream = getContext().getAssets().open("app_recom_ad_bg.png")) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(),
                                bgStream);
                circularBitmapDrawable.setCornerRadius(ScreenScaler.getInstance().scaleSize(6));
                circularBitmapDrawable.setAntiAlias(true);
                backgroundImage.setImageDrawable(circularBitmapDrawable);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 清除
     */
    public void clearRecommendData() {
        // Clears the shared list in place before dropping the reference, so any other holder of
        // the same list object sees it empty too.
        if (recommendList != null) {
            recommendList.clear();
            recommendList = null;
        }
    }

    public TextView getBtCancel() {
        return cancelButton;
    }

    public TextView getBtExit() {
        return exitButton;
    }

    /**
     * 移除
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters on the same application context used in registerPackageReceiver, then marks
        // the exit or splash ad as no longer showing.
        DalsariaAdManager.getInstance().getApplicationContext().unregisterReceiver(packageReceiver);
        DalsariaAdManager.getInstance().setExitOrSplashShowing(false);
    }

    /**
     * 设置应用数据
     */
    public void setRecommendAppData(List<AdItem> adItems) {
        // Stores the caller's list object itself, so the receiver's reordering and
        // clearRecommendData act on that same list.
        recommendList = adItems;
        bindItems();
    }

    public void registerPackageReceiver(PackageAddedReceiver packageReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);// 安装应用的广播
        filter.addDataScheme("package");// 必须要有此行，否则无法收到广播
        DalsariaAdManager.getInstance().getApplicationContext().registerReceiver(packageReceiver,
                filter);
    }

    public class PackageAddedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //接收安装应用的广播
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                String newPackageName=intent.getDataString();
                // The data string has the form package:name, so everything after the first colon
                // is the package name.
                newPackageName=newPackageName.substring(newPackageName.indexOf(":") + 1);
                // Does nothing once clearRecommendData has nulled the list.
                if (recommendList!=null&&recommendList.size()>0){
                    for (AdItem recommendApp :recommendList){
                        if (recommendApp.getPackageName().equals(newPackageName)) {
                            //删除已安装应用的存储记录
                            DownloadManager.getInstance(getContext()).deleteDownloadEntry(true,recommendApp.getPackageName());
                            // Moves the newly installed app to the end and stops the loop right
                            // after the list changes. Example: A, B, C, D, E, F, G with B
                            // installed becomes A, C, D, E, F, G, B, and the cells then show A and
                            // C through G.
                            recommendList.remove(recommendApp);
                            recommendList.add(recommendApp);
                            refreshItems(RecommendView.this);
                            break;
                        }
                    }
                }
            }
        }
    }
}
