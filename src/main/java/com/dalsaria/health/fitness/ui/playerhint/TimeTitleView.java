/*
 * A header view that shows a course name, a sub-name and the current time as HH:mm. It inflates
 * its layout and refreshes the clock once at construction. An inner broadcast receiver is
 * registered while the view is attached to a window, and it refreshes the clock on each minute
 * tick or on a system time change. The receiver tracks its own registered flag, so detaching
 * unregisters it only after a matching register.
 */
package com.dalsaria.health.fitness.ui.playerhint;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;

import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.activity.ViewerFrameLayout;
import com.dalsaria.health.fitness.provider.dal.util.DateUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * 显示时钟的视图
 */

public class TimeTitleView extends ViewerFrameLayout {

    private GonTextView             nameView;
    private GonTextView             subNameView;
    private GonTextView             timeView;
    /**
     * Created together with the view and reused across attach and detach cycles, so one filter
     * instance serves every registration.
     */
    private TimeTickReceiver        timeReceiver = new TimeTickReceiver();
    private FitLinearLayout                container;


    public TimeTitleView(Context context) {
        super(context);
        initViews();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_usr_overview, this);
        nameView = findViewById(R.id.user_overview_tv_name);
        subNameView = findViewById(R.id.user_overview_tv_sub_name);
        timeView = findViewById(R.id.user_overview_tv_time);
        subNameView.setBackgroundDrawable(ShapeDrawables.gradientDrawable(
                ResourceUtil.getColorSafe(getContext(), R.color.color_popup_subname),
                GradientDrawable.Orientation.LEFT_RIGHT,
                DimenUtil.scale(4)
        ));
        container = (FitLinearLayout) findViewById(R.id.course_name_container);
        container.setBackground(ShapeDrawables.solidCornerRadiiDrawable(
                ResourceUtil.getColorSafe(getContext(),R.color.color_player_hint_course_name_back),
                ResourceUtil.getAdaptedHeight(27),
                0.0F, 0.0F, ResourceUtil.getAdaptedHeight(27)));

        // Fills the clock straight away, because the first tick broadcast can be up to a minute
        // away.
        updateTime();
    }


    /***
     * 更新时间显示
     */
    public void updateTime() {
        // Guarded because the receiver could call this before the views are found.
        if (timeView != null) {
            timeView.setText(DateUtils.formatDate(System.currentTimeMillis(), "HH:mm"));
        }
    }

    /**
     * Only hides the sub-name view; no scrolling is started here.
     */
    public void startSubNameMarquee() {
        ViewUtils.hide(subNameView);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach so ticks arrive only while the view is on screen. Pairing this with
        // the detach step keeps the receiver from being leaked with the context.
        getContext().registerReceiver(timeReceiver, timeReceiver.getFilter());
        timeReceiver.setRegistered(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The flag prevents a second unregister, which would throw IllegalArgumentException for a
        // receiver that is not registered.
        if (null != timeReceiver && timeReceiver.isRegistered()) {
            getContext().unregisterReceiver(timeReceiver);
            timeReceiver.setRegistered(false);
        }
    }

    /**
     * 显示的课程名称
     * @param name
     */
    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 文本名称
     * @param subName
     */
    public void setSubName(String subName) {
        subNameView.setText(subName);
    }

    /**
     * 时间变化监听
     */
    class TimeTickReceiver extends BroadcastReceiver {

        private IntentFilter filter;

        private boolean registered;

        /**
         * Listens for both the minute tick and manual or network time changes, so a clock jump is
         * shown without waiting for the next tick.
         */
        public TimeTickReceiver() {
            filter = new IntentFilter();
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
        }

        public IntentFilter getFilter() {
            return filter;
        }

        public boolean isRegistered() {
            return registered;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Calls the outer view's updateTime, which is why this is a non-static inner class.
            if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) || Intent.ACTION_TIME_CHANGED.equals(intent.getAction())) {
                updateTime();
            }
        }

        public void setRegistered(boolean registered) {
            this.registered = registered;
        }
    }


}
