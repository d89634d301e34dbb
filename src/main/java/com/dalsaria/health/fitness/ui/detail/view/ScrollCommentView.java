package com.dalsaria.health.fitness.ui.detail.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.gonzalez.layout.GonFrameLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.base.baseview.FitFrameLayout;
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

/**
 * Cycles through comments on two cards. Each tick, the top card takes the comment the bottom card
 * was showing and animates out, while the bottom card gets the next comment and animates in.
 */
public class ScrollCommentView extends FitFrameLayout {
    private GonFrameLayout topCard,bottomCard;
    private GonTextView topText, bottomText;
    private GonImageView topAvatar, bottomAvatar;
    private GonImageView topBadge, bottomBadge;
    private List<ThemeDetailNetComment> comments;
    private int currentIndex;
    private Disposable timer;

    public ScrollCommentView(Context context) {
        super(context);
        initViews();
    }

    public ScrollCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ScrollCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setGonWidth(1760);
        setClipChildren(false);
        setClipToPadding(false);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scroll_comment, this);
        topCard = (GonFrameLayout) findViewById(R.id.activity_theme_detail_first_comment_fl);
        topText = (GonTextView) topCard.findViewById(R.id.include_scroll_comment_title_tv);
        topAvatar = (GonImageView) topCard.findViewById(R.id.include_scroll_comment_avatar_iv);
        topBadge = (GonImageView) topCard.findViewById(R.id.include_scroll_comment_vip_iv);
        bottomCard = (GonFrameLayout) findViewById(R.id.activity_theme_detail_second_comment_fl);
        bottomText = (GonTextView) bottomCard.findViewById(R.id.include_scroll_comment_title_tv);
        bottomAvatar = (GonImageView) bottomCard.findViewById(R.id.include_scroll_comment_avatar_iv);
        bottomBadge = (GonImageView) bottomCard.findViewById(R.id.include_scroll_comment_vip_iv);
    }

    private void startScroll() {
        // Any running ticker is disposed first, so setData or a reattach never leaves two tickers
        // advancing the same index.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
        // A null or empty list starts no ticker and binds nothing.
        if (comments == null || comments.size() <= 0) {
            return;
        }

        // First tick after 1000 ms, then every 1500 ms. The 800 ms animations finish before the
        // next tick.
        Observable.interval(1000, 1500, TimeUnit.MILLISECONDS)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Long>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        // The Disposable is kept so that detaching and the next startScroll can
                        // stop this ticker.
                        timer = disposable;
                    }

                    @Override
                    public void handleNext(Long aLong) {
                        // The bottom card was bound to comments[currentIndex] on the previous
                        // tick, so the top card takes over that same comment before leaving. On
                        // the first tick the bottom card has shown nothing yet.
                        bindComment(topCard, comments.get(currentIndex));
                        animateTopOut();
                        // The index wraps to 0. With 3 comments it goes 0, 1, 2, 0, and the bottom
                        // card shows (i + 1) mod 3. With a single comment, both cards show it.
                        currentIndex++;
                        if (currentIndex > comments.size() - 1) {
                            currentIndex = 0;
                        }
                        // The lambda reads currentIndex when it runs. The next tick is 1500 ms
                        // away, so the index still holds the advanced value.
                        bottomCard.postDelayed(() -> {
                            bindComment(bottomCard, comments.get(currentIndex));
                        }, 100);
                        animateBottomIn();
                    }
                });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticker. currentIndex is kept, so onAttachedToWindow restarts the rotation from
        // where it stopped.
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
        }
    }

    public void setData(List<ThemeDetailNetComment> comments) {
        this.comments = comments;
        if (comments != null && currentIndex >= comments.size()) {
            currentIndex = 0;
        }
        startScroll();
    }

    private void bindComment(GonFrameLayout box, ThemeDetailNetComment comment) {
        // When the context is no longer alive, neither the image nor the text is updated.
        if (!ContextUtils.isContextAlive(box.getContext())) {
            return;
        }
        Glide.with(box.getContext())
                .load(comment.getLogo())
                .apply(new RequestOptions().transform(ImageOptions.DEFAULT_OPTION)
                        .placeholder(R.drawable.avatar_placeholder)
                        .error(R.drawable.avatar_placeholder))
                .into(box == topCard ? topAvatar : bottomAvatar);
        if (box == topCard) {
            topText.setText(comment.getContent());
        } else {
            bottomText.setText(comment.getContent());
        }
        // Content must not be null, because its length is read. Width grows 35 per character,
        // capped at 18: 10 characters give 10*35+110 = 460, and 18 or more give 740.
        int textLength = comment.getContent().length();
        if (textLength > 18) {
            textLength = 18;
        }
        if (box == topCard) {
            topCard.setGonWidth(textLength * 35 + 110);
        } else {
            bottomCard.setGonWidth(textLength * 35 + 110);
        }
        int type = comment.getVtype();
        setVtypeIcon(box == topCard ? topBadge : bottomBadge, type);
        setVtypeBackground(box == topCard ? topText : bottomText, type);
    }

    /**
     * Types without a badge, such as 0 or anything above 10, clear the image so a reused card does
     * not keep the previous badge.
     */
    private void setVtypeIcon(ImageView icon, int type) {
        int drawableResId;
        switch (type) {
            case 1:
                drawableResId = R.drawable.comment_vtype_1;
                break;
            case 2:
            case 4:
                drawableResId = R.drawable.comment_vtype_2;
                break;
            case 3:
            case 6:
            case 10:
                drawableResId = R.drawable.comment_vtype_3;
                break;
            case 5:
            case 7:
            case 8:
                drawableResId = R.drawable.comment_vtype_5;
                break;
            case 9:
                drawableResId = R.drawable.comment_vtype_9;
                break;
            default:
                drawableResId = -1;
        }
        if (drawableResId == -1) {
            icon.setImageDrawable(null);
        } else {
            icon.setImageDrawable(ResourceUtil.getDrawableOrEmpty(getContext(), drawableResId));
        }
    }

    /**
     * Only types 2 to 5 have their own gradient pair. Every other type, including 1 and 6 to 10,
     * uses the last pair.
     */
    private void setVtypeBackground(View icon, int type) {
        int startColor, endColor;
        switch (type) {
            case 2:
                startColor = R.color.comment_vtype_2_start;
                endColor = R.color.comment_vtype_2_end;
                break;
            case 3:
                startColor = R.color.comment_vtype_3_start;
                endColor = R.color.comment_vtype_3_end;
                break;
            case 4:
                startColor = R.color.comment_vtype_4_start;
                endColor = R.color.comment_vtype_4_end;
                break;
            case 5:
                startColor = R.color.comment_vtype_5_start;
                endColor = R.color.comment_vtype_5_end;
                break;
            default:
                startColor = R.color.comment_vtype_start;
                endColor = R.color.comment_vtype_end;
                break;
        }
        icon.setBackground(ShapeDrawables.gradientRoundRect(ResourceUtil.getAdaptedWidth(52),
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ResourceUtil.getColorSafe(getContext(), startColor),
                        ResourceUtil.getColorSafe(getContext(), endColor)}));
    }

    /**
     * Posted without delay, so this starts before the 100 ms delayed bind. The card begins growing
     * with its previous text and width, and the swap happens while it is still near zero scale.
     */
    private void animateBottomIn() {
        bottomCard.post(() -> {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0, 1);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0, 1);
            PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("translationY", ResourceUtil.getAdaptedHeight(100), 0);
            // Enters from half its measured width to the left and an adapted 100 below, scaling up
            // from zero while fading in.
            PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat("translationX", -(bottomCard.getMeasuredWidth() / 2), 0);
            ObjectAnimator.ofPropertyValuesHolder(bottomCard, alpha, scaleX, scaleY, moveY, moveX).setDuration(800).start();
        });
    }

    /**
     * The top card has just been bound in the same tick. It shrinks to zero, fades out and drifts
     * right by half its measured width.
     */
    private void animateTopOut() {
        topCard.post(() -> {
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 0);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 0);
            PropertyValuesHolder moveY = PropertyValuesHolder.ofFloat("translationY", 0, -ScreenAdapter.getInstance().scaleY(100));
            PropertyValuesHolder moveX = PropertyValuesHolder.ofFloat("translationX", 0, topCard.getMeasuredWidth()/2);
            ObjectAnimator.ofPropertyValuesHolder(topCard, alpha, scaleX, scaleY, moveY, moveX).setDuration(800).start();
        });
    }
}
