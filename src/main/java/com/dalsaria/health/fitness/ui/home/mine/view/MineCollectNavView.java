/*
 * A focusable tile that leads to the full collection list. In its populated state a click opens
 * AllCollectActivity; in its empty state the tile only shakes at the left key. Focus changes swap
 * the background colour, icon and title colour, and scale the tile by 1.05. setType picks the
 * state, sets the title and posts a show report two seconds later, and rebinding or detaching
 * cancels a report that has not yet run. Both the show and click reports send the statisticsParams
 * held by the base view.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivity;
import android.content.Context;

import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

public class MineCollectNavView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {
    private FitImageView iconView;
    private FitTextView titleView;
    /**
     * True for the populated state. It decides whether a click opens the list and whether the left
     * key is passed on.
     */
    private boolean showAll = true;
    /**
     * The pending show report, kept so that setType and onDetachedFromWindow can remove it before
     * it fires.
     */
    private Runnable reportRunnable;

    public MineCollectNavView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGonSize(410, 646);
        inflateLayout(R.layout.layout_home_mine_collect_nav);
        setOnBaseItemViewListener(this);
        iconView = (FitImageView) findViewById(R.id.layout_home_mine_collect_nav_icon);
        titleView = (FitTextView) findViewById(R.id.layout_home_mine_collect_nav_title);
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item), DimenUtil.scaleY(20)));
    }

    @Override
    public void onFocusGained() {
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item_focused), DimenUtil.scaleY(20)));
        iconView.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.home_bottom_nav_icon_like_p));
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_title_text_focused));
        AnimationHelper.expand(this, 1.05f);
    }

    @Override
    public void onFocusLost() {
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.bg_item), DimenUtil.scaleY(20)));
        iconView.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.home_bottom_nav_icon_like_n));
        titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.item_title_text));
        AnimationHelper.shrink(this, 1.05f);
    }

    @Override
    public boolean onLeftKey() {
        // In the empty state the left key shakes the tile and is consumed, so focus stays here.
        if (!showAll) {
            AnimationHelper.shakeHorizontal(this);
            return true;
        }
        return super.onLeftKey();
    }

    @Override
    public boolean onRightKey() {
        // The right key is always consumed with a shake, so focus never leaves this tile to the
        // right.
        AnimationHelper.shakeHorizontal(this);
        return true;
    }

    @Override
    public boolean dispatchItemClick() {
        // Only the populated state opens the list and reports the click, while the base dispatch
        // runs in both states.
        if (showAll) {
            AllCollectActivity.start(getContext());
            StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", statisticsParams);
        }
        return super.dispatchItemClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending report stops a show event for a tile that leaves the window within
        // the two-second wait.
        removeCallbacks(reportRunnable);
    }

    public void setType(boolean showAll) {
        this.showAll = showAll;
        if (this.showAll) {
            titleView.setText("全部收藏");
        } else {
            titleView.setText("暂无收藏");
        }
        // Cancelling first leaves at most one pending report per rebind. For example, two binds 1
        // s apart yield a single report 2 s after the second.
        removeCallbacks(reportRunnable);
        reportRunnable = () -> StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
        postDelayed(reportRunnable, 2000);
    }
}
