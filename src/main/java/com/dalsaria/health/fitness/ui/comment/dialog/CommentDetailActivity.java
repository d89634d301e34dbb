/*
 * Shows one comment in full screen. It reads a serialized comment item from the launching intent,
 * fills in the author's name, member type, avatar and scrollable text, and builds one image
 * fragment and one indicator dot for each image URL. onCreate looks up the views, then sets up the
 * data, then adds the listeners, and attaches the adapter last, so the fragments and dots exist
 * before paging starts. As the pager scrolls, a sliding dot moves by the measured spacing between
 * dots and the left or right arrow icon is highlighted. A page transformer shifts each page's
 * registered child views by decreasing amounts to give a parallax effect.
 */
package com.dalsaria.health.fitness.ui.comment.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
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
import com.dalsaria.health.fitness.provider.bll.event.TrackEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.CommentInfo;
import com.dalsaria.health.fitness.ui.comment.vm.CommentItem;

import java.util.ArrayList;
import java.util.List;

public class CommentDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Multiplier on the page width for the first parallax layer: a 1000 px page gives that layer
     * 1200 px of shift per unit of page position.
     */
    private static final float PARALLAX_FACTOR = 1.2F;
    /**
     * Each further layer moves half as far as the one before it, so a 1000 px page gives 1200, 600
     * and 300 px.
     */
    private static final float PARALLAX_DECAY = 0.5F;
    private FitViewPager viewPager;
    private FitLinearLayout pointsLayout;
    private FitView pointView;
    private FitImageView navigationRight;
    private FitImageView navigationLeft;
    private FitImageView vipPortrait;
    private FitTextView vipNameText;
    private FitTextView vipTypeText;
    private FitImageView vipTypeLabel;
    private FitTextView contentText;
    /**
     * Pixel distance between neighbouring dots. It stays 0 until the layout listener measures it,
     * so the sliding dot does not move before the first layout pass.
     */
    private int pointSpacing;
    private FitLinearLayout parallaxBackLayout;
    private CommentPagerAdapter pagerAdapter;
    /**
     * Image URLs from the comment. The list may be null, and it decides the dot count, the
     * fragment count and whether the arrows show.
     */
    private List<String> imageList;
    /**
     * Maps each page index to the view ids its image fragment exposes, for the parallax
     * transformer to move.
     */
    private SparseArray<int[]> childViewIds = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        initViews();
        initData();
        initListeners();
        viewPager.setAdapter(pagerAdapter);
        // Passing true asks the pager to draw its pages from last to first.
        viewPager.setPageTransformer(true, new ParallaxTransformer(PARALLAX_FACTOR, PARALLAX_DECAY));
        // Visibility is only changed when there are images, so a null or empty list keeps the
        // layout defaults. A single image hides the dots and makes both arrows invisible while
        // keeping their space.
        if (imageList != null && !imageList.isEmpty()) {
            if (imageList.size() == 1) {
                pointsLayout.setVisibility(View.GONE);
                navigationRight.setVisibility(View.INVISIBLE);
                navigationLeft.setVisibility(View.INVISIBLE);
            } else {
                pointsLayout.setVisibility(View.VISIBLE);
                navigationRight.setVisibility(View.VISIBLE);
                navigationLeft.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews() {
        this.parallaxBackLayout = (FitLinearLayout) findViewById(R.id.dialog_comment_parallax_back_fll);
        this.viewPager = (FitViewPager) findViewById(R.id.dialog_comment_parallax_viewpager);
        // Posting delays the focus request until the pager has been attached, so D-pad keys reach
        // the pager when the screen opens.
        this.viewPager.post(() -> viewPager.requestFocus());
        this.pointsLayout = (FitLinearLayout) findViewById(R.id.dialog_comment_parallax_points_fll);
        this.pointView = (FitView) findViewById(R.id.dialog_comment_parallax_point_fv);
        this.navigationRight = (FitImageView) findViewById(R.id.dialog_comment_parallax_navigation_right);
        this.navigationLeft = (FitImageView) findViewById(R.id.dialog_comment_parallax_navigation_left);
        this.vipPortrait = (FitImageView) findViewById(R.id.dialog_comment_parallax_vip_portrait);
        this.vipNameText = (FitTextView) findViewById(R.id.dialog_comment_parallax_vip_name);
        this.vipTypeText = (FitTextView) findViewById(R.id.dialog_comment_parallax_vip_type_text);
        this.vipTypeLabel = (FitImageView) findViewById(R.id.dialog_comment_parallax_vip_type_label);
        this.contentText = (FitTextView) findViewById(R.id.dialog_comment_parallax_content_text);
        // Clicks on the back layout go to onClick, which finishes the activity.
        this.parallaxBackLayout.setOnClickListener(CommentDetailActivity.this);
    }

    private void initListeners() {
        // Runs on every global layout pass and measures the spacing from the left edges of the
        // first two dots. A 12-unit dot plus the 20-unit margin set in initData gives 32 scaled
        // units. With fewer than two images the spacing stays 0.
        pointView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (imageList == null || imageList.size() <= 1) {
                return;
            }
            View firstView = pointsLayout.getChildAt(0);
            View secondView = pointsLayout.getChildAt(1);
            pointSpacing = secondView.getLeft() - firstView.getLeft();
        });
        viewPager.addOnPageChangeListener(new FitViewPager.SimpleOnPageChangeListener() {
            // Last whole page index seen, used to tell a forward move from a backward one. It
            // starts at page 0.
            private int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (imageList == null || imageList.isEmpty()) {
                    return;
                }
                // Wraps the position into the image range, so with 3 images position 4 becomes 1.
                position = position % imageList.size();
                float translationPosition;
                // When the current item is the last page, the dot is pulled back 8 scaled units.
                // For example, spacing 32, position 1 and offset 0.5 give a margin of 48, or 40 on
                // the last page.
                if (viewPager.getCurrentItem() == imageList.size() - 1){
                    translationPosition = pointSpacing * (position + positionOffset) - DimenUtil.scaleX(8);
                }else {
                    translationPosition = pointSpacing * (position + positionOffset);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
                // The dot moves through its left margin and a new layout pass. The cast expects
                // the dot's parent to be a RelativeLayout.
                params.leftMargin = Math.round(translationPosition);
                pointView.setLayoutParams(params);
               // The arrow highlight changes only when the whole page index changes, not on every
               // scroll offset. Only a forward move posts a tracking event.
               if (position > lastPosition) {
                    lastPosition = position;
                    EventBus.getInstance().post(new TrackEvent("xlkc_xlcg_tu"));
                    focusRightArrow();
                } else if (position < lastPosition) {
                    lastPosition = position;
                    focusLeftArrow();
                }
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // The launching intent must carry a serialized CommentItem under this key.
        CommentItem commentItem = (CommentItem) intent.getSerializableExtra("comment_item");
        CommentInfo.CommentBean commentBean = commentItem.getModel();
        this.imageList = commentBean.getImagelist();
        vipNameText.setText(commentBean.getName());
        vipTypeText.setText(commentBean.getVname());
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentText.setText(commentBean.getContent());
        // The avatar loads with options built from a scaled size of 90 and the default avatar
        // drawable.
        ImageLoader.load(commentBean.getLogo(), vipPortrait,
                ImageLoader.options(ScreenAdapter.getInstance().scaleSize(90), R.drawable.avatar_default));
        vipTypeLabel.setBackgroundResource(commentItem.getBackgroundRes());
        vipTypeText.setBackgroundColor(commentItem.getBackgroundColor());
        // With a single image the sliding dot is hidden, because there is nothing to page between.
        if (imageList != null ) {
            if(imageList.size() == 1){
                pointView.setVisibility(View.GONE);
            }
        }
        pagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // The loop condition also guards against a null list, which leaves no dots and no
        // fragments. Each image gets a 12 by 12 dot, with a 20-unit left margin on every dot
        // except the first, so the first dot sits flush left.
        for (int i = 0; imageList != null && i < imageList.size(); i++) {
            View view = new View(getApplicationContext());
            view.setBackgroundResource(R.drawable.shape_comment_parallax_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DimenUtil.scaleX(12), DimenUtil.scaleY(12));
            if (i != 0) {
                params.leftMargin = DimenUtil.scaleX(20);
            }
            view.setLayoutParams(params);
            pointsLayout.addView(view);
            CommentImageFragment fragment = CommentImageFragment.newInstance(imageList.get(i));
            fragments.add(fragment);
            // Ids are captured as each fragment is created and indexed by page number for the
            // transformer.
            childViewIds.put(i, fragment.getChildViewIds());
        }
        pagerAdapter.setFragments(fragments);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_comment_parallax_back_fll) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and then still falls through to the default key handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finish();
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // D-pad right and left only update the arrow highlight, then return false without
            // running the default handling.
            focusRightArrow();
            return false;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            focusLeftArrow();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the focused icon on the left arrow and the normal icon on the right; focusRightArrow
     * is the mirror image.
     */
    private void focusLeftArrow() {
        navigationLeft.setImageResource(R.drawable.icon_comment_dialog_previous_foc);
        navigationRight.setImageResource(R.drawable.icon_comment_dialog_next_nor);
    }

    private void focusRightArrow() {
        navigationLeft.setImageResource(R.drawable.icon_comment_dialog_previous_nor);
        navigationRight.setImageResource(R.drawable.icon_comment_dialog_next_foc);
    }

    /**
     * Moves a page's registered child views by a share of the page width that shrinks with each
     * child, so deeper layers move less.
     */
    private class ParallaxTransformer implements ViewPager.PageTransformer {
        private float factor;
        private float decay;

        private ParallaxTransformer(float factor, float decay) {
            this.factor = factor;
            this.decay = decay;
        }

        @Override
        public void transformPage(View view, float position) {
            // For a 1000 px page at position 0.5 with three ids, the children shift 600, 300 and
            // 150 px. Position is negative for a page left of centre and positive for one to the
            // right.
            float width = view.getWidth() * factor;
            // Ids are looked up by the pager's current item, not by the page being transformed, so
            // every page uses the current fragment's id list.
            int[] childViewIdArray = childViewIds.get(viewPager.getCurrentItem());
            for (int id : childViewIdArray) {
                View child = view.findViewById(id);
                // An id not found on this page is skipped, but the width still decays, so each id
                // keeps its own layer depth.
                if (child != null) {
                    child.setTranslationX(width * position);
                }
                width *= decay;
            }
        }
    }
}
