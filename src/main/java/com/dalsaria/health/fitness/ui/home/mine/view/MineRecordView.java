/*
 * Horizontal card row on the mine page that shows either the user's training records or
 * recommended courses under a title. Each TrainRecord is tagged with a type and wrapped in a
 * HomeMineRecordRowVM, and the adapter picks a holder by that type, giving normal, recommend or
 * trailing "more" cards. setRecordData and setRecommendData each replace the whole list and the
 * title and then refresh the adapter, so whichever ran last decides what is shown.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.mine.vm.HomeMineRecordRowVM;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.f.c;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.List;

public class MineRecordView extends FitRelativeLayout {
    private FitHorizontalRecyclerView recyclerView;
    private FitTextView titleView;
    /**
     * Typed adapter; the list view receives it wrapped in a SeizeHolderTracker.
     */
    private c<HomeMineRecordRowVM> adapter;
    /**
     * Rebuilt from scratch by each setter, never appended to.
     */
    private List<HomeMineRecordRowVM> records;


    public MineRecordView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setGonSize(1920, 722);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.holder_mine_record_view, this);
        recyclerView = findViewById(R.id.holder_mine_view_record_recyclerview);
        titleView = findViewById(R.id.holder_mine_view_record_title);
        recyclerView.setHorizontalSpacing(DimenUtil.scaleX(40));

        adapter = new c<HomeMineRecordRowVM>();
        adapter.setItemTypeGetter(HomeMineRecordRowVM::getViewType);
        // The keys must match the types set on each TrainRecord in setRecordData and
        // setRecommendData.
        adapter.registerViewHolderOwner(HomeMineRecordRowVM.TYPE_NORMAL, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new MineTrainRecordHolder(parent.getContext(), adapter);
            }
        });
        adapter.registerViewHolderOwner(HomeMineRecordRowVM.TYPE_MORE, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new MineRecordNavHolder(parent.getContext());
            }
        });
        adapter.registerViewHolderOwner(HomeMineRecordRowVM.TYPE_RECOMMEND, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new MineRecommendRecordHolder(parent.getContext(), adapter);
            }
        });
        // The list gets the tracker wrapper rather than the raw adapter, while the adapter is
        // still attached to the list directly.
        SeizeHolderTracker tracker = SeizeHolderTracker.wrap(adapter);
        adapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(tracker);
    }

    public void setRecommendData(HomeMineRecommendResponse.RecommendData recommendDatas) {
        // Records from the response are retyped in place as recommend cards, so these same objects
        // carry the new type wherever else they are held.
        List<TrainRecord> trainRecords = recommendDatas.getList();
        titleView.setText("精选课程");
        records = new ArrayList<>();

        // A null or empty list leaves the row with no cards; no "more" card is added on this path.
        if (!CollectionUtils.isEmpty(trainRecords)) {
            for (int i = 0; i < trainRecords.size(); i++) {
                TrainRecord record = trainRecords.get(i);
                record.setType(HomeMineRecordRowVM.TYPE_RECOMMEND);
                records.add(new HomeMineRecordRowVM(record));
            }
        }

        // Full refresh, because the whole list is replaced.
        adapter.setList(records);
        adapter.notifyDataSetChanged();
    }

    public void setRecordData(User user) {
        titleView.setText("训练记录");
        records = new ArrayList<>();

        // Records appear only for a logged-in user; otherwise the row holds just the "more" card.
        if (user != null && user.isLogin()) {
            List<TrainRecord> trainData = user.getTrainData();
            if (!CollectionUtils.isEmpty(trainData)) {
                // Shows at most three records: for example, 5 records become the first 3, and with
                // the "more" card the row has 4 cards.
                if (trainData.size() > 3) {
                    trainData = trainData.subList(0, 3);
                }
                for (int i = 0; i < trainData.size(); i++) {
                    TrainRecord trainRecord = trainData.get(i);
                    trainRecord.setType(HomeMineRecordRowVM.TYPE_NORMAL);
                    records.add(new HomeMineRecordRowVM(trainRecord));
                }
            }
        }

        // The "more" card is appended in every case and is always last.
        TrainRecord trainRecord = new TrainRecord();
        trainRecord.setType(HomeMineRecordRowVM.TYPE_MORE);
        records.add(new HomeMineRecordRowVM(trainRecord));

        adapter.setList(records);
        adapter.notifyDataSetChanged();
    }
}
