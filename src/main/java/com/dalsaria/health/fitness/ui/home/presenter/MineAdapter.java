/*
 * Drives a vertical list whose rows vary with the current user: a user-info row, a training chart,
 * a record row, a collected-courses row and a settings row. setUser and setRecommendData store
 * state and call notifyDataSetChanged, which makes RecyclerView re-read getItemCount. That count
 * picks 5, 4 or 3 rows, and getItemViewType maps each position to one of the five row types.
 * onCreateViewHolder wraps a cached view for each type, and onBindViewHolder pushes the user or
 * recommendation into it. The hosting MineFragment is passed to the user-info and settings rows as
 * their click listener.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.mine.view.MineRecordView;
import com.dalsaria.health.fitness.ui.home.mine.view.MineSettingRowView;
import com.dalsaria.health.fitness.ui.home.mine.view.CollectRowView;
import com.dalsaria.health.fitness.ui.home.mine.view.TrainChartView;
import com.dalsaria.health.fitness.ui.home.mine.view.MineUserInfoView;

import java.util.List;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private User user;
    private MineFragment fragment;

    /**
     * True only for a logged-in user whose kcal list has an entry with a min value above zero. It
     * takes the maximum of the parsed values, so mins "0", "12", "5" give 12 and true, while all
     * "0" give false. A null user, a logged-out user or an empty list gives false. Long.parseLong
     * throws NumberFormatException on a non-numeric min, and that exception leaves through
     * getItemCount.
     */
    private boolean hasTrainRecord() {
        boolean result = false;
        if (user != null && user.isLogin()) {
            List<DayTrainData> list = user.getKcalDataList();
            if (!CollectionUtils.isEmpty(list)) {
                long count = 0L;
                for (int i = 0; i < list.size(); i++) {
                    count = Math.max(count, Long.parseLong(list.get(i).getMin()));
                }
                result = count > 0L;
            }
        }
        return result;
    }

    public MineAdapter(MineFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replacing the user can change the row count, so a full notifyDataSetChanged is used rather
     * than per-item updates.
     */
    public void setUser(User user) {
        this.user = user;
        notifyDataSetChanged();
    }

    /**
     * Each row view is built once and reused by later holders of the same type. userInfoView stays
     * null until row type 0 is first created, and the fragment reads it directly.
     */
    public MineUserInfoView userInfoView;
    private TrainChartView chartView;
    private MineRecordView recordView;
    private CollectRowView collectView;
    private MineSettingRowView settingView;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Types 0 to 4 match the values getItemViewType returns; any other viewType leaves holder
        // null.
        switch (viewType) {
            case 0:
                if (userInfoView == null) {
                    userInfoView = new MineUserInfoView(parent.getContext());
                }
                // The listener is set again on every holder creation, including when the cached
                // view is reused.
                userInfoView.setOnLoginViewLister(fragment);
                holder = new LoginViewHolder(userInfoView);
                break;
            case 1:
                if (chartView == null) {
                    chartView = new TrainChartView(parent.getContext());
                }
                chartView.setGonMarginTop(-20);
                holder = new BannerViewHolder(chartView);
                break;
            case 2:
                if (recordView == null) {
                    recordView = new MineRecordView(parent.getContext());
                }
                holder = new RecordViewHolder(recordView);
                break;
            case 3:
                if (collectView == null) {
                    collectView = new CollectRowView(parent.getContext());
                }
                holder = new CollectViewHolder(collectView);
                break;
            case 4:
                if (settingView == null) {
                    settingView = new MineSettingRowView(parent.getContext());
                }
                // The fragment doubles as the settings click listener, which SettingViewHolder's
                // constructor wires up.
                holder = new SettingViewHolder(settingView, fragment);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on row type rather than position, because position 1 is the chart only in the
        // 5-row layout.
        switch (getItemViewType(position)) {
            case 0:
                // With a null user the row keeps whatever it last displayed.
                if (user != null) {
                    ((LoginViewHolder) holder).userInfoView.setUserData(user);
                }
                break;
            case 1:
                if (user != null) {
                    ((BannerViewHolder) holder).chartView.setData(user);
                }
                break;
            case 2:
                // Logged-in users always see their records. Otherwise a non-empty recommendation
                // list takes the row, and failing that setRecordData gets the logged-out or null
                // user.
                if (user != null && user.isLogin()) {
                    ((RecordViewHolder) holder).recordView.setRecordData(user);
                } else {
                    if (recommendData != null && !CollectionUtils.isEmpty(recommendData.getList())) {
                        ((RecordViewHolder) holder).recordView.setRecommendData(recommendData);
                    } else {
                        ((RecordViewHolder) holder).recordView.setRecordData(user);
                    }
                }
                break;
            case 3:
                if (user != null) {
                    ((CollectViewHolder) holder).collectView.setCollectData(user);
                }
                break;
            case 4:
                if (user != null) {
                    ((SettingViewHolder) holder).settingView.setUser(user);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps positions to row types by layout size. With 5 rows the position equals the type.
        // With 4 rows the chart is dropped, so positions 0,1,2,3 map to 0,2,3,4. With 3 rows the
        // chart and collect rows are dropped, so positions 0,1,2 map to 0,2,4.
        if (getItemCount() == 5) {
            return position;
        }
        if (getItemCount() == 4) {
            if (position == 0) {
                return 0;
            } else {
                return position + 1;
            }
        }
        if (position == 0) return 0;
        if (position == 1) return 2;
        return 4;
    }

    @Override
    public int getItemCount() {
        // hasTrainRecord checks isLogin first, so the counts nest: 5 with records, 4 when logged
        // in without them, and 3 for a null or logged-out user.
        if (hasTrainRecord()) {
            return 5;
        }
        if (isLoggedIn()) {
            return 4;
        }
        return 3;
    }

    // 是否已经登录
    private boolean isLoggedIn() {
        return user != null && user.isLogin();
    }

    /**
     * Shown in the record row when nobody is logged in; null until setRecommendData is called.
     */
    private HomeMineRecommendResponse.RecommendData recommendData;


    public void setRecommendData(HomeMineRecommendResponse.RecommendData recommendData) {
        this.recommendData = recommendData;
        notifyDataSetChanged();
    }

    class LoginViewHolder extends RecyclerView.ViewHolder {
        MineUserInfoView userInfoView;

        public LoginViewHolder(MineUserInfoView itemView) {
            super(itemView);
            this.userInfoView = itemView;
        }
    }

    class BannerViewHolder extends RecyclerView.ViewHolder {
        TrainChartView chartView;

        public BannerViewHolder(TrainChartView itemView) {
            super(itemView);
            this.chartView = itemView;
        }
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        MineRecordView recordView;

        public RecordViewHolder(MineRecordView itemView) {
            super(itemView);
            this.recordView = itemView;
        }
    }

    class CollectViewHolder extends RecyclerView.ViewHolder {
        CollectRowView collectView;

        public CollectViewHolder(CollectRowView itemView) {
            super(itemView);
            this.collectView = itemView;
        }
    }

    class SettingViewHolder extends RecyclerView.ViewHolder {
        MineSettingRowView settingView;

        /**
         * Registers the listener on the shared settings view each time a holder is made.
         */
        public SettingViewHolder(MineSettingRowView itemView, MineSettingRowView.MineSettingItemClickListener listener) {
            super(itemView);
            this.settingView = itemView;
            this.settingView.setOnMineSettingRowItemViewClickListener(listener);
        }
    }

}
