package com.dalsaria.health.fitness.ui.home.rows.adapter;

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
import com.dalsaria.health.fitness.ui.home.rows.adapter.myplan.MyPlanHolder;
import com.dalsaria.health.fitness.ui.home.rollimage.RollImageHolder;
import com.dalsaria.health.fitness.ui.home.threeimg.ThreeImgRowHolder;
import com.dalsaria.health.fitness.ui.home.threeimgtitle.ThreeImgTitleRowHolder;
import com.dalsaria.health.fitness.ui.home.row.title.HomeCommonTitleRowHolder;
import com.dalsaria.health.fitness.ui.home.row.twoimg.TwoImgRowHolder;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f.d;

/**
 * Registers one holder per HomeCommonRowType code. Every code HomeRowPresenter can produce needs
 * an entry here, including FOOT from appendFootRow and the types in the built-in fallback JSON.
 */
public class HomeRowAdapter extends FocusAdapter<HomeCommonRowVM> {

    @Override
    public void registerViewTypes(Context context) {

        // FOOT is the single row appendFootRow adds after the loadTabRows results. SpacerHolder is
        // the only holder built without a reference to this adapter.
        a(HomeCommonRowType.FOOT.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new SpacerHolder(parent);
            }
        });

        // This holder and every one below receive HomeRowAdapter.this as well as the parent.
        a(HomeCommonRowType.TITLE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new HomeCommonTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.ROLL_IMAGE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new RollImageHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.TWO_IMAGE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new TwoImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.THREE_IMG_TITLE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new ThreeImgTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        // MY_PLAN has a holder here but no case in clearRowContent, so its items are never
        // blanked.
        a(HomeCommonRowType.MY_PLAN.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new MyPlanHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.FOUR_IMG.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new FourImgTitleRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.FIVE_SMALL_IMG.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new FiveImgTagRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.FIVE_MIDDLE_IMG.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new FiveMImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.THREE_IMG.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new ThreeImgRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.DIFF_LEVEL.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new DiffLevelRowHolder(parent, HomeRowAdapter.this);
            }
        });

        a(HomeCommonRowType.BIG_NOTICE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                return new BigNoticeItemHolder(parent, HomeRowAdapter.this);
            }
        });

    }

}
