/*
 * Zip combiner used by loadFeeds. It walks the feed list once, in order, and remembers the first
 * item of the latest HEAD feed. For each COMMENT feed it copies every fetched comment into that
 * head's net comment list and appends the comment to the comment feed's items. It changes and
 * returns the same list it is given; a null or empty feed list comes back untouched.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 将评论item 塞入头item中去
 */
public final class FeedMerger implements BiFunction<List<AIThemeDetailFeed>, List<AIThemeDetailItemComment>, List<AIThemeDetailFeed>> {

    /**
     * The combiner keeps no state, so one shared instance serves every zip.
     */
    public static final FeedMerger INSTANCE = new FeedMerger();

    private FeedMerger() {
    }

    @Override
    public List<AIThemeDetailFeed> apply(List<AIThemeDetailFeed> aiThemeDetailFeeds, List<AIThemeDetailItemComment> aiThemeDetailItemComments) throws Exception {
        if (!CollectionUtils.isEmpty(aiThemeDetailFeeds)) {
            AIThemeDetailItemHead body = null;
            for (AIThemeDetailFeed feed : aiThemeDetailFeeds) {
                // A feed without a type is read as UNKNOWN, so it matches neither branch.
                if (AIThemeDetailItemType.HEAD.getCode() == feed.getType(AIThemeDetailItemType.UNKNOWN.getCode())) {
                    List<AIThemeDetailFeedItem> list = feed.getItems();
                    if (!CollectionUtils.isEmpty(list)) {
                        // The cast fails with ClassCastException if the first item of a HEAD feed
                        // is not a head item.
                        body = (AIThemeDetailItemHead) list.get(0);
                    }
                }

                if (AIThemeDetailItemType.COMMENT.getCode() == feed.getType(AIThemeDetailItemType.UNKNOWN.getCode())) {
                    List<AIThemeDetailFeedItem> list = feed.getItems();
                    // Only a head that comes before the comment feed in list order gets filled; a
                    // head that comes after it is never linked.
                    if (!CollectionUtils.isEmpty(aiThemeDetailItemComments)) {
                        List<ThemeDetailNetComment> themeDetailNetComments = new ArrayList<>();
                        for (AIThemeDetailItemComment comment : aiThemeDetailItemComments) {
                            ThemeDetailNetComment themeDetailNetComment = new ThemeDetailNetComment();
                            themeDetailNetComment.setLogo(comment.getLogo());
                            themeDetailNetComment.setContent(comment.getContent());
                            // nextInt(10) yields 0 to 9, so each comment gets a random vtype from
                            // 1 to 10; for example, a draw of 4 becomes 5.
                            themeDetailNetComment.setVtype(new Random().nextInt(10)+1);
                            themeDetailNetComments.add(themeDetailNetComment);
                            if (body != null) {
                                // The same growing list is assigned on each pass, so after three
                                // comments the head holds all three.
                                body.setNetComments(themeDetailNetComments);
                            }

                            // Comments are appended only to a comment feed that already has items,
                            // and type 0 is set on each comment before it is added.
                            if (!CollectionUtils.isEmpty(list)) {
                                comment.setType(0);
                                list.add(comment);
                            }
                        }
                    }
                }
            }
        }

        return aiThemeDetailFeeds;
    }
}
