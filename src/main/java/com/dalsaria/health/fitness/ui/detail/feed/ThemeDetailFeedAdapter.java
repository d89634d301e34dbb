package com.dalsaria.health.fitness.ui.detail.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.ui.detail.action.ActionListHolder;
import com.dalsaria.health.fitness.ui.detail.comment2.CommentListHolder;
import com.dalsaria.health.fitness.ui.detail.head.HeadGroupViewHolder;
import com.dalsaria.health.fitness.ui.detail.placeholder.PlaceholderViewHolder;
import com.dalsaria.health.fitness.ui.detail.recommend.RecommendGroupViewHolder;
import com.dalsaria.health.fitness.ui.detail.title.TitleHolder;
import com.dalsaria.health.fitness.ui.detail.title2.TitleViewHolder;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.c;
import com.wangjie.seizerecyclerview.f.d;

/**
 * Holds the most recently created holder of each item type so restoreFocus can drop them. Each
 * factory overwrites its field whenever it builds a new holder.
 */
public class ThemeDetailFeedAdapter extends FocusAdapter<ThemeDetailFeedVM> {
    private TitleViewHolder titleHolder;
    private TitleHolder centerTitleHolder;
    private HeadGroupViewHolder headHolder;
    private ActionListHolder actionHolder;
    private CommentListHolder commentHolder;
    private RecommendGroupViewHolder recommendHolder;
    private PlaceholderViewHolder moreTipHolder;

    /**
     * All holder references are dropped. Only the action and recommend holders get release or
     * clear first, and that teardown happens before d().clear() and c().
     */
    public void restoreFocus() {
        titleHolder = null;
        centerTitleHolder = null;
        headHolder = null;
        commentHolder = null;
        moreTipHolder = null;
        // A holder is null if its item type was never shown. After one call every field is null,
        // so a repeated call skips both teardowns.
        if (null != actionHolder) {
            actionHolder.release();
            actionHolder = null;
        }
        if (null != recommendHolder) {
            recommendHolder.clear();
            recommendHolder = null;
        }
        d().clear();
        c();
    }

    /**
     * Registers one factory per ThemeDetailItemType code. Each factory passes this adapter to its
     * holder and records the holder in the matching field.
     */
    public void registerItemTypes(Context context) {
        a(ThemeDetailItemType.TITLE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                titleHolder = new TitleViewHolder(parent, ThemeDetailFeedAdapter.this);
                return titleHolder;
            }
        });
        a(ThemeDetailItemType.CENTER_TITLE.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                centerTitleHolder = new TitleHolder(parent, ThemeDetailFeedAdapter.this);
                return centerTitleHolder;
            }
        });
        a(ThemeDetailItemType.HEAD.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                headHolder = new HeadGroupViewHolder(parent, ThemeDetailFeedAdapter.this);
                return headHolder;
            }
        });
        a(ThemeDetailItemType.ACTION.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                actionHolder = new ActionListHolder(parent, ThemeDetailFeedAdapter.this);
                return actionHolder;
            }
        });
        a(ThemeDetailItemType.COMMENT.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                commentHolder = new CommentListHolder(parent, ThemeDetailFeedAdapter.this);
                return commentHolder;
            }
        });
        a(ThemeDetailItemType.RECOMMEND.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                recommendHolder = new RecommendGroupViewHolder(parent, ThemeDetailFeedAdapter.this);
                return recommendHolder;
            }
        });
        a(ThemeDetailItemType.MORE_TIP.getCode(), new d(context) {
            @Override
            public c a(ViewGroup parent) {
                moreTipHolder = new PlaceholderViewHolder(parent, ThemeDetailFeedAdapter.this);
                return moreTipHolder;
            }
        });
    }
}
