/*
 * Draws two seven-day bar charts for the logged-in user, one of calories and one of training
 * minutes, in adjacent horizontal lists. setData takes the last seven days of user.getKcalDataList
 * and computes each day's bar heights on a 220 scale. It then hides the view when no shown day has
 * any minutes, or otherwise hands the days to both adapters. Both lists show the same DayTrainData
 * objects, each drawn by a DayTrainColumnHolder flagged for calories or minutes. Key handling and
 * selection listeners let focus cross between the two lists at their inner ends.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.List;

public class TrainChartView extends FitRelativeLayout {


    private FitHorizontalRecyclerView kcalRecyclerView;
    private FocusRestoringAdapter<DayTrainData> kcalAdapter;
    private FitHorizontalRecyclerView minRecyclerView;
    private FocusRestoringAdapter<DayTrainData> minAdapter;
    private List<DayTrainData> kcalData;
    private List<DayTrainData> minData;
    /**
     * One animation object is shared by both lists. It loads in a field initializer, which runs
     * after the superclass constructor, so getContext() is already set.
     */
    private final LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_chart_bars);
    /**
     * Set by computeColumnHeights and read straight after it in setData.
     */
    private boolean hasNoMinutes = false;

    public TrainChartView(Context context) {
        super(context);
        initView();
    }

    private void initChartAdapters() {
        kcalRecyclerView.setLeftSpace(DimenUtil.scaleX(45));
        minRecyclerView.setLeftSpace(DimenUtil.scaleX(45));

        kcalAdapter = new FocusRestoringAdapter<>();
        minAdapter = new FocusRestoringAdapter<>();
        // Every item maps to the same type value, which is registered below, so each list uses a
        // single holder kind.
        kcalAdapter.setItemTypeGetter(model -> -214340);
        minAdapter.setItemTypeGetter(model -> -214340);

        kcalAdapter.registerViewHolderOwner(-214340, new ViewHolderOwner(getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                // The third argument is true for the calorie list and false for the minute list.
                // Otherwise the two owners are identical.
                return new DayTrainColumnHolder(TrainChartView.this.getContext(), kcalAdapter, true);
            }
        });
        minAdapter.registerViewHolderOwner(-214340, new ViewHolderOwner(getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new DayTrainColumnHolder(TrainChartView.this.getContext(), minAdapter, false);
            }
        });

        SeizeHolderTracker kcalSeizeHolderTracker = SeizeHolderTracker.wrap(kcalAdapter);
        SeizeHolderTracker minSeizeHolderTracker = SeizeHolderTracker.wrap(minAdapter);
        // Each tracker wraps its adapter and is told of its recycler before being set on it.
        kcalSeizeHolderTracker.onAttachedToRecyclerView(kcalRecyclerView);
        minSeizeHolderTracker.onAttachedToRecyclerView(minRecyclerView);

        kcalRecyclerView.setAdapter(kcalSeizeHolderTracker);
        minRecyclerView.setAdapter(minSeizeHolderTracker);

        // Selecting the first minute column moves the calorie list's selection to its last column.
        // Selecting the last calorie column moves the minute list to its first. This keeps the
        // selections where the two lists meet next to each other.
        minRecyclerView.setOnChildSelectedListener((parent, child, position, id) -> {
            if (position == 0 && !CollectionUtils.isEmpty(kcalData)) {
                kcalRecyclerView.setSelectedPosition(kcalData.size() - 1);
            }

        });

        kcalRecyclerView.setOnChildSelectedListener((parent, child, position, id) -> {
            if (!CollectionUtils.isEmpty(minData)) {
                if (position == kcalData.size() - 1) {
                    minRecyclerView.setSelectedPosition(0);
                }
            }

        });
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_train_chart, this);
        kcalRecyclerView = findViewById(R.id.node_train_chart_kcal);
        minRecyclerView = findViewById(R.id.node_train_chart_min);


        kcalRecyclerView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.chart_bg), DimenUtil.scale(20)));
        minRecyclerView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.chart_bg), DimenUtil.scale(20)));

        initChartAdapters();

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right on the calorie list at position kcalAdapter.a() minus one hands focus
                    // directly to the minute list and consumes the key.
                    if (kcalRecyclerView.hasFocus() && kcalAdapter != null && kcalRecyclerView.getSelectedPosition() == kcalAdapter.a() - 1) {
                        minRecyclerView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // Left on the first minute column hands focus back to the calorie list. Any
                    // other case falls through to normal dispatch.
                    if (minRecyclerView.hasFocus() && minAdapter != null && minRecyclerView.getSelectedPosition() == 0) {
                        kcalRecyclerView.requestFocus();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    public void setData(User user) {
        if (user == null || !user.isLogin()) {
            //如果未登录
            setGonSize(0, 0);
            // Logged out gives zero size and a hidden view, returning before any data or animation
            // is touched.
            ViewUtils.hide(this);
            return;
        }

        List<DayTrainData> data = user.getKcalDataList();
        // A null list returns without changing size or visibility, so the view keeps whatever
        // state the previous call left.
        if (data == null) {
            return;
        }

        this.kcalData = data;
        // Both fields start as the same list, so both charts show the same DayTrainData objects.
        this.minData = data;

        kcalRecyclerView.setLayoutAnimation(layoutAnimation);
        minRecyclerView.setLayoutAnimation(layoutAnimation);

        // The animation is scheduled before the new items are set, so it plays on the next layout
        // of the refreshed bars.
        kcalRecyclerView.scheduleLayoutAnimation();
        minRecyclerView.scheduleLayoutAnimation();

        if (kcalData.size() > 7) {
            // Keeps the last seven entries. For 10 days, subList(3, 10) keeps indices 3 to 9. The
            // result is a view of the user's list, so setting heights writes into the user's own
            // entities.
            kcalData = kcalData.subList(kcalData.size() - 7, kcalData.size());
        }
        if (minData.size() > 7) {
            minData = minData.subList(minData.size() - 7, minData.size());
        }
        // Heights are computed over the trimmed list, so the scale maximum comes from a shown
        // day.
        computeColumnHeights(kcalData);

        if (hasNoMinutes) {
            //如果 最大运动时长为0 ,则隐藏掉这条课程列表
            setGonSize(0, 0);
            ViewUtils.hide(this);
        } else {
            // Reached only when some shown day has minutes. It sizes the view to 1920 by 412 and
            // shows it, undoing any earlier hide.
            kcalAdapter.setList(kcalData);
            minAdapter.setList(minData);
            kcalAdapter.notifyDataSetChanged();
            minAdapter.notifyDataSetChanged();
            setGonSize(1920, 412);
            ViewUtils.show(this);
        }

    }


    /**
     * Finds the largest kcal and minute values, then scales each day to a bar height out of 220.
     * For example, a kcal of 150 against a maximum of 300 gives round(150 * 220 / 300) = 110. Both
     * loops write to the same entities, so the calorie call in setData also fills the minute
     * heights.
     */
    private void computeColumnHeights(List<DayTrainData> data) {
        int maxKcal = 0;
        long maxMin = 0L;
        for (int i = 0; i < data.size(); i++) {
            // Values arrive as strings. A non-numeric one throws NumberFormatException out of
            // setData.
            int kcal = Integer.parseInt(data.get(i).getKcal());
            long min = Long.parseLong(data.get(i).getMin());

            if (kcal > maxKcal) {
                maxKcal = kcal;
            }

            if (min > maxMin) {
                maxMin = min;
            }
        }

        hasNoMinutes = maxMin == 0;

        // A zero maximum skips scaling, which keeps the division by maxKcal from ever using zero.
        if (maxKcal > 0) {
            for (int i = 0; i < data.size(); i++) {
                DayTrainData dayTrainData = data.get(i);
                int kcal = Integer.parseInt(dayTrainData.getKcal());
                dayTrainData.setTopKcalNum(dayTrainData.getKcal());
                dayTrainData.setKcalColumnHeight(Math.round((float) (kcal * 220) / maxKcal));
            }
        }

        if (maxMin > 0) {
            for (int i = 0; i < data.size(); i++) {
                DayTrainData dayTrainData = data.get(i);
                long min = Long.parseLong(dayTrainData.getMin());
                // The label divides the raw value by 1000 and then by 60, so 1,800,000 shows as
                // 30. Heights still scale from the raw value: 1,800,000 against a maximum of
                // 3,600,000 gives 110.
                int minInt = (int) (min / 1000 / 60);
                dayTrainData.setTopMinNum(String.valueOf(minInt));
                // A raw value under 60,000 gives a label of 0 and is forced to a zero-height bar,
                // even though its raw share is above zero.
                dayTrainData.setMinColumnHeight(Math.round(minInt == 0 ? 0 : (float) (min * 220) / maxMin));
            }
        }
    }


}
