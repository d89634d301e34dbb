/*
 * Shows a looping ticker of user comments in two stacked cards. Once a non-empty list is set and
 * the view is attached, an Rx interval fires every 1.5 s. On each tick the top card is filled with
 * the current comment and animated away, the index advances, and the bottom card is filled with
 * the next comment and animated in. As a result, each comment first appears in the bottom card and
 * on the next tick is shown in the top card as that card leaves. Attaching restarts the ticker and
 * detaching disposes it. Each card's avatar, text width, badge and bubble gradient are derived
 * from the comment it shows.
 */
package com.dalsaria.health.fitness.ui.detail_ai.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.dalsaria.health.fitness.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.base.baseview.FitFrameLayout;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetComment;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.utils.ContextUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AIScrollCommentView extends FitFrameLayout {

    private GonFrameLayout topCard;
    private GonTextView topTitle;
    private GonImageView topAvatar;
    private GonImageView topBadge;

    private GonFrameLayout bottomCard;
    private GonTextView bottomTitle;
    private GonImageView bottomAvatar;
    private GonImageView bottomBadge;
    /**
     * Subscription of the running ticker. startScroll and onDetachedFromWindow dispose it so at
     * most one ticker drives the cards.
     */
    private Disposable disposable;

    /**
     * Index into comments of the comment to show next. It wraps to 0 after the last one, and setData
     * resets it to 0 only when it falls outside the new list.
     */
    private int commentIndex;
    /**
     * Shared with the ticker callback, which reads it on every tick; null or empty means no ticker
     * runs.
     */
    private List<ThemeDetailNetComment> comments;

    public AIScrollCommentView(Context context) {
        super(context);
        initView();
    }

    public AIScrollCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AIScrollCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Clipping is turned off so the cards stay visible while they scale and slide beyond their own
     * bounds during the animations.
     */
    private void initView() {
        setGonWidth(1760);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_comment, this);
        // Both cards use the same inner ids, so each child is looked up within its own card rather
        // than from this view.
        topCard = findViewById(R.id.activity_theme_detail_first_comment_fl);
        topTitle = topCard.findViewById(R.id.include_scroll_comment_title_tv);
        topAvatar = topCard.findViewById(R.id.include_scroll_comment_avatar_iv);
        topBadge = topCard.findViewById(R.id.include_scroll_comment_vip_iv);


        bottomCard = findViewById(R.id.activity_theme_detail_second_comment_fl);
        bottomTitle = bottomCard.findViewById(R.id.include_scroll_comment_title_tv);
        bottomAvatar = bottomCard.findViewById(R.id.include_scroll_comment_avatar_iv);
        bottomBadge = bottomCard.findViewById(R.id.include_scroll_comment_vip_iv);
    }

    /**
     * Brings the bottom card in: it grows from zero scale and alpha while sliding up from 100
     * adapted units below and in from half its width to the left, over 800 ms.
     */
    private void showBottomCard() {
        // Posted so getMeasuredWidth is read after layout; before the first measure it would be 0
        // and there would be no horizontal slide.
        bottomCard.post(() -> {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", ResourceUtil.getAdaptedHeight(100), 0);
            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", -(bottomCard.getMeasuredWidth() / 2), 0);

            ObjectAnimator
                    .ofPropertyValuesHolder(bottomCard, alpha, scaleX, scaleY, translationY, translationX)
                    .setDuration(800)
                    .start();
        });
    }

    /**
     * Mirror of showBottomCard: the top card shrinks to nothing and fades while moving up 100
     * scaled units and right by half its width, over 800 ms.
     */
    private void hideTopCard() {
        topCard.post(() -> {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
            PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", 0, -ScreenAdapter.getInstance().scaleY(100));
            PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", 0, topCard.getMeasuredWidth() / 2);

            ObjectAnimator
                    .ofPropertyValuesHolder(topCard, alpha, scaleX, scaleY, translationY, translationX)
                    .setDuration(800)
                    .start();
        });
    }


    /**
     * Restarts the ticker each time the view returns to a window; the stored commentIndex is kept,
     * so the loop continues where it stopped.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    /**
     * Stops ticks once detached, so the callback no longer touches views or loads images for a
     * view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * The list is held by reference and the ticker restarts from the current commentIndex, or from 0
     * when that index is past the end of the new list.
     */
    public void setData(List<ThemeDetailNetComment> netCommentList) {
        // The index is checked against the new size: with an index of 3, a new list of 3 items
        // resets it to 0, while a list of 4 keeps it at 3.
        comments = netCommentList;
        if (netCommentList != null && commentIndex >= netCommentList.size()) {
            commentIndex = 0;
        }
        startScroll();
    }

    /**
     * Fills one card. The card reference is compared with topCard to pick that card's avatar,
     * title and badge views.
     */
    private void bindComment(GonFrameLayout container, ThemeDetailNetComment comment) {
        // Glide.with rejects a destroyed Activity, so nothing is bound once the host context is
        // gone.
        if (!ContextUtils.isContextAlive(container.getContext())) {
            return;
        }
        // The same placeholder drawable is shown while the avatar loads and if loading fails.
        Glide.with(container.getContext()).load(comment.getLogo()).apply(new RequestOptions().transform(ImageOptions.DEFAULT_OPTION).placeholder(R.drawable.avatar_placeholder).error(R.drawable.avatar_placeholder)).into((container == topCard) ? topAvatar : bottomAvatar);
        if (container == topCard) {
            topTitle.setText(comment.getContent());
        } else {
            bottomTitle.setText(comment.getContent());
        }
        int length = comment.getContent().length();
        // Card width grows with text length, capped at 18 characters: 5 characters give 110 + 5 ×
        // 35 = 285 units, and 25 characters are capped to 18 and give 740.
        length = length > 18 ? 18 : length;
        if (container == topCard) {
            topCard.setGonWidth(110 + length * 35);
        } else {
            bottomCard.setGonWidth(110 + length * 35);
        }
        int vtype = comment.getVtype();
        // vtype drives both the badge icon and the bubble colour, through two separate mappings.
        setBadgeIcon(container == topCard ? topBadge : bottomBadge, vtype);
        setBubbleBackground(container == topCard ? topTitle : bottomTitle, vtype);
    }

    /**
     * Several vtype values share one icon (2 and 4; 3, 6 and 10; 5, 7 and 8). 0 and any value
     * outside 1 to 10 map to -1.
     */
    private void setBadgeIcon(ImageView badge, int vtype) {
        int resId;
        switch (vtype) {
            case 1:
                resId = R.drawable.comment_vtype_1;
                break;
            case 2:
            case 4:
                resId = R.drawable.comment_vtype_2;
                break;
            case 3:
            case 6:
            case 10:
                resId = R.drawable.comment_vtype_3;
                break;
            case 5:
            case 7:
            case 8:
                resId = R.drawable.comment_vtype_5;
                break;
            case 9:
                resId = R.drawable.comment_vtype_9;
                break;
            default:
                resId = -1;
                break;
        }
        // -1 clears the badge, so a card reused for a comment without a badge does not keep the
        // previous icon.
        if (resId == -1) {
            badge.setImageDrawable(null);
        } else {
            badge.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), resId));
        }
    }

    /**
     * Only vtypes 2 to 5 have their own colour pair. 0, 1, 6 to 10 and unknown values fall back to
     * the default pair.
     */
    private void setBubbleBackground(View targetView, int vType) {
        int colorStart;
        int colorEnd;
        switch (vType) {
            case 2:
                colorStart = R.color.comment_vtype_2_start;
                colorEnd = R.color.comment_vtype_2_end;
                break;
            case 3:
                colorStart = R.color.comment_vtype_3_start;
                colorEnd = R.color.comment_vtype_3_end;
                break;
            case 4:
                colorStart = R.color.comment_vtype_4_start;
                colorEnd = R.color.comment_vtype_4_end;
                break;
            case 5:
                colorStart = R.color.comment_vtype_5_start;
                colorEnd = R.color.comment_vtype_5_end;
                break;
            case 0:
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            default:
                colorStart = R.color.comment_vtype_start;
                colorEnd = R.color.comment_vtype_end;
                break;
        }
        // The bubble is a left-to-right gradient between the two colours, with corners of 52
        // adapted width units.
        targetView.setBackground(ShapeDrawables.gradientRoundRect(ResourceUtil.getAdaptedWidth(52), GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ResourceUtil.getColorSafe(getContext(), colorStart), ResourceUtil.getColorSafe(getContext(), colorEnd)}));
    }

    /**
     * Any previous ticker is disposed first, so calling setData repeatedly never leaves two
     * intervals alternating the cards.
     */
    private void startScroll() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // With a null or empty list, the old ticker is still stopped but no new one starts, so the
        // cards stay as last drawn.
        if (comments != null && comments.size() > 0) {
            // The first tick comes after 1 s and then every 1.5 s, leaving room for the 800 ms
            // animations. handleNext touches views, so emissions are moved to
            // ServiceBridge.mainThread() first.
            Observable.interval(1000L, 1500L, TimeUnit.MILLISECONDS)
                    .observeOn(ServiceBridge.mainThread())
                    .subscribe(new ObserverAdapter<Long>() {
                        @Override
                        public void handleSubscribe(Disposable d) {
                            // Captured here so a later startScroll or detach can cancel this
                            // interval.
                            disposable = d;
                        }

                        @Override
                        public void handleNext(Long aLong) {
                            // Reads commentIndex before it advances; the bottom card below gets
                            // the following comment.
                            bindComment(topCard, comments.get(commentIndex));
                            hideTopCard();
                            commentIndex++;
                            // Wraps after the last comment: with 3 comments and index 2, the top
                            // shows comment 2, the index becomes 3, which is past the end and
                            // resets to 0, so the bottom shows comment 0.
                            if (commentIndex > comments.size() - 1) {
                                commentIndex = 0;
                            }
                            // Runs 100 ms later and reads commentIndex at that time, which is the
                            // already-advanced value.
                            bottomCard.postDelayed(() -> {
                                bindComment(bottomCard, comments.get(commentIndex));
                            }, 100);
                            // The entrance animation starts at alpha 0, so the rebinding 100 ms
                            // later happens while the card is still nearly invisible.
                            showBottomCard();
                        }
                    });
        }

    }

}
