/*
 * Builds a rounded card holding one button that opens the full course list, with focus feedback
 * and analytics reporting. Construction inflates the layout and makes this view the button's
 * click, focus and key listener. A holder supplies analytics parameters through
 * setStatisticParams. That call schedules a delayed show report and keeps the map for the click
 * report. Detaching from the window drops any show report still waiting.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;

/**
 * @desc :全部课程入口
 */
public class AllCourseEntryView extends FitConstraintLayout implements View.OnFocusChangeListener,
        View.OnClickListener, View.OnKeyListener {
    /**
     * The only interactive child. Its background is swapped between two rounded colours as focus
     * changes, using the same 36 corner width that initView sets.
     */
    private com.dalsaria.health.fitness.base.baseview.FitTextView button;

    /**
     * The pending show report, kept so that a newer setStatisticParams call or detachment can
     * cancel it before it runs.
     */
    private Runnable statisticsRunnable;
    /**
     * Stays null until setStatisticParams runs. In that case clicks still open the list but no
     * click is reported.
     */
    private ArrayMap<String, String> statisticsParams;

    public AllCourseEntryView(Context context) {
        this(context, null);
    }

    public AllCourseEntryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AllCourseEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        setGonSize(1760, 538);
        // Clipping is turned off on this view and its padding so the button's 1.05 focus scale can
        // draw past the card's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.card_bg_dark), ResourceUtil.getAdaptedWidth(20)));
        LayoutInflater.from(getContext()).inflate(R.layout.view_all_course_entry, this);
        button = findViewById(R.id.node_home_mine_all_course_content);
        button.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.button_bg), ResourceUtil.getAdaptedWidth(36)));
        button.setOnClickListener(this);
        button.setOnFocusChangeListener(this);
        button.setOnKeyListener(this);
    }

    @Override
    public void onClick(View v) {
        // The list opens first, before the click report and whether or not a report follows.
        AllCourseListActivity.start(getContext(), "");
        if (statisticsParams != null) {
            //点击查看所有课程的事件上报
            StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", statisticsParams);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a show report still waiting on the 2000 ms delay, so a card detached within two
        // seconds of binding is never reported as shown.
        removeCallbacks(statisticsRunnable);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus grows the button to 1.05 and switches to the focused text and background colours.
        // Losing focus reverses both with the same factor, so repeated toggles return to the
        // resting look.
        if (hasFocus) {
            AnimationHelper.expand(button, 1.05f);
            button.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.button_text_focused));
            button.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.focus_bg), ResourceUtil.getAdaptedWidth(36)));
        } else {
            AnimationHelper.shrink(button, 1.05f);
            button.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.text_secondary));
            button.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.button_bg), ResourceUtil.getAdaptedWidth(36)));
        }

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        //左右边缘
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left and right key-downs are consumed with a shake, so horizontal moves from the
            // button are absorbed here. Every other key, and every key-up, returns false and is
            // handled normally.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                AnimationHelper.shakeHorizontal(button);
                return true;
            }
        }

        return false;
    }


    public void setStatisticParams(ArrayMap<String, String> statisticParams) {
        statisticsParams = statisticParams;

        // Rebinding cancels the previous pending report first, so binding twice within two seconds
        // posts only one show report.
        removeCallbacks(statisticsRunnable);
        // The lambda captures the argument map, so the show report uses the map given here even if
        // a later call replaces the field.
        statisticsRunnable = () -> StatisticsHttpManagerOut.getInstance().reportShow(statisticParams);
        postDelayed(statisticsRunnable, 2000);
    }


}
