/*
 * Feeds the detail page's vertical list. registerTypes maps each item type code to a factory that
 * builds the matching row holder and also keeps the newest holder of that type in a field.
 * restoreFocus drops those references, lets the action and recommend holders release their own
 * parts, then empties the list. The fields are state shared by both methods: they are filled only
 * when the recycler asks a factory for a new holder, so any of them can still be null when
 * restoreFocus runs.
 */
package com.dalsaria.health.fitness.ui.detail_ai.feed;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.health.fitness.ui.detail_ai.feed.action.ActionListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.blank.AIThemeDetailBlankHolder;
import com.dalsaria.health.fitness.ui.detail_ai.comment.CommentListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.head.HeadListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.recommend.RecommendListViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.title.CenterTitleViewHolder;
import com.dalsaria.health.fitness.ui.detail_ai.title2.AIThemeDetailTitleHolder;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;

public class AIThemeDetailFeedAdapter extends FocusAdapter<AIThemeDetailFeedVM> {

    /**
     * Each field holds only the latest holder its factory created; if the recycler builds a second
     * holder of a type, the first is no longer referenced here and restoreFocus will not release
     * it.
     */
    private HeadListViewHolder headHolder;
    private ActionListViewHolder actionHolder;

    private CommentListViewHolder commentHolder;
    private RecommendListViewHolder recommendHolder;

    private AIThemeDetailTitleHolder titleHolder;
    private CenterTitleViewHolder centerTitleHolder;
    private AIThemeDetailBlankHolder moreTipHolder;


    /**
     * Resets rather than refocuses: it forgets the plain holders, releases the two that own inner
     * lists, then empties the data and redraws so the list shows no rows.
     */
    public void restoreFocus() {
        titleHolder = null;
        centerTitleHolder = null;
        headHolder = null;
        commentHolder = null;
        moreTipHolder = null;
        // The null check is needed because this field is set only once an ACTION row has been
        // created; a page that never showed one leaves it null.
        if (actionHolder != null) {
            actionHolder.release();
            actionHolder = null;
        }
        if (recommendHolder != null) {
            recommendHolder.clearReferences();
            recommendHolder = null;
        }
        // The list is cleared only after the holders are released, and notifyDataSetChanged is
        // needed because clear() alone does not tell the recycler that the item count dropped.
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * 注册这个Type
     */
    public void registerTypes(Context context) {

        // Each owner is keyed by the code of an AIThemeDetailItemType value, and every holder
        // receives this adapter so it can read its own item through getItemAt, as
        // ActionListViewHolder.onPrepare does.
        registerViewHolderOwner(AIThemeDetailItemType.TITLE.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                titleHolder = new AIThemeDetailTitleHolder(parent, AIThemeDetailFeedAdapter.this);
                return titleHolder;
            }
        });

        registerViewHolderOwner(AIThemeDetailItemType.CENTER_TITLE.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                centerTitleHolder = new CenterTitleViewHolder(parent, AIThemeDetailFeedAdapter.this);
                return centerTitleHolder;
            }
        });

        registerViewHolderOwner(AIThemeDetailItemType.HEAD.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                headHolder = new HeadListViewHolder(parent, AIThemeDetailFeedAdapter.this);
                return headHolder;
            }
        });

        // The action row builds its own nested horizontal list, which is why restoreFocus calls
        // release() on it rather than just dropping it.
        registerViewHolderOwner(AIThemeDetailItemType.ACTION.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                actionHolder = new ActionListViewHolder(parent, AIThemeDetailFeedAdapter.this);
                return actionHolder;
            }
        });

        registerViewHolderOwner(AIThemeDetailItemType.COMMENT.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                commentHolder = new CommentListViewHolder(parent, AIThemeDetailFeedAdapter.this);
                return commentHolder;
            }
        });

        registerViewHolderOwner(AIThemeDetailItemType.RECOMMEND.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                recommendHolder = new RecommendListViewHolder(parent, AIThemeDetailFeedAdapter.this);
                return recommendHolder;
            }
        });
        registerViewHolderOwner(AIThemeDetailItemType.MORE_TIP.getCode(), new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(context) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                moreTipHolder = new AIThemeDetailBlankHolder(parent, AIThemeDetailFeedAdapter.this);
                return moreTipHolder;
            }
        });
    }
}
