/*
 * Full-screen detail for one comment: it reads the comment from the launching intent, shows
 * avatar, name, VIP name and text, and pages through the comment's images with a ViewPager.
 * populateComment builds one CommentImageFragment and one indicator dot per image and records each
 * fragment's image view ids in pageViewIds; ParallaxPageTransformer reads those ids to shift views
 * during paging, and the page listener moves a cursor over the dots using the spacing measured
 * after layout. D-pad left and right only swap the arrow images, and start is the entry point that
 * packs the comment into the intent.
 */
package com.dalsaria.health.fitness.ui.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsaria.gonzalez.view.GonScrollView;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.FitViewPager;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends BaseActivity2 {

    /**
     * Comes from the "comment_item" extra; when the extra is missing it is null and the comment
     * views are left unfilled.
     */
    private ThemeDetailCommentItem commentItem;

    private FitImageView avatarImage;
    private FitTextView nameText;
    private FitTextView vipNameText;
    private FitTextView contentText;
    private GonScrollView scrollView;

    // ViewPager and Indicator.
    private FitViewPager viewPager;
    private FitImageView rightArrow;
    private FitImageView leftArrow;
    private FitLinearLayout indicatorLayout;
    private FitView indicatorCursor;

    private List<String> imageList;
    /**
     * Distance in pixels between the left edges of two neighbouring dots; it stays 0 until a
     * layout pass with more than one image.
     */
    private int indicatorStep;
    private CommentPagerAdapter pagerAdapter;
    /**
     * Maps a page index to the view ids that the transformer shifts on that page.
     */
    private SparseArray<int[]> pageViewIds = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        commentItem = (ThemeDetailCommentItem) getIntent().getSerializableExtra("comment_item");

        // Views must be bound before the listener and the comment setup touch them, and
        // populateComment must run before setAdapter because it creates pagerAdapter and its
        // fragments.
        bindViews();
        setupPageListener();
        populateComment();

        viewPager.setAdapter(pagerAdapter);
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.requestFocus();
            }
        }, 100);
        viewPager.setPageTransformer(true, new ParallaxPageTransformer(1.2f, 0.5f));

        // Arrows, dots and cursor are shown only for two or more images; one image or none hides
        // all four.
        if (!CollectionUtils.isEmpty(imageList)) {
            if (imageList.size() == 1) {
                indicatorLayout.setVisibility(View.GONE);
                indicatorCursor.setVisibility(View.GONE);
                rightArrow.setVisibility(View.GONE);
                leftArrow.setVisibility(View.GONE);
            } else {
                indicatorCursor.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
            }
        } else {
            indicatorCursor.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
            rightArrow.setVisibility(View.GONE);
            leftArrow.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes and still falls through to super.onKeyDown, while left and right only
        // change which arrow image is highlighted and return false without calling super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            focusRightArrow();
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            focusLeftArrow();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Measures the indicator dot spacing and, on page scroll, moves the indicator cursor and updates the arrow images.
     */
    private void setupPageListener() {
        // Runs after every layout pass and recomputes the step from the first two dots; with one
        // image or none there is no second dot, so it is skipped. Example: 12-pixel dots with a
        // 20-pixel gap give a step of 32.
        indicatorCursor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (imageList != null && imageList.size() > 1) {
                int cached = indicatorLayout.getChildAt(1).getLeft() - indicatorLayout.getChildAt(0).getLeft();
                indicatorStep = cached;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Starts at page 0, so the first scroll to a higher page highlights the right arrow.
            private int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (imageList != null && !imageList.isEmpty()) {
                    // Wraps the position into the image range; the cursor then sits at
                    // indicatorStep times the fractional page. Example: step 32, position 1,
                    // offset 0.5 gives a left margin of 48. While the last page is current, the
                    // margin is pulled back by an adapted 8 pixels.
                    position %= imageList.size();
                    float left;
                    if (viewPager.getCurrentItem() == (imageList.size() - 1)) {
                        left = indicatorStep * (position + positionOffset) - ResourceUtil.getAdaptedWidth(8);
                    } else {
                        left = indicatorStep * (position + positionOffset);
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicatorCursor.getLayoutParams();
                    lp.leftMargin = Math.round(left);
                    indicatorCursor.setLayoutParams(lp);

                    // Only a change of the whole page index swaps the highlight; repeated
                    // callbacks for the same page leave it alone.
                    if (position > lastPosition) {
                        lastPosition = position;
                        focusRightArrow();
                    } else if (position < lastPosition) {
                        lastPosition = position;
                        focusLeftArrow();
                    }
                }
            }
        });
    }

    private void bindViews() {
        avatarImage = (FitImageView) findViewById(R.id.activity_comment_detail_avatar);
        nameText = (FitTextView) findViewById(R.id.activity_comment_detail_name);
        vipNameText = (FitTextView) findViewById(R.id.activity_comment_detail_vip_name);

        scrollView = (GonScrollView) findViewById(R.id.activity_comment_detail_scroll_view);
        contentText = (FitTextView) findViewById(R.id.activity_comment_detail_content);
        contentText.setLineSpacing(ResourceUtil.getAdaptedHeight(15), 1);
        viewPager = (FitViewPager) findViewById(R.id.activity_comment_detail_image_view_pager);
        rightArrow = (FitImageView) findViewById(R.id.activity_comment_detail_indicator_right);
        leftArrow = (FitImageView) findViewById(R.id.activity_comment_detail_indicator_left);
        indicatorLayout = (FitLinearLayout) findViewById(R.id.activity_comment_detail_indicator);
        indicatorCursor = (FitView) findViewById(R.id.activity_comment_detail_indicator_cursor);
    }

    private void populateComment() {
        if (commentItem == null) {
            return;
        }
        // The avatar URL is resized to the adapted width of 78 before loading.
        ImageLoader.load(ImageLoader.resizeUrl(commentItem.getLogo(), ResourceUtil.getAdaptedWidth(78)),
                avatarImage, -1);
        nameText.setText(commentItem.getName());
        vipNameText.setText(commentItem.getVipName());
        contentText.setText(commentItem.getContent());
        // The VIP badge drawable is attached only when a VIP name is present.
        if (!StringUtils.isEmpty(commentItem.getVipName())) {
            vipNameText.setGonDrawable(
                    ResourceUtil.getDrawableOrEmpty(CommentDetailActivity.this, R.drawable.comment_vtype_5),
                    10,
                    44,
                    44);
        }


        imageList = commentItem.getImageList();
        // The text area is 1560 wide without images and narrows to 630 when there are images.
        if (CollectionUtils.isEmpty(imageList)) {
            scrollView.setGonWidth(1560);
        } else {
            scrollView.setGonWidth(630);
        }

        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        // Each image gets a 12 by 12 adapted dot, spaced by an adapted 20 pixels after the first,
        // a fragment at the same index, and its view ids in pageViewIds under that index; this is
        // the spacing the layout listener later measures.
        if (!CollectionUtils.isEmpty(imageList)) {
            for (int i = 0; i < imageList.size(); i++) {
                View dot = new View(this);
                dot.setBackgroundResource(R.drawable.comment_indicator_dot);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ResourceUtil.getAdaptedWidth(12),
                        ResourceUtil.getAdaptedHeight(12));
                if (i != 0) {
                    layoutParams.leftMargin = ResourceUtil.getAdaptedWidth(20);
                }
                dot.setLayoutParams(layoutParams);
                indicatorLayout.addView(dot);
                CommentImageFragment fragment = CommentImageFragment.newInstance(imageList.get(i));
                fragmentList.add(fragment);
                pageViewIds.put(i, fragment.getImageViewIds());
            }
        }
        // Called with an empty list when there are no images, leaving the adapter with zero pages.
        pagerAdapter.addFragments(fragmentList);
    }

    private void focusLeftArrow() {
        leftArrow.setImageResource(R.drawable.comment_arrow_left_focused);
        rightArrow.setImageResource(R.drawable.comment_arrow_right);
    }

    private void focusRightArrow() {
        leftArrow.setImageResource(R.drawable.comment_arrow_left);
        rightArrow.setImageResource(R.drawable.comment_arrow_right_focused);
    }

    /**
     * Parallax page transformer for the page image animation.
     */
    private class ParallaxPageTransformer implements ViewPager.PageTransformer {
        private float startScale;
        private float decayFactor;

        private ParallaxPageTransformer(float startScale, float decayFactor) {
            this.startScale = startScale;
            this.decayFactor = decayFactor;
        }

        @Override
        public void transformPage(View page, float position) {

            float scaleWidth = page.getWidth() * startScale;
            // Ids are taken for the current item, not for the page being transformed; every page
            // built here uses the same single id.
            int[] ids = pageViewIds.get(viewPager.getCurrentItem());

            for (int id : ids) {
                View view = page.findViewById(id);

                if (view != null) {
                    view.setTranslationX(scaleWidth * position);
                }

                scaleWidth *= decayFactor;
            }

        }
    }

    /**
     * Packs the comment as a Serializable extra under the key onCreate reads, then starts the
     * activity from the given context.
     */
    public static void start(Context context, ThemeDetailCommentItem item) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comment_item", item);
        context.startActivity(intent);
    }
}
