/*
 * Shows one trainer entry from a list handed over in the launching intent, lets the user step
 * backward and forward through that list, and opens the entry's course. onCreate reads the list,
 * the starting index and the on-screen position of the tapped item. It then binds the views, fills
 * them from the current trainer and plays an expand animation that grows the background from that
 * position to full screen. When the background reaches full width, the content list and the start,
 * previous and next buttons appear. Stepping changes currentIndex and rebinds; nearing the end of
 * the list asks the presenter for another page, whose trainers come back through
 * onRequestMoreTrainers and are appended.
 */
package com.dalsaria.health.fitness.ui.trainerdetail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.bumptech.glide.l;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.application.configuration.glide.GlideTransforms;
import com.dalsaria.health.fitness.control.layout.FitRelativeLayout;
import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.control.view.FitRecyclerView;
import com.dalsaria.health.fitness.control.view.FitTextView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.Trainer;
import com.dalsaria.health.fitness.provider.domain.event.TrainerCourseEvent;
import com.dalsaria.health.fitness.provider.support.bus.ProviderManager;
import com.dalsaria.health.fitness.provider.support.rx.base.ApiConfig;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.util.DateUtil;
import com.dalsaria.health.fitness.provider.util.StringUtil;
import com.dalsaria.health.fitness.ui.base.BaseActivity;
import com.dalsaria.health.fitness.ui.trainerdetail.adapter.TrainerDetailAdapter;
import com.dalsaria.health.fitness.ui.trainerdetail.adapter.TrainerDetailViewHolder;
import com.dalsaria.health.fitness.ui.trainerdetail.model.TrainerContentItem;
import com.wangjie.seizerecyclerview.a;
import com.wangjie.seizerecyclerview.e_2;

import d.a.c.c_2;
import d.a.y;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Acts as its own click and focus listener for the three buttons and as the viewer the presenter
 * reports to; it also passes itself to each new TrainerDetailAdapter it builds.
 */
public class TrainerDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, TrainerDetailViewHolder.TrainerDetailView, TrainerDetailContract.ITrainerDetailViewer {

    /**
     * Trainers per page, used to turn the received list size into pageCount: 25 trainers give
     * 25/10 = 2 full pages, plus 1 for the remainder of 5, so 3.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Replaced by a new instance on every bindTrainer call, so the list-filling and refresh
     * callbacks always act on the latest one.
     */
    TrainerDetailAdapter adapter;
    private FitImageView thumbView3;
    private FitRelativeLayout avatarLayout;
    private FitImageView avatarView;
    private FitImageView vipView;
    private FitTextView titleView;
    private FitTextView publishTimeView;
    private FitTextView viewsView;
    private FitTextView contentView;
    private FitImageView backgroundView;
    private FitRecyclerView recyclerView;
    private FitRelativeLayout startLayout, preLayout, nextLayout;
    private FitImageView startImage, preImage, nextImage;
    private FitTextView startText, preText, nextText;
    private FitImageView thumbView0, thumbView1, thumbView2;
    /**
     * Screen x and y of the item that opened this screen, taken from the intent; both are the
     * background's starting margins, and y also picks which set of start positions the enter
     * animation uses.
     */
    private int[] screenPos = {0, 0};
    @Inject
    TrainerDetailPresenter presenter;

    /**
     * 列表数据
     */
    private List<Trainer> trainers;
    /**
     * Index into trainers of the entry on display; the bounds checks in onClick keep it within
     * 0..size-1 when stepping.
     */
    private int currentIndex;
    /**
     * Number of pages already held; it is pre-incremented before each request for more, so the
     * requested page is one past the count held before.
     */
    int pageCount;
    /**
     * Set when a further page is requested and cleared only in onRequestMoreTrainers, so at most
     * one request is outstanding; if that callback never arrives, no later page is asked for.
     */
    private boolean loadingMore;
    /**
     * False during the first bindTrainer call from onCreate and true afterwards, so only the first
     * adapter is built with false.
     */
    boolean hasLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_trainer_detail);
        super.onCreate(savedInstanceState);
        // Injection must come before bindTrainer, which calls the injected presenter.
        getActivityComponent().inject(this);


        // screenx and screeny default to 0, which makes the y test in the animation choose its
        // first set of start positions.
        screenPos[0] = getIntent().getIntExtra("screenx", 0);
        screenPos[1] = getIntent().getIntExtra("screeny", 0);
        // pos defaults to 0, the first trainer, and is not range-checked before bindViews and
        // bindTrainer index the list with it.
        currentIndex = getIntent().getIntExtra("pos", 0);
        // The list extra must be present, because its size is read on the next line with no null
        // check.
        trainers = (List<Trainer>) getIntent().getSerializableExtra("extra_main_tab");
        // Rounds up to whole pages: an empty list gives 0, exactly 20 gives 2, and 21 gives 3.
        pageCount = trainers.size() / PAGE_SIZE + (trainers.size() % PAGE_SIZE == 0 ? 0 : 1);

        // bindViews must come before bindTrainer and the animation, which use the views it looks
        // up, and it needs trainers and currentIndex already read.
        bindViews();
        bindTrainer();
        playEnterAnimation();
        hasLoaded = true;
    }

    private void bindTrainer() {
        Trainer trainer = trainers.get(currentIndex);
        l.a(this)
                .a(trainer.getLogo())
                .d(R.drawable.avatar_default)
                .j(R.drawable.avatar_default)
                .a(GlideTransforms.AVATAR)
                .a(avatarView);
        titleView.setText(trainer.getNickname());
        // The VIP badge takes no space unless the isv value matches "1".
        vipView.setVisibility(StringUtil.isEquals("1", trainer.getIsv()) ? View.VISIBLE : View.GONE);
        publishTimeView.setText(DateUtil.formatDate(trainer.getUptime()));
        // Counts of ten thousand or more are shown as whole ten-thousands with a suffix: 23456
        // divides to 2 and shows "2万+", while 9999 divides to 0 and is shown in full.
        if (trainer.getNum()/10000 > 0) {
            viewsView.setText(trainer.getNum()/10000 + "万+");
        } else {
            viewsView.setText(trainer.getNum() + "");
        }
        contentView.setText(trainer.getContent());


        // Each bind builds a fresh wrapper adapter holding one new TrainerDetailAdapter and
        // installs it on the list, dropping the previous trainer's items.
        a seizeAdapter = new a();
        adapter = new TrainerDetailAdapter(this, hasLoaded);
        e_2[] zhAdapter = {adapter};
        seizeAdapter.setSeizeAdapters(zhAdapter);
        recyclerView.setAdapter(seizeAdapter);

        // Asks for the current trainer's content items; onRequestContentList later hands them to
        // the adapter field, which is the instance created just above.
        presenter.requestContentList(trainers, currentIndex);

        // The start button posts the trainer's pid, so it is hidden when pid is null, empty or
        // "0"; TextUtils.isEmpty treats null as empty.
        if (TextUtils.isEmpty(trainer.getPid()) || "0".equals(trainer.getPid())) {
            startLayout.setVisibility(View.GONE);
        } else {
            startLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindViews() {
        avatarLayout = (FitRelativeLayout) findViewById(R.id.activity_trainer_avatar_frl);
        backgroundView = (FitImageView) findViewById(R.id.activity_trainer_bg);
        avatarView = (FitImageView) findViewById(R.id.activity_trainer_avatar_iv);
        vipView = (FitImageView) findViewById(R.id.activity_trainer_vip_iv);
        titleView = (FitTextView) findViewById(R.id.activity_trainer_title_tv);
        publishTimeView = (FitTextView) findViewById(R.id.activity_trainer_publish_time_tv);
        viewsView = (FitTextView) findViewById(R.id.activity_trainer_views_tv);
        contentView = (FitTextView) findViewById(R.id.activity_trainer_content_tv);
        recyclerView = (FitRecyclerView) findViewById(R.id.activity_trainer_recycler_view);
        // Only in touch mode is a LinearLayoutManager installed, given HORIZONTAL and with default
        // item params that fill the parent's width and wrap height; otherwise none is set here.
        if (recyclerView.isInTouchMode()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            };
            layoutManager.b(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
        }
        // Kept hidden until the enter animation's background reaches its full width of 1920.
        recyclerView.setVisibility(View.GONE);
        thumbView0 = (FitImageView) findViewById(R.id.adapter_trainer_img_0_iv);
        thumbView1 = (FitImageView) findViewById(R.id.adapter_trainer_img_1_iv);
        thumbView2 = (FitImageView) findViewById(R.id.adapter_trainer_img_2_iv);
        thumbView3 = (FitImageView) findViewById(R.id.adapter_trainer_img_3_iv);

        startLayout = (FitRelativeLayout) findViewById(R.id.activity_trainer_start_frl);
        startImage = (FitImageView) findViewById(R.id.activity_trainer_start_fiv);
        startText = (FitTextView) findViewById(R.id.activity_trainer_start_ftv);
        preLayout = (FitRelativeLayout) findViewById(R.id.activity_trainer_pre_frl);
        preImage = (FitImageView) findViewById(R.id.activity_trainer_pre_fiv);
        preText = (FitTextView) findViewById(R.id.activity_trainer_pre_ftv);
        nextLayout = (FitRelativeLayout) findViewById(R.id.activity_trainer_next_frl);
        nextImage = (FitImageView) findViewById(R.id.activity_trainer_next_fiv);
        nextText = (FitTextView) findViewById(R.id.activity_trainer_next_ftv);

        // The activity handles clicks and focus for all three buttons and tells them apart by
        // identity in onClick and onFocusChange.
        startLayout.setOnFocusChangeListener(this);
        startLayout.setOnClickListener(this);
        nextLayout.setOnFocusChangeListener(this);
        nextLayout.setOnClickListener(this);
        preLayout.setOnClickListener(this);
        preLayout.setOnFocusChangeListener(this);

        // Thumbnails are filled here once, for the trainer shown first, and stepping with previous
        // or next does not reload them. Ids are found by name, so index i maps to
        // adapter_trainer_img_i_iv; an index without such a view is skipped. Each element is cast
        // to String.
        Trainer trainer = trainers.get(currentIndex);
        for (int i = 0; i < trainer.getThumbpic().size(); i++) {
            FitImageView thumb = (FitImageView) findViewById(
                    getResources().getIdentifier("adapter_trainer_img_" + i + "_iv", "id", getPackageName()));
            if (thumb != null) {
                l.a(this).
                        a((String) trainer.getThumbpic().get(i)).
                        d().
                        a(thumb);
            }
        }
    }

    /**
     * Builds one animator set in which every animator runs together for 300 ms. ObjectAnimator
     * sets each property through a setter named after it, so the gon* property names need
     * setGonHeight, setGonMarginTop and similar setters on the target views.
     */
    public void playEnterAnimation() {
        backgroundView.setVisibility(View.VISIBLE);

        AnimatorSet animatorSetTotal = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        // 起始位置缩放到全屏
        animatorList.add(ObjectAnimator.ofInt(backgroundView, "gonHeight", 518, 1080));
        // Margins start at the tapped item's screen position and end at 0, so the background grows
        // out of that spot.
        animatorList.add(ObjectAnimator.ofInt(backgroundView, "gonMarginTop", screenPos[1], 0));
        animatorList.add(ObjectAnimator.ofInt(backgroundView, "gonMarginLeft", screenPos[0], 0));
        animatorList.add(ObjectAnimator.ofFloat(backgroundView, "alpha", 0.1f, 1.0f));


        // 0-150 位置0展开
        if (screenPos[1] < 150) {
            // Branches on the tapped item's y: below 150, 150 to 349, or 350 and up. All three
            // branches end at the same values and differ only in where views start. For example,
            // screen y 200 takes the middle branch, where every start top is the first branch's
            // plus 181 and every start left is its minus 47.
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginTop", 140, 130));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginLeft", 950, 300));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonTextSize", 36, 42));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginTop", 245, 300));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginLeft", 836, 150));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonTextSize", 26, 30));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginTop", 136, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginLeft", 836, 150));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonWidth", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonHeight", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginTop", 195, 201));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginLeft", 984, 300));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginTop", 195, 201));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginLeft", 1176, 492));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginTop", 296, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginLeft", 676, 150));
            // Thumbnails start at 0.377 of their width and 0.502 of their height and scale up to
            // full size.
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginTop", 296, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginLeft", 896, 700));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginTop", 296, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginLeft", 1116, 1250));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginTop", 296, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginLeft", 1336, 1800));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleY", 0.502f, 1.0f));
        }
        // 150-350 位置1展开
        else if (screenPos[1] < 350) {
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginTop", 321, 130));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginLeft", 903, 300));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonTextSize", 36, 42));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginTop", 426, 300));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginLeft", 789, 150));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonTextSize", 26, 30));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginTop", 317, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginLeft", 789, 150));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonWidth", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonHeight", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginTop", 376, 201));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginLeft", 937, 300));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginTop", 376, 201));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginLeft", 1129, 492));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginTop", 477, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginLeft", 629, 150));
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginTop", 477, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginLeft", 849, 700));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginTop", 477, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginLeft", 1069, 1250));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginTop", 477, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginLeft", 1289, 1800));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleY", 0.502f, 1.0f));
        }
        // 位置2展开
        else {
            // Start lefts in this branch are the middle branch's minus 35.
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginTop", 455, 130));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonMarginLeft", 868, 300));
            animatorList.add(ObjectAnimator.ofInt(titleView, "gonTextSize", 36, 42));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginTop", 567, 300));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonMarginLeft", 754, 150));
            animatorList.add(ObjectAnimator.ofInt(contentView, "gonTextSize", 26, 30));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginTop", 451, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonMarginLeft", 754, 150));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonWidth", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(avatarLayout, "gonHeight", 90, 120));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginTop", 517, 201));
            animatorList.add(ObjectAnimator.ofInt(publishTimeView, "gonMarginLeft", 902, 300));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginTop", 517, 201));
            animatorList.add(ObjectAnimator.ofInt(viewsView, "gonMarginLeft", 1094, 492));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginTop", 611, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView0, "gonMarginLeft", 594, 150));
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView0, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginTop", 611, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView1, "gonMarginLeft", 814, 700));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView1, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginTop", 611, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView2, "gonMarginLeft", 1034, 1250));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView2, "scaleY", 0.502f, 1.0f));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginTop", 611, 540));
            animatorList.add(ObjectAnimator.ofInt(thumbView3, "gonMarginLeft", 1254, 1800));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleX", 0.377f, 1.0f));
            animatorList.add(ObjectAnimator.ofFloat(thumbView3, "scaleY", 0.502f, 1.0f));
        }

        // 右侧缩放至全屏
        ValueAnimator widthAnim = ValueAnimator.ofInt(1205, 1920);
        // A ValueAnimator has no target, so the listener applies each width to the background and
        // requests layout itself.
        widthAnim.addUpdateListener((animation) -> {
            Integer value = (Integer) animation.getAnimatedValue();
            backgroundView.setGonWidth(value);
            backgroundView.requestLayout();
            // Integer evaluation truncates 1205 + fraction × 715, which reaches 1920 only at
            // fraction 1, so this block runs on the final frame.
            if (value == 1920) {
                recyclerView.setVisibility(View.VISIBLE);
                // When the observer below completes, the four thumbnails that carried the
                // transition are hidden; the content list was made visible just before.
                y.b(1000, TimeUnit.MILLISECONDS)
                        .a(ApiConfig.mainScheduler())
                        .d(new ObserverAdapter<Long>() {
                            @Override
                            public void onSubscribeCompat(c_2 disposable) {

                            }

                            @Override
                            public void onCompleteCompat() {
                                thumbView0.setVisibility(View.GONE);
                                thumbView1.setVisibility(View.GONE);
                                thumbView2.setVisibility(View.GONE);
                                thumbView3.setVisibility(View.GONE);
                            }
                        });
                // The buttons start animating in at the same moment the background reaches full
                // width.
                playButtonsAnimation();
            }
        });
        animatorList.add(widthAnim);

        // Every animator in the list takes the 300 ms duration set on the set.
        animatorSetTotal.playTogether(animatorList);
        animatorSetTotal.setDuration(300);
        animatorSetTotal.start();
    }

    /**
     * 按钮动画
     */
    private void playButtonsAnimation() {
        // The three buttons start together but finish one after another, because their durations
        // are 100, 300 and 400 ms. Each one fades from 0 to 1 while sliding up, start by 70 and
        // the other two by 110.
        ObjectAnimator startAnim = ObjectAnimator.ofInt(startLayout, "gonMarginTop", 210, 140);
        ObjectAnimator startTrans = ObjectAnimator.ofFloat(startLayout, "alpha", 0, 1);
        AnimatorSet startSet = new AnimatorSet();
        startSet.play(startAnim).with(startTrans);
        startSet.setInterpolator(new DecelerateInterpolator());
        startSet.setDuration(100);
        startSet.start();

        ObjectAnimator preAnim = ObjectAnimator.ofInt(preLayout, "gonMarginTop", 1080, 970);
        ObjectAnimator preTrans = ObjectAnimator.ofFloat(preLayout, "alpha", 0, 1);
        AnimatorSet preSet = new AnimatorSet();
        preSet.play(preAnim).with(preTrans);
        preSet.setInterpolator(new DecelerateInterpolator());
        preSet.setDuration(300);
        preSet.start();

        // The next button's margin is applied through an update listener that calls
        // setGonMarginTop directly, rather than by property name.
        ValueAnimator nextAnim = ValueAnimator.ofInt(1080, 970);
        nextAnim.addUpdateListener((animation) -> {
            Integer value = (Integer) animation.getAnimatedValue();
            nextLayout.setGonMarginTop(value);
            backgroundView.requestLayout();
        });
        ObjectAnimator nextTrans = ObjectAnimator.ofFloat(nextLayout, "alpha", 0, 1);
        AnimatorSet nextSet = new AnimatorSet();
        nextSet.setInterpolator(new DecelerateInterpolator());
        nextSet.play(nextAnim).with(nextTrans);
        nextSet.setDuration(400);
        nextSet.start();

        // Focus moves to the content list as soon as the button animations are started.
        recyclerView.requestFocus();
    }

    /**
     * Leaves only the item at position selected and clears the rest, then redraws the whole list;
     * position must be a valid index into the list.
     */
    @Override
    public void onItemSelected(View view, int position, List<TrainerContentItem> threeLinesWrapper) {
        for (int i = 0; threeLinesWrapper.size() > i; i++) {
            threeLinesWrapper.get(i).setSelected(false);
        }
        threeLinesWrapper.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Marks the first item selected before handing the list to the adapter; an empty list makes
     * get(0) throw.
     */
    @Override
    public void onRequestContentList(List<TrainerContentItem> threeLinesWrapper) {
        threeLinesWrapper.get(0).setSelected(true);
        adapter.setList(threeLinesWrapper);
    }

    /**
     * Clears the in-flight flag and appends the new page, which raises trainers.size() so that
     * next can step further.
     */
    @Override
    public void onRequestMoreTrainers(List<Trainer> trainers) {
        loadingMore = false;
        this.trainers.addAll(trainers);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Posts the current trainer's pid as a TrainerCourseEvent and closes this screen.
        if (v == startLayout) {
            ProviderManager.getInstance().post(new TrainerCourseEvent(trainers.get(currentIndex).getPid()));
            finish();
        } else if (v == preLayout) {
            // At the first entry the index stays at 0 and the method returns without rebinding.
            if (currentIndex == 0) {
                showToast("已经是第一篇文章...");
                return;
            }
            currentIndex--;
            bindTrainer();
        } else if (v == nextLayout) {
            // At the last entry the index stays where it is, but the prefetch check below still
            // runs.
            if (currentIndex + 1 == trainers.size()) {
                showToast("已经是最后一篇文章...");
            } else {
                currentIndex++;
                bindTrainer();
            }

            // 接近列表末尾时加载下一页
            if (currentIndex + 3 > trainers.size() && !loadingMore) {
                // Fires when at most one entry remains after the current one. With 10 trainers,
                // index 7 gives 7 + 3 = 10, which is not above 10, while index 8 gives 11. With
                // pageCount 3, page 4 is requested and pageCount stays at 4.
                loadingMore = true;
                presenter.requestMoreTrainers(++pageCount);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused button gets an opaque yellow background, dark text and its focus icon; an
        // unfocused one gets a translucent white background with alpha 0x4d, white text and its
        // normal icon.
        if (v == startLayout) {
            startLayout.setBackgroundColor(hasFocus ? 0xffffea04 : 0x4dffffff);
            startImage.setBackgroundResource(hasFocus ? R.drawable.icon_training_course_focus : R.drawable.icon_training_course);
            startText.setTextColor(hasFocus ? 0xff202020 : 0xffffffff);
        } else if (v == preLayout) {
            preLayout.setBackgroundColor(hasFocus ? 0xffffea04 : 0x4dffffff);
            preImage.setBackgroundResource(hasFocus ? R.drawable.icon_playing_bgm_left_foc : R.drawable.icon_playing_bgm_left_nor);
            preText.setTextColor(hasFocus ? 0xff202020 : 0xffffffff);
        } else if (v == nextLayout) {
            nextLayout.setBackgroundColor(hasFocus ? 0xffffea04 : 0x4dffffff);
            nextImage.setBackgroundResource(hasFocus ? R.drawable.icon_playing_bgm_right_foc : R.drawable.icon_playing_bgm_right_nor);
            nextText.setTextColor(hasFocus ? 0xff202020 : 0xffffffff);
        }
    }

}
