/*
 * Builds a comment with a name, a text and two picture URLs, starts its detail through
 * CommentDetailActivity.start from a plain host, and builds the detail from the recorded intent.
 * It then finds the ViewPager by a depth-first walk of the window's views and checks for one page
 * per picture and focus on the pager. A right-arrow press and release must move it to the second
 * page.
 */
package com.dalsaria.health.fitness.ui.detail.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.MainLooper;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A comment card's detail, as its card opens it: the author and text, and its pictures paged with
 * the remote's arrows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
public class CommentDetailActivityTest {

    @Test
    public void theCommentsPicturesArePagedWithTheArrows() {
        ThemeDetailCommentItem comment = new ThemeDetailCommentItem();
        comment.setName("小林");
        comment.setContent("第一天完成");
        comment.setImageList(Arrays.asList("http://cdn.example/c1.jpg", "http://cdn.example/c2.jpg"));
        // the card starts it from the detail screen
        Activity host = Robolectric.setupActivity(Activity.class);
        CommentDetailActivity.start(host, comment);
        Intent intent = shadowOf(host).getNextStartedActivity();
        CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // Running the main looper for 300 ms lets posted layout and focus work settle before the
        // pager is inspected.
        MainLooper.runFor(300);
        ViewPager pager = findPager(detail.getWindow().getDecorView());
        assertEquals(2, pager.getAdapter().getCount());
        // Key events dispatched to the activity go down the focus chain, so the pager must hold
        // focus for the arrows to reach it.
        assertTrue(pager.hasFocus());

        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The 500 ms give the page change time to complete; item 1 is the second picture.
        MainLooper.runFor(500);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * The walk is depth-first in child order and returns the first pager it meets, or null if the
     * tree holds none.
     */
    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager pager = findPager(((ViewGroup) view).getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }
}
