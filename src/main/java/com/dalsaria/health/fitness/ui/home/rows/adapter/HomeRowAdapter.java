/*
 * Maps each home row type code to the holder that renders rows of that type, for a focus-aware
 * adapter whose items are HomeCommonRowVM. registerViewTypes registers one ViewHolderOwner per
 * code, and each owner builds a holder whenever createViewHolder is called with a parent view
 * group. Every holder except the spacer also receives this adapter. The codes come from
 * HomeCommonRowType.getCode(), the same source HomeRowPresenter uses for the FOOT row it appends.
 */
package com.dalsaria.health.fitness.ui.home.rows.adapter;

import com.dalsaria.health.fitness.ui.home.rows.adapter.myplan.MyPlanHolder;
import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.bignotice.BigNoticeItemHolder;
import com.dalsaria.health.fitness.ui.home.difflevel.DiffLevelRowHolder;
import com.dalsaria.health.fitness.ui.home.fivemimg.FiveMImgRowHolder;
import com.dalsaria.health.fitness.ui.home.rows.adapter.fiveimgtag.FiveImgTagRowHolder;
import com.dalsaria.health.fitness.ui.home.rows.adapter.footer.SpacerHolder;
import com.dalsaria.health.fitness.ui.home.rows.adapter.fourimgtitle.FourImgTitleRowHolder;
import com.dalsaria.health.fitness.ui.home.rollimage.RollImageHolder;
import com.dalsaria.health.fitness.ui.home.threeimg.ThreeImgRowHolder;
import com.dalsaria.health.fitness.ui.home.threeimgtitle.ThreeImgTitleRowHolder;
import com.dalsaria.health.fitness.ui.home.row.title.HomeCommonTitleRowHolder;
import com.dalsaria.health.fitness.ui.home.row.twoimg.TwoImgRowHolder;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class HomeRowAdapter extends FocusAdapter<HomeCommonRowVM> {

    /**
     * Call before rows are bound, so that each row's code has an owner to build its holder; twelve
     * codes are registered, one owner each.
     */
    public void registerViewTypes(Context context) {

        // FOOT rows, appended by HomeRowPresenter.loadTabRows, get a SpacerHolder, which is the
        // only holder built without the adapter.
        registerViewHolderOwner(HomeCommonRowType.FOOT.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new SpacerHolder(parent);
            }
        });

        // The holders take the enclosing adapter through HomeRowAdapter.this, because a plain this
        // here would be the anonymous ViewHolderOwner.
        registerViewHolderOwner(HomeCommonRowType.TITLE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new HomeCommonTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        // Each owner keeps the context passed to registerViewTypes, while the holder gets its
        // parent only when createViewHolder is called.
        registerViewHolderOwner(HomeCommonRowType.ROLL_IMAGE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new RollImageHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.TWO_IMAGE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new TwoImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.THREE_IMG_TITLE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new ThreeImgTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        // MY_PLAN has a holder here but no case in HomeRowPresenter.clearRowContent, so its items
        // keep their content when cached rows are blanked.
        registerViewHolderOwner(HomeCommonRowType.MY_PLAN.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new MyPlanHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.FOUR_IMG.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new FourImgTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.FIVE_SMALL_IMG.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new FiveImgTagRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.FIVE_MIDDLE_IMG.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new FiveMImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.THREE_IMG.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new ThreeImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.DIFF_LEVEL.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new DiffLevelRowHolder(parent, HomeRowAdapter.this);
            }
        });

        registerViewHolderOwner(HomeCommonRowType.BIG_NOTICE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new BigNoticeItemHolder(parent, HomeRowAdapter.this);
            }
        });

    }

}
