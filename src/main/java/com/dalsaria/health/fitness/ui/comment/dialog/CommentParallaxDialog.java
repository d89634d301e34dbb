/*
 * Activity that shows one comment full screen: the author's portrait, name and type label,
 * scrollable text, and a ViewPager of the comment's images. bindComment reads the CommentItem from
 * the intent, fills the views and builds one indicator dot, one CommentPageFragment and one entry
 * of parallax view ids per image URL. onCreate must run bindComment before setupListeners and
 * before setting the adapter, because both read imageUrls, pagerAdapter and transitionViewIds.
 * While paging, a listener slides pointView along the dots, posts an analytics event on forward
 * moves and swaps the arrow icons. The back key or the back layout closes it.
 */
package com.dalsaria.health.fitness.ui.comment.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalsaria.gonzalez.ScreenAdapter;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.control.layout.FitLinearLayout;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.control.view.FitTextView;
import com.dalsaria.health.fitness.control.view.FitView;
import com.dalsaria.health.fitness.control.view.FitViewPager;
import com.dalsaria.health.fitness.provider.domain.event.AnalyticsEvent;
import com.dalsaria.health.fitness.provider.support.bus.ProviderManager;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.CommentInfo;
import com.dalsaria.health.fitness.ui.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class CommentParallaxDialog extends FragmentActivity implements View.OnClickListener {

    /**
     * Passed to ParallaxPageTransformer: the first parallax view moves 1.2 page widths per unit of
     * page position.
     */
    private static final float PARALLAX_SCALE = 1.2f;
    /**
     * Each further parallax view moves half as far as the one before it.
     */
    private static final float PARALLAX_RATIO = 0.5f;

    private FitLinearLayout backLayout;
    private FitViewPager viewPager;
    private FitLinearLayout pointsLayout;
    private FitView pointView;

    private FitImageView rightArrow;
    private FitImageView leftArrow;

    private FitImageView vipPortrait;
    private FitTextView vipNameText;

    private FitTextView vipTypeText;
    private FitImageView vipTypeLabel;

    private FitTextView contentText;

    private CommentPagerAdapter pagerAdapter;

    /**
     * Pixel distance between the left edges of the first two dots; stays 0 until the first layout
     * pass, and also with fewer than two images.
     */
    private int pointSpacing;

    /**
     * Maps a page index to the ids of the views inside that page that the transformer translates.
     */
    private SparseArray<int[]> transitionViewIds = new SparseArray<>();

    /**
     * May be null when the comment has no image list; every reader checks for that.
     */
    private List<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment_content_parallax);
        initViews();
        bindComment();
        setupListeners();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new ParallaxPageTransformer(PARALLAX_SCALE, PARALLAX_RATIO));
        // With a single image, the dots and both arrows are hidden; with no images the layout's
        // own visibility is kept.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            if (imageUrls.size() == 1) {
                pointsLayout.setVisibility(View.GONE);
                rightArrow.setVisibility(View.INVISIBLE);
                leftArrow.setVisibility(View.INVISIBLE);
            } else {
                pointsLayout.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        backLayout = findViewById(R.id.dialog_comment_parallax_back_fll);
        viewPager = findViewById(R.id.dialog_comment_parallax_viewpager);
        pointsLayout = findViewById(R.id.dialog_comment_parallax_points_fll);
        pointView = findViewById(R.id.dialog_comment_parallax_point_fv);
        rightArrow = findViewById(R.id.dialog_comment_parallax_navigation_right);
        leftArrow = findViewById(R.id.dialog_comment_parallax_navigation_left);

        vipPortrait = findViewById(R.id.dialog_comment_parallax_vip_portrait);
        vipNameText = findViewById(R.id.dialog_comment_parallax_vip_name);

        vipTypeText = findViewById(R.id.dialog_comment_parallax_vip_type_text);
        vipTypeLabel = findViewById(R.id.dialog_comment_parallax_vip_type_label);

        contentText = findViewById(R.id.dialog_comment_parallax_content_text);

        backLayout.setOnClickListener(this);
    }

    private void setupListeners() {
        // Measured after layout, not computed, so it matches the real dot positions; it is
        // recomputed on every layout pass.
        pointView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (imageUrls != null && imageUrls.size() > 1) {
                    pointSpacing =
                            pointsLayout.getChildAt(1).getLeft() - pointsLayout.getChildAt(0).getLeft();
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            // Dot index from the previous callback, used to tell forward from backward movement;
            // starts at the first page.
            private int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                if (imageUrls == null || imageUrls.isEmpty()) {
                    return;
                }

                // The modulo keeps the index inside the number of dots.
                int pointStartPosition = position % imageUrls.size();
                float leftMargin;

                // Only on the last page is the indicator pulled left by scale(8). Example: with
                // pointSpacing 32 and three images, position 1 with offset 0.5 gives a margin of
                // 48; settled on page 2, it gives 64 minus scale(8).
                if (viewPager.getCurrentItem() == imageUrls.size() - 1) {
                    leftMargin = pointSpacing * (pointStartPosition + positionOffset) - DimenUtil.scale(8);
                } else {
                    leftMargin = pointSpacing * (pointStartPosition + positionOffset);
                }

                // The cast requires pointView's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
                layoutParams.leftMargin = Math.round(leftMargin);
                pointView.setLayoutParams(layoutParams);

                // Because lastPosition is updated at once, the analytics event and the icon swap
                // fire once per index change, not on every scroll frame.
                if (pointStartPosition > lastPosition) {
                    lastPosition = pointStartPosition;
                    // 埋点
                    ProviderManager.getInstance().post(new AnalyticsEvent("xlkc_xlcg_tu"));
                    // 将右箭头设置成焦点，左箭头设置成非焦点
                    focusNext();
                } else if (pointStartPosition < lastPosition) {
                    lastPosition = pointStartPosition;
                    // 将右箭头设置成非焦点，左箭头设置成焦点
                    focusPrevious();
                }
            }
        });
    }

    private void bindComment() {
        // The intent must carry a CommentItem under "comment_item"; without it, getModel is called
        // on null.
        CommentItem commentItem = (CommentItem) getIntent().getSerializableExtra("comment_item");
        CommentInfo.CommentBean commentBean = commentItem.getModel();

        // The comment may carry no image list; the loop below then adds no dots or pages.
        imageUrls = commentBean.getImagelist();

        vipNameText.setText(commentBean.getName());
        vipTypeText.setText(commentBean.getVname());

        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(commentBean.getContent());

        ImageLoader.displayImage(commentBean.getLogo(), vipPortrait,
                ImageLoader.buildOptions(ScreenAdapter.getInstance().scaleSize(90), R.drawable.avatar_default));
        vipTypeLabel.setBackgroundResource(commentItem.getLabelRes());
        vipTypeText.setBackgroundColor(commentItem.getLabelColor());

        // With one image the moving indicator is hidden, since there is nothing to page through.
        if (imageUrls != null && imageUrls.size() == 1) {
            pointView.setVisibility(View.GONE);
        }

        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        // The null check sits in the loop condition, so a null list adds no dots, pages or ids.
        for (int i = 0; imageUrls != null && i < imageUrls.size(); i++) {
            View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.shape_comment_parallax_normal);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(DimenUtil.scale(12), DimenUtil.scale(12));
            // Only dots after the first get a left margin, so gaps fall between dots only.
            if (i != 0) {
                layoutParams.leftMargin = DimenUtil.scale(20);
            }
            view.setLayoutParams(layoutParams);
            pointsLayout.addView(view);

            CommentPageFragment pageFragment = CommentPageFragment.newInstance(imageUrls.get(i));
            fragmentList.add(pageFragment);
            //Store the id of the view that needs to be translated in SparseArray
            transitionViewIds.put(i, pageFragment.getParallaxViewIds());
        }

        pagerAdapter.setFragments(fragmentList);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_comment_parallax_back_fll:
                // back
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity and still passes the key to super.onKeyDown.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            focusNext();
            // Left and right only swap the arrow icons here and report the key as not handled.
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            // 将右箭头设置成非焦点，左箭头设置成焦点
            focusPrevious();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void focusPrevious() {
        // 将右箭头设置成非焦点，左箭头设置成焦点
        leftArrow.setImageResource(R.drawable.icon_comment_dialog_previous_foc);
        rightArrow.setImageResource(R.drawable.icon_comment_dialog_next_nor);
    }

    private void focusNext() {
        // 将左箭头设置成非焦点，右箭头设置成焦点
        leftArrow.setImageResource(R.drawable.icon_comment_dialog_previous_nor);
        rightArrow.setImageResource(R.drawable.icon_comment_dialog_next_foc);
    }

    //For View Paper
    private class ParallaxPageTransformer implements ViewPager.PageTransformer {
        private float scale;
        private float ratio;

        private ParallaxPageTransformer(float scale, float ratio) {
            this.scale = scale;
            this.ratio = ratio;
        }

        @Override
        public void transformPage(View view, float position) {

            // The offset starts at page width times scale. Example: with width 1000 and position
            // -0.5, the first id moves -600, the second -300 and the third -150.
            float translationX = view.getWidth() * scale;
            // The ids of the current item are used for every page being transformed; pages that
            // lack a view simply yield null.
            int[] ids = transitionViewIds.get(viewPager.getCurrentItem());
            for (int id : ids) {
                //To search for views in the top view
                View target = view.findViewById(id);
                if (target != null) {
                    //Move horizontally
                    target.setTranslationX(position * translationX);
                }
                //Ratio can be set to make the translation of control different from the pager.
                translationX *= ratio;
            }
        }
    }
}
