/*
 * Builds the theme detail feed list by binding each ThemeDetailItemType code to a factory that
 * creates one kind of view holder, and passes this adapter into every holder. Each factory also
 * stores the holder it made in a field, so the adapter keeps a handle on the latest holder of each
 * of its seven types. restoreFocus uses those handles to tear down the action and recommend
 * holders, drop every handle and empty the item list. registerItemTypes has to run before items of
 * these types are bound, because holders are created only through the registered owners.
 */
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
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class ThemeDetailFeedAdapter extends FocusAdapter<ThemeDetailFeedVM> {
    /**
     * Each field holds the holder most recently built by its factory. If the list builds a second
     * holder of the same type, the field is overwritten, and restoreFocus then releases or clears
     * only the newer one.
     */
    private TitleViewHolder titleHolder;
    private TitleHolder centerTitleHolder;
    private HeadGroupViewHolder headHolder;
    private ActionListHolder actionHolder;
    private CommentListHolder commentHolder;
    private RecommendGroupViewHolder recommendHolder;
    private PlaceholderViewHolder moreTipHolder;

    /**
     * All holder references are dropped. Only the action and recommend holders get release or
     * clear first, and that teardown happens before getList().clear() and notifyDataSetChanged().
     */
    public void restoreFocus() {
        titleHolder = null;
        centerTitleHolder = null;
        headHolder = null;
        commentHolder = null;
        moreTipHolder = null;
        if (null != actionHolder) {
            actionHolder.release();
            actionHolder = null;
        }
        if (null != recommendHolder) {
            recommendHolder.clear();
            recommendHolder = null;
        }
        // Emptying the backing list and notifying makes the feed show zero items. The list can be
        // filled again afterwards, and the registered factories will record the new holders.
        getList().clear();
        notifyDataSetChanged();
    }

    /**
     * Registers one owner per item type. The code from getCode selects which owner's
     * createViewHolder runs when the list needs a new holder for a row of that type.
     */
    public void registerItemTypes(Context context) {
        registerViewHolderOwner(ThemeDetailItemType.TITLE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                // ThemeDetailFeedAdapter.this is needed because a plain this inside the anonymous
                // owner would refer to the owner, not the adapter.
                titleHolder = new TitleViewHolder(parent, ThemeDetailFeedAdapter.this);
                return titleHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.CENTER_TITLE.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                centerTitleHolder = new TitleHolder(parent, ThemeDetailFeedAdapter.this);
                return centerTitleHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.HEAD.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                headHolder = new HeadGroupViewHolder(parent, ThemeDetailFeedAdapter.this);
                return headHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.ACTION.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                actionHolder = new ActionListHolder(parent, ThemeDetailFeedAdapter.this);
                return actionHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.COMMENT.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                commentHolder = new CommentListHolder(parent, ThemeDetailFeedAdapter.this);
                return commentHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.RECOMMEND.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                recommendHolder = new RecommendGroupViewHolder(parent, ThemeDetailFeedAdapter.this);
                return recommendHolder;
            }
        });
        registerViewHolderOwner(ThemeDetailItemType.MORE_TIP.getCode(), new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                moreTipHolder = new PlaceholderViewHolder(parent, ThemeDetailFeedAdapter.this);
                return moreTipHolder;
            }
        });
    }
}
