/*
 * Base FrameLayout for the video player. It adds overlay views on request (top time bar, centred
 * title, bottom progress bar, centre pause view and loading view) and turns remote keys and
 * horizontal swipes into seek and control hooks for subclasses, most of which do nothing or return
 * false here. Every constructor runs init, which runs setupFocus so the view is its own key and
 * touch listener. setLargeModeEnd switches between large mode, where the view holds focus, and
 * small mode, where focus goes back to the view stored by setLastFocusedView.
 */
package com.dalsaria.health.fitness.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.activity.PresenterFrameLayout;
import com.dalsaria.health.fitness.loading.LoadingView;
import com.dalsaria.health.fitness.ui.detail.video.view.VideoPlayProgressBar;
import com.dalsaria.health.fitness.ui.playerhint.AdvLayout;
import com.dalsaria.health.fitness.ui.playerhint.PlayPauseAdView;
import com.dalsaria.health.fitness.ui.playerhint.TimeTitleView;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

/**
 * 描述：整体播放器视图
 */

public abstract class BasePlayerView extends PresenterFrameLayout implements View.OnKeyListener, View.OnClickListener, View.OnTouchListener {
    protected static final String TAG = BasePlayerView.class.getSimpleName();

    private VideoKeyListener listener;

    protected AdvLayout controlBar;

    protected TimeTitleView topBar;

    protected PlayPauseAdView centerView;

    /**
     * Starts true, so a newly built view is focusable and asks for focus; setLargeModeEnd changes
     * it.
     */
    protected boolean isLargeMode = true;

    protected FitTextView titleText;

    private View lastFocusedView;
    private LoadingView loadingView;

    private String videoName;
    private boolean seeking;
    /**
     * Touch positions in pixels: downX and downY where the finger went down, and lastX at the
     * previous move event.
     */
    private float downX, downY, lastX;

    /**
     * Set once a swipe has moved the seek position; it makes the next lift commit the seek instead
     * of acting as a click.
     */
    private boolean seekedByTouch;
    private boolean touchEnabled = true;

    /**
     * Pixels of horizontal travel from the down point needed before a swipe counts as seeking;
     * vertical travel must stay below the same value.
     */
    private static final int DEFAULT_TOUCH_THRESHOLD = 80;
    private static final int SEEKING_THRESHOLD = 5;

    /**
     * Null until initBottomBar runs; commitSeek reads the target position from it.
     */
    protected VideoPlayProgressBar bottomBar;

    public BasePlayerView(Context context) {
        super(context);
        init();
    }

    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BasePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public interface VideoCompletedListener {

    }

    public void setVideoCompletedListener(VideoCompletedListener videoCompletedListener) {

    }


    protected abstract long getDuration();

    protected void onBack() {

    }

    protected boolean onMenuKey() {
        return false;
    }

    protected void onSeek(long targetPos) {
    }

    protected void onControlClick(View v) {
    }

    protected boolean isControlBarShown() {
        return controlBar != null && controlBar.getVisibility() == VISIBLE;

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    protected boolean showControls() {
        return false;
    }

    protected boolean canSeekBack() {
        return false;
    }

    public String getVideoName() {
        return videoName;
    }

    protected boolean isControlsShown() {
        return false;
    }

    protected void onLargeModeChanged(boolean largeMode) {
    }

    protected boolean canSeekForward() {
        return false;
    }

    /**
     * Runs from the constructors through init while isLargeMode still holds its initial true.
     */
    protected void setupFocus() {
        setFocusable(isLargeMode);
        setOnKeyListener(this);
        setOnTouchListener(this);
        if (isLargeMode) {
            requestFocus();
        }
    }

    public void commitSeek() {
        // Requires initBottomBar to have run; the position handed to onSeek is the progress bar's
        // current value.
        onSeek(bottomBar.getCurrent());
    }

    protected void seekBy(boolean isForward) {
    }

    protected boolean isSeeking() {
        return false;
    }

    protected void onSeekDelta(boolean isForward) {
    }

    /**
     * A seeking key was let go.
     */
    protected void onSeekFinished() {
    }

    protected void showLoadingView() {
        // The LoadingView is created once and reused. hideLoadingView does nothing before the
        // first showLoadingView.
        if (loadingView == null) {
            loadingView = new LoadingView(getContext());
        }
        loadingView.show(this);

    }

    private void handleSwipe(float deltaX) {
        // Positive movement means forward. Zero would count as backward, but callers only pass
        // steps larger than SEEKING_THRESHOLD.
        if (deltaX > 0) {
            onSeekDelta(true);
        } else {
            onSeekDelta(false);
        }
    }

    protected boolean onDpadUp() {
        return false;
    }

    private void setAdvImg(String imgUrl) {
        // Only in large mode: shows the icon, hides the text view and sets the control bar's right
        // and top margins, scaled by DimenUtil.
        if (isLargeMode) {
            controlBar.setIconIv(imgUrl);
            controlBar.getAdvIcon().setVisibility(VISIBLE);
            controlBar.getAdvTxt().setVisibility(GONE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlBar.getLayoutParams();
            layoutParams.rightMargin = DimenUtil.scaleX(190);
            layoutParams.topMargin = DimenUtil.scaleY(72);
            controlBar.setLayoutParams(layoutParams);
        }
    }

    private void setAdvTitle(String title) {
        if (isLargeMode) {
            controlBar.setTextSize(40);
            controlBar.setText(title);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) controlBar.getLayoutParams();
            layoutParams.rightMargin = DimenUtil.scaleX(190);
            layoutParams.topMargin = DimenUtil.scaleY(72);
            controlBar.setLayoutParams(layoutParams);
        }
    }

    protected void hideControls() {

    }

    protected void onControlsShown() {

    }

    protected void initTopBar() {
        topBar = new TimeTitleView(getContext());
        addView(topBar);
        topBar.setVisibility(GONE);
        // The view is added before its layout params are read, because addView without params
        // gives it default FrameLayout params that can then be adjusted.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) topBar.getLayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        topBar.setLayoutParams(layoutParams);
    }


    protected void initTitleText() {
        titleText = new FitTextView(getContext());
        titleText.setGonTextSize(36);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextColor(Color.WHITE);
        titleText.setVisibility(GONE);
        addView(titleText, new FrameLayout.LayoutParams(DimenUtil.scaleX(550), FrameLayout.LayoutParams.WRAP_CONTENT));
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.video_preview_bottom_bar_tip_layout:
                showControls();
                break;
            default:
                onControlClick(view);
                break;
        }
    }

    /**
     * 影片进度条
     */
    protected void initBottomBar() {
        bottomBar = new VideoPlayProgressBar(getContext());
        // A click on the bar's tip layout reaches onClick, which calls showControls instead of
        // onControlClick.
        bottomBar.tipLayout.setOnClickListener(this);
        addView(bottomBar);
        bottomBar.setVisibilityImmediately(GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        bottomBar.setLayoutParams(layoutParams);
    }

    /**
     * 初始化中间的暂停视图
     */
    protected void initCenterView() {
        centerView = new PlayPauseAdView(getContext());
        addView(centerView);
        centerView.setVisibility(GONE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER;
        centerView.setLayoutParams(layoutParams);
    }

    protected void hideLoadingView() {
        if (loadingView == null) {
            return;
        }
        loadingView.hide(this);
    }

    protected void init() {
        // Called from this class's constructors, so a subclass that overrides init runs before its
        // own field initializers.
        setupFocus();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // Only key events whose source is this view are handled here; events from other views go
        // straight to the listener call at the end.
        if (v == this) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // A first press seeks only when canSeekBack returns false, while held-down
                    // repeats always seek; with the default false, the first press already seeks
                    // one step back.
                    if (event.getRepeatCount() != 0 || !canSeekBack()) {
                        seekBy(false);
                    }
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getRepeatCount() != 0 || !canSeekForward()) {
                        seekBy(true);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onSeekFinished();
                    if (!isControlsShown()) {
                        if (!isSeeking()) {
                            hideControls();
                        }
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && event.getRepeatCount() == 0) {
                // This branch and the up branch see only non-down actions, since every key-down
                // took the first branch, so down and up act on key release.
                showControls();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && event.getRepeatCount() == 0) {
                return onDpadUp();
            }

            if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
                // Menu release returns onMenuKey directly, false by default, without reaching the
                // listener's onPlayerKey.
                return onMenuKey();
            }

            if ((keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)
                    && event.getAction() == KeyEvent.ACTION_UP) {
                // Back or Escape release calls onBack and then, when a listener is set, returns
                // its onMenuKey result. With no listener it falls through to the final line, which
                // returns false.
                onBack();
                if (listener != null) {
                    return listener.onMenuKey();
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                // Play, pause, centre and Enter releases count as a control click with a null view
                // and are still offered to the listener afterwards.
                onControlClick(null);
            }
        }

        return listener != null && listener.onPlayerKey(v, keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch event is consumed by returning true, so a lift without a swipe reaches
        // onControlClick(null) here rather than any click listener on the view.
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!touchEnabled) {
                    return true;
                }
                downX = x;
                downY = y;
                lastX = x;
                seeking = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!touchEnabled) {
                    return true;
                }
                float deltaX = x - downX;
                float deltaY = y - downY;
                float currentDelta = x - lastX;
                float absX = Math.abs(deltaX);
                float absY = Math.abs(deltaY);
                // Seeking starts once total horizontal travel reaches 80 px while vertical travel
                // stays under 80. For example, going down at x 100 and moving to 185 with y
                // changed by 10 gives deltaX 85, so seeking begins. The step 185 - 100 = 85 is
                // over 5, so onSeekDelta(true) runs.
                if (!seeking && absX >= DEFAULT_TOUCH_THRESHOLD && absY < DEFAULT_TOUCH_THRESHOLD) {
                    seeking = true;
                }
                // The step is measured from the previous move event, so a slow drag of 5 px or
                // less per event never moves the seek position.
                if (seeking && Math.abs(currentDelta) > SEEKING_THRESHOLD) {
                    handleSwipe(currentDelta);
                    seekedByTouch = true;
                }
                lastX = x;
                break;

            case MotionEvent.ACTION_UP:
                if (touchEnabled && seekedByTouch) {
                    commitSeek();
                    seekedByTouch = false;
                    seeking = false;
                } else {
                    onControlClick(null);
                }
                break;
            default:
                break;
        }


        return true;
    }

    public void setLargeModeEnd(int state) {
        // State 2 means large mode; any other value means small mode.
        isLargeMode = state == 2;

        if (!isLargeMode) {
            // Focus returns once to the saved view, which is then forgotten.
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
                lastFocusedView = null;
            }
        }


        // Focusability changes only when it differs from the new mode, and only entering large
        // mode requests focus.
        if (isLargeMode && !isFocusable()) {
            setFocusable(true);
            requestFocus();
        } else if (!isLargeMode && isFocusable()) {
            setFocusable(false);
        }


        onLargeModeChanged(isLargeMode);

        // With the control bar visible, onControlsShown runs again after the mode change.
        if (isControlBarShown()) {
            onControlsShown();
        }
    }

    public void setLastFocusedView(View lastFocusedView) {
        this.lastFocusedView = lastFocusedView;
    }

    public void setListener(VideoKeyListener listener) {
        this.listener = listener;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public interface VideoKeyListener {
        boolean onMenuKey();

        boolean onPlayerKey(View view, int keyCode, KeyEvent keyEvent);
    }
}
