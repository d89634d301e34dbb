/*
 * Shows a rotating banner in which each roll-image item drives one indicator dot, and selecting a
 * dot swaps in that item's background image, tag image and animated foreground picture.
 * setListData chooses between two modes. In single-item mode the dots are hidden and the
 * foreground image takes focus itself. In multi-item mode the dot list is filled and an Rx
 * interval advances the selection every 5 seconds. currentItem is the shared state that clicks and
 * statistics read, and it is set either by the selection listener or by single-item binding. The
 * left and right keys wrap the selection at the ends and restart the timer, and attaching or
 * detaching restarts or disposes it.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 轮播图
 */

public class BannerView extends BaseItemView {

    private ShadowLayout shadowLayout;
    private FitImageView backgroundImage;
    private FitImageView focusImage;
    private FitHorizontalRecyclerView dotRecycler;
    private List<HomeCommonRollImageItem> items;
    /**
     * Adapter for the indicator dots; it is built once in initIndicatorList and given the item
     * list in setListData.
     */
    private com.wangjie.seizerecyclerview.f.c<HomeCommonRollImageItem> itemAdapter;
    private FitView frameView;
    /**
     * Item currently on screen; null until a dot is selected or a single item is bound, and read
     * by dispatchItemClick and both statistics methods.
     */
    private HomeCommonRollImageItem currentItem;
    /**
     * True when the list holds exactly one item; key presses then shake the banner instead of
     * moving, and attaching does not restart the roll.
     */
    private boolean singleItem = false;
    /**
     * Handle to the auto-roll interval; null until startAutoRoll first subscribes, and
     * restartAutoRoll does nothing while it is null.
     */
    private Disposable rollTimer;
    /**
     * Dot last painted in the selected color, kept so the next selection can repaint it in the
     * normal color.
     */
    private View selectedView;

    public BannerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Configures the dot list with one view type for every item and installs the selection
     * listener that updates the whole banner display.
     */
    private void initIndicatorList() {
        dotRecycler.setHorizontalSpacing(DimenUtil.scale(20));
        itemAdapter = new com.wangjie.seizerecyclerview.f.c<>();
        // Every item maps to the same type key, and that key must match the one registered just
        // below.
        itemAdapter.setItemTypeGetter(homeCommonRollImageItem -> -214340);

        itemAdapter.registerViewHolderOwner(-214340, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup viewGroup) {
                return new HomeCommonRollImageHolder(viewGroup.getContext(), itemAdapter, BannerView.this);
            }
        });

        // The tracker wraps the adapter and is what the RecyclerView uses as its adapter, while
        // the inner adapter is still attached to the same view.
        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(itemAdapter);
        itemAdapter.attachToRecyclerView(dotRecycler);
        dotRecycler.setAdapter(seizeHolderTracker);
        // Runs on every selection change, whether it comes from keys, the timer or
        // setSelectedPosition. The position indexes straight into items, so the dot list and items
        // must have the same length.
        dotRecycler.setOnChildSelectedListener((parent, view, position, id) -> {
            if (!CollectionUtils.isEmpty(items)) {
                currentItem = items.get(position);
                // Repaints the previous dot in the normal color before marking the new one;
                // selectedView is null on the first selection.
                if (selectedView != null) {
                    selectedView.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(parent.getContext(), R.color.banner_indicator)));
                }
                selectedView = view;
                selectedView.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(parent.getContext(), R.color.banner_indicator_selected)));
                // The background is requested at the adapted width for 1760, the banner's design
                // width set in initViews.
                ImageLoader.load(ImageLoader.resizeUrl(currentItem.getBgPic(), ResourceUtil.getAdaptedWidth(1760)), backgroundImage);
                bindTagImage(currentItem.getIsAI(), currentItem.getCourseVip() );
                // An item without a foreground picture clears and hides the view, so the previous
                // item's picture does not linger.
                if (StringUtils.isEmpty(currentItem.getPic())) {
                    focusImage.setImageDrawable(null);
                    focusImage.setVisibility(View.GONE);
                } else {
                    focusImage.setVisibility(View.VISIBLE);
                    // Pivot at the bottom centre, so the shrink and regrow stay anchored to the
                    // bottom edge.
                    focusImage.setPivotX(focusImage.getWidth() / 2.0f);
                    focusImage.setPivotY(focusImage.getHeight());
                    focusImage.animate().alpha(0.0f).setDuration(300).start();
                    // Fades out and shrinks to 92% over 300 ms, then loads the new picture, fades
                    // it in over 150 ms and grows it back over 300 ms. The end action reads
                    // currentItem when it runs, so if the selection changes during the fade-out,
                    // the newest item's picture is loaded.
                    focusImage.animate().scaleX(0.92f).scaleY(0.92f).setDuration(300).withEndAction(() -> {
                        ImageLoader.load(currentItem.getPic(), focusImage, -1, false);
                        focusImage.animate().alpha(1.0f).setDuration(300 / 2).start();
                        focusImage.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
                    }).start();
                }
            }
        });
    }

    /**
     * Sizes the banner at 1760 by 523 design units, inflates the layout and looks up its children.
     * The banner itself is not focusable, so focus lands on the dots or, in single-item mode, on
     * the foreground image.
     */
    private void initViews() {
        setGonSize(1760, 523);
        inflateLayout(R.layout.view_banner);
        // Lets children draw outside their bounds so that scaled dots and shadows are not cut off.
        setClipChildren(false);
        setClipToPadding(false);
        setFocusable(false);
        setGonMarginLeft(80);

        frameView = ((FitView) findViewById(R.id.view_home_common_one_item_bg_view));
        frameView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg),
                ImageOptions.getCornerRadius()));

        shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_one_item_shadow_layout);
        shadowLayout.setRect(true);
        backgroundImage = ((FitImageView) findViewById(R.id.bg_iv));
        focusImage = ((FitImageView) findViewById(R.id.img_iv));
        dotRecycler = ((FitHorizontalRecyclerView) findViewById(R.id.dot_rv));

        // Must run after dotRecycler has been looked up, because it configures that view.
        initIndicatorList();
        // tagImage comes from the base class; only its top margin is changed here, to 43 scaled
        // units.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tagImage.getLayoutParams();
        lp.topMargin = DimenUtil.scale(43);
        tagImage.setLayoutParams(lp);

    }

    /**
     * Restarts the timer only if one was started before; a banner that never started rolling stays
     * still.
     */
    private void restartAutoRoll() {
        if (rollTimer != null) {
            rollTimer.dispose();
            startAutoRoll();
        }
    }

    /**
     * Disposes any running timer first, so at most one interval drives the dots. With no items it
     * returns and leaves the disposed handle in the field.
     */
    private void startAutoRoll() {
        if (rollTimer != null) {
            rollTimer.dispose();
        }
        if (CollectionUtils.isEmpty(items)) {
            return;
        }
        // The first tick comes at 5 s and then every 5 s. Ticks are skipped while items is empty
        // and are moved to the main thread before they touch the list.
        rollTimer = Observable.interval(5L, 5L, TimeUnit.SECONDS)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .filter((Predicate<Long>) tick -> !CollectionUtils.isEmpty(items))
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .doOnNext((Consumer<Long>) tick -> {
                    // Wraps around after the last dot: with 4 items, position 3 becomes (3 + 1) %
                    // 4 = 0.
                    dotRecycler.setSelectedPosition(((dotRecycler.getSelectedPosition() + 1) % items.size()));
                }).subscribe();
    }

    @Override
    public boolean onLeftKey() {
        // With one item, the banner shakes and the key is consumed.
        if (singleItem) {
            AnimationHelper.shakeHorizontal(this);
            return true;
        }
        // Restarts the 5 s countdown so the timer does not move the selection right after a key
        // press. At position 0 the selection jumps to the last dot and the key is consumed;
        // otherwise the method returns false and leaves the key unhandled.
        restartAutoRoll();
        if (dotRecycler.getSelectedPosition() == 0) {
            dotRecycler.setSelectedPosition(items.size() - 1);
            return true;
        }
        return false;
    }

    @Override
    public boolean dispatchItemClick() {
        // Needs currentItem to be set. Only an item with a jump config is routed and reported to
        // both statistics channels; the base click handling runs in either case.
        if (currentItem.getJumpConfig() != null) {
            //dbjs 统计
            DeepLinkRouter.routeTo(getContext(), currentItem.getJumpConfig().getLink());
            StatisticsHttpManagerOut.getInstance()
                    .reportEvent("dbjs_home_nav", "click", System.currentTimeMillis(),
                            getStatisticsArrayMap());
            reportClickEvent();
        }
        return super.dispatchItemClick();
    }

    @Override
    public boolean onRightKey() {
        // Mirrors onLeftKey: with one item it shakes, and at the last dot it wraps to position 0
        // and consumes the key.
        if (singleItem) {
            AnimationHelper.shakeHorizontal(this);
            return true;
        }
        restartAutoRoll();
        if (dotRecycler.getSelectedPosition() == (items.size() - 1)) {
            dotRecycler.setSelectedPosition(0);
            return true;
        }
        return false;
    }

    /**
     * 统计参数
     */
    public android.support.v4.util.ArrayMap<String, String> getStatisticsArrayMap() {
        // Builds the click parameters from currentItem and its tab. content_position is the item's
        // index in items, so the third banner gives "2".
        android.support.v4.util.ArrayMap<String, String> map = new android.support.v4.util.ArrayMap<String, String>();
        map.put("function", "nav_content");
        map.put("nav_id", "" + currentItem.getTabItemEntity().getId());
        map.put("nav_name", currentItem.getTabItemEntity().getTitle());
        map.put("nav_position", currentItem.getTabItemEntity().getPosition());
        map.put("row_id", currentItem.getRowId());
        map.put("model_position", currentItem.getModelPos());
        map.put("content_position", String.valueOf(items.indexOf(currentItem)));
        map.put("content_id", String.valueOf(currentItem.getContentId()));
        map.put("content_name", currentItem.getTitle());
        map.put("cid", currentItem.getContentTypeId());
        map.put("cid_name", currentItem.getContentTypeName());
        map.put("source", currentItem.getContentSource());
        return map;
    }

    public void reportClickEvent() {
        // Builds a smaller parameter set for the analytics event. content_id is stored as its raw
        // value here, not converted to a string as in getStatisticsArrayMap.
        Map map = new HashMap<>();
        map.put("nav_id", "" + currentItem.getTabItemEntity().getId());
        map.put("nav_name", currentItem.getTabItemEntity().getTitle());
        map.put("content_id", currentItem.getContentId());
        map.put("content_name", currentItem.getTitle());
        map.put("source", currentItem.getContentSource());
        AnalyticsHelper.onEvent("nav_content_click", map);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rolling on reattach in multi-item mode; this relies on restartAutoRoll doing
        // nothing until setListData has started a timer.
        if (!singleItem) {
            restartAutoRoll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks while detached. The handle stays non-null, so the next attach restarts
        // the roll.
        if (rollTimer != null) {
            rollTimer.dispose();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Branches on the view's class. A FitImageView, the single-item foreground image, grows by
        // 5% and shows the shadow; a FitView gets the dot focus look.
        if (v instanceof FitImageView) {
            if (hasFocus) {
                ///切换图和小圆点的焦点逻辑
                AnimationHelper.expand(focusImage, 1.05f);
                shadowLayout.showShadow(true);
            } else {
                AnimationHelper.shrink(focusImage, 1.05f);
                shadowLayout.showShadow(false);
            }
            //小圆点的焦点效果
        } else if (v instanceof FitView) {
            if (hasFocus) {
                v.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(v.getContext(), R.color.focus_bg)));
                // The focused dot turns the focus color and scales to 1.4 over 320 ms; losing
                // focus scales it back over 160 ms.
                v.animate().scaleY(1.4f).scaleX(1.4f).setDuration(320).start();
                shadowLayout.showShadow(true);
            } else {
                v.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(v.getContext(), R.color.banner_indicator)));
                v.animate().scaleY(1f).scaleX(1f).setDuration(160).start();
                // Hides the shadow 50 ms later, and only if focus has not moved to another dot, so
                // stepping between dots keeps the shadow on.
                new Handler().postDelayed(() -> {
                    //兼容处理
                    if (dotRecycler != null
                            && shadowLayout != null
                            && !dotRecycler.hasFocus()) {
                        shadowLayout.showShadow(false);
                    }
                }, 50);
            }
        }
    }


    /**
     * Requires a non-null list. With one item, the images load directly and no timer starts. With
     * two or more, the dots are filled and rolling starts. An empty list takes the multi-item path
     * with a zero-width dot row and no timer.
     */
    public void setListData(List<HomeCommonRollImageItem> rollImageList) {
        this.items = rollImageList;

        if (items.size() == 1) {
            singleItem = true;
            dotRecycler.setVisibility(GONE);
            focusImage.setFocusable(true);
            focusImage.setOnFocusChangeListener(this);
            currentItem = items.get(0);
            // Images load directly without the selection animation, because with the dots hidden
            // no selection event occurs.
            ImageLoader.load(currentItem.getBgPic(), backgroundImage, -1, false);
            ImageLoader.load(currentItem.getPic(), focusImage, -1, false);
            bindTagImage(currentItem.getIsAI(), currentItem.getCourseVip());
            return;
        }

        singleItem = false;
        focusImage.setFocusable(false);
        dotRecycler.setVisibility(VISIBLE);
        // The dot row width is 36 design units per item, so 5 items pass 180 to DimenUtil.scale.
        dotRecycler.setGonWidth(DimenUtil.scale(items.size() * 36));
        itemAdapter.setList(items);
        itemAdapter.notifyDataSetChanged();
        startAutoRoll();
    }

}
