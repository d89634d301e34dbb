/*
 * Shows the logged-in user's favourite courses as a titled horizontal row, or hides itself when
 * nobody is logged in. setCollectData builds a list of HomeMineCollectRowVM items, each wrapping a
 * CollectCourseEntity whose type picks the holder. The row holds up to three course cards followed
 * by a more tile, or a single entry card when there are no favourites. The list goes to
 * collectAdapter, which the recycler view reaches through a SeizeHolderTracker wrapper. Course
 * holders read their rows back from the same collectAdapter.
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
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.mine.vm.HomeMineCollectRowVM;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.wangjie.seizerecyclerview.f.c;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 去收藏课程
 */
public class CollectRowView extends FitRelativeLayout {

    private FitHorizontalRecyclerView recyclerView;
    private FitTextView titleView;
    /**
     * Passed into each CollectCourseViewHolder so holders can look up their row by position.
     */
    private c<HomeMineCollectRowVM> collectAdapter;
    /**
     * Replaced by each logged-in call to setCollectData and handed to collectAdapter with setList.
     */
    private List<HomeMineCollectRowVM> rowItems;

    public CollectRowView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Registers three holders keyed TYPE_NORMAL, TYPE_MORE and TYPE_EMPTY: course card,
     * MineCollectNavHolder and the collect entry. setCollectData assigns the same types with setType.
     */
    private void initViews() {
        setGonSize(1920, ViewGroup.LayoutParams.WRAP_CONTENT);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_collect_row, this);
        this.recyclerView = findViewById(R.id.node_common_one_line_content);
        this.titleView = findViewById(R.id.node_common_one_line_title);

        // The gap between cards, scaled from a 40 unit design value.
        recyclerView.setHorizontalSpacing(DimenUtil.scaleX(40));

        this.collectAdapter = new c<>();
        collectAdapter.setItemTypeGetter(HomeMineCollectRowVM::getViewType);
        collectAdapter.registerViewHolderOwner(HomeMineCollectRowVM.TYPE_NORMAL, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                // The owner closes over collectAdapter, so every course holder reads from whatever
                // list setCollectData last set.
                return new CollectCourseViewHolder(parent.getContext(), collectAdapter);
            }
        });
        collectAdapter.registerViewHolderOwner(HomeMineCollectRowVM.TYPE_MORE, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new MineCollectNavHolder(parent.getContext());
            }
        });
        collectAdapter.registerViewHolderOwner(HomeMineCollectRowVM.TYPE_EMPTY, new ViewHolderOwner(getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                return new CollectEntryViewHolder(parent.getContext());
            }
        });

        // The tracker wraps collectAdapter and becomes the recycler's adapter. collectAdapter is
        // attached to the same recycler first.
        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(collectAdapter);
        collectAdapter.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(seizeHolderTracker);
    }

    public void setCollectData(User user) {

        // Logged-out users get a zero-size row with the list and title hidden. The items from an
        // earlier call stay in collectAdapter.
        if (user == null || !user.isLogin()) {
            //如果未登录
            ViewUtils.hide(recyclerView, titleView);
            setGonSize(0, 0);
            return;
        }
        ViewUtils.show(recyclerView, titleView);
        // Restores the full-width size that the logged-out branch zeroed, so logging in again
        // makes the row reappear.
        setGonSize(1920, ViewGroup.LayoutParams.WRAP_CONTENT);
        rowItems = new ArrayList<>();

        List<CollectCourseEntity> collectCourseArrayList = user.getCollectCourseList();
        if (CollectionUtils.isEmpty(collectCourseArrayList)) {
            //如果没有收藏信息
            showEmptyCollect();
        } else {
            // The list is 646 tall when courses exist, against 538 for the empty entry, which
            // matches the AllCourseEntryView height.
            recyclerView.setGonHeight(538 + 108);

            // At most three courses are shown. subList is a view of the user's list, so the
            // setType below changes the user's own entities.
            if (collectCourseArrayList.size() > 3) {//展示前三个收藏信息和查看更多收藏
                collectCourseArrayList = collectCourseArrayList.subList(0, 3);
            }

            // With 5 favourites this adds the first 3 as course cards, and the more tile below
            // makes 4 items. With 2 favourites the row has 3 items.
            for (int i = 0; i < collectCourseArrayList.size(); i++) {
                CollectCourseEntity collectCourseEntity = collectCourseArrayList.get(i);
                collectCourseEntity.setType(HomeMineCollectRowVM.TYPE_NORMAL);
                rowItems.add(new HomeMineCollectRowVM(collectCourseEntity));
            }
            // 添加查看全部收藏
            CollectCourseEntity allCollectEntity = new CollectCourseEntity();
            // This entity carries only a type and no course data.
            allCollectEntity.setType(HomeMineCollectRowVM.TYPE_MORE);
            rowItems.add(new HomeMineCollectRowVM(allCollectEntity));
            collectAdapter.setList(rowItems);

            // A full refresh, because the item count and types can change between calls.
            collectAdapter.notifyDataSetChanged();
        }


    }

    private void showEmptyCollect() {
        // Called only from the logged-in branch, after rowItems was replaced. It leaves one
        // TYPE_EMPTY item, which the row shows through CollectEntryViewHolder.
        recyclerView.setGonHeight(538);
        if (rowItems == null) {
            rowItems = new ArrayList<>();
        }
        if (!CollectionUtils.isEmpty(rowItems)) {
            rowItems.clear();
        }
        CollectCourseEntity allCollectEntity = new CollectCourseEntity();
        allCollectEntity.setType(HomeMineCollectRowVM.TYPE_EMPTY);
        rowItems.add(new HomeMineCollectRowVM(allCollectEntity));
        collectAdapter.setList(rowItems);

        collectAdapter.notifyDataSetChanged();
    }
}
