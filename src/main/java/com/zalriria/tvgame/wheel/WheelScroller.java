package com.zalriria.tvgame.wheel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * Scrolling class
 */
public class WheelScroller {
    /**
     * Interface for listening wheel scrolling
     */
    public interface ScrollingListener {
        /**
         * Scrolling callback called when scrolling is performed.
         *
         * @param distance Positive or negative distance
         */
        void onScroll(int distance);

        /**
         * Starting callback called when scrolling is started
         */
        void onStarted();

        /**
         * Finishing callback called after justifying
         */
        void onFinished();

        /**
         * Justifying callback called to justify a view when scrolling is ended
         */
        void onJustify();
    }

    /**
     * Scrolling duration
     */
    private static final int SCROLLING_DURATION = 200;

    /**
     * Minimum delta for scrolling
     */
    public static final int MIN_DELTA_FOR_SCROLLING = 0;

    // Context and listener
    private Context        context;
    private ScrollingListener listener;

    private GestureDetector gestureDetector;
    private Scroller        scroller;
    private int             lastScrollY;
    private float           lastTouchedY;
    private boolean         isScrollingPerformed;

    /**
     * Constructor
     *
     * @param context  the current context
     * @param listener the scrolling listener
     */
    public WheelScroller(Context context, ScrollingListener listener) {
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        this.listener = listener;
        this.context = context;
    }

    /**
     * Set the the specified scrolling interpolator
     *
     * @param interpolator the interpolator
     */
    public void setInterpolator(Interpolator interpolator) {
        // Any running animation is stopped. From here on the handler reads only the new Scroller.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /**
     * Scroll the wheel
     *
     * @param delta scrolling distance
     */
    public void scroll(int delta, int time) {
        // The running animation is stopped and lastScrollY reset because the new scroll starts at
        // 0 and the handler reports the change from lastScrollY. A zero time uses
        // SCROLLING_DURATION (200 ms). Example: scroll(100, 0) reports onScroll deltas summing to
        // -100, since each step is lastScrollY - currY.
        scroller.forceFinished(true);
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, delta, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    /**
     * Stops scrolling
     */
    public void stopScrolling() {
        scroller.forceFinished(true);
    }

    /**
     * Handles Touch event
     *
     * @param event the motion event
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A touch stops any fling or justify animation and drops its pending messages, so the
            // finger takes over.
            case MotionEvent.ACTION_DOWN: {
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                clearMessages();
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // perform scrolling
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    startScrolling();
                    listener.onScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
        }


        // An ACTION_UP the detector does not consume (no fling) justifies at once. After a fling,
        // justify runs when the fling animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }

        // Always true so the rest of the gesture keeps arriving.
        return true;
    }

    // gesture listener
    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Do scrolling in onTouchEvent() since onScroll() are not call immediately
            // when user touch and move the wheel
            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            final int maxY = Integer.MAX_VALUE;
            final int minY = -maxY;
            // Velocity is negated so that, with the handler's lastScrollY - currY delta, onScroll
            // gets the same sign as the finger movement. Bounds of plus or minus Integer.MAX_VALUE
            // leave the fling effectively unbounded.
            scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, minY, maxY);
            setNextMessage(MESSAGE_SCROLL);
            return true;
        }
    };

    // Messages
    private final int MESSAGE_SCROLL  = 0;
    private final int MESSAGE_JUSTIFY = 1;

    /**
     * Set next message to queue. Clears queue before.
     *
     * @param message the message to set
     */
    private void setNextMessage(int message) {
        // At most one animation message is pending; a new one replaces any queued SCROLL or
        // JUSTIFY.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    /**
     * Clears messages from queue
     */
    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    // animation handler
    private Handler animationHandler = new WheelScrollerHandler(this);

    /**
     * Holds the scroller weakly so queued messages do not keep it alive. If the scroller has been
     * collected, the loop ends.
     */
    private static class WheelScrollerHandler extends Handler {
        private WeakReference<WheelScroller> wheelScrollerReference;

        public WheelScrollerHandler(WheelScroller wheelScroller) {
            wheelScrollerReference = new WeakReference<>(wheelScroller);
        }

        public void handleMessage(Message msg) {
            WheelScroller wheelScroller = wheelScrollerReference.get();
            if (wheelScroller == null) {
                return;
            }
            wheelScroller.scroller.computeScrollOffset();
            int currY = wheelScroller.scroller.getCurrY();
            int delta = wheelScroller.lastScrollY - currY;
            wheelScroller.lastScrollY = currY;
            if (delta != 0) {
                wheelScroller.listener.onScroll(delta);
            }

            if (Math.abs(currY - wheelScroller.scroller.getFinalY()) < MIN_DELTA_FOR_SCROLLING) {
                currY = wheelScroller.scroller.getFinalY();
                wheelScroller.scroller.forceFinished(true);
            }
            // The same message is re-posted until the Scroller finishes. A finished SCROLL leads
            // to justify, and a finished JUSTIFY leads to finishScrolling.
            if (!wheelScroller.scroller.isFinished()) {
                wheelScroller.animationHandler.sendEmptyMessage(msg.what);
            } else if (msg.what == wheelScroller.MESSAGE_SCROLL) {
                wheelScroller.justify();
            } else {
                wheelScroller.finishScrolling();
            }
        }
    }

    /**
     * Justifies wheel
     */
    private void justify() {
        // onJustify runs before the JUSTIFY message is queued. When that animation finishes,
        // onFinished fires.
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    /**
     * Starts scrolling
     */
    private void startScrolling() {
        // The flag pairs one onStarted with one onFinished per scroll session, however many moves
        // or scroll calls happen in between.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    /**
     * Finishes scrolling
     */
    void finishScrolling() {
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }

}
