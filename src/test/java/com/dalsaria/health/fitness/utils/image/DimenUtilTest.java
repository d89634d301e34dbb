package com.dalsaria.health.fitness.utils.image;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The screens' scale helper on a 1280x720 screen, against the views that size themselves in the
 * same design units.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DimenUtilTest {

    @Test
    public void designUnitsBecomeThePixelsTheViewsUse() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        FitView card = new FitView(activity);
        parent.addView(card);
        card.setGonSize(560, 315);

        assertEquals(card.getLayoutParams().width, DimenUtil.scaleX(560));
        assertEquals(card.getLayoutParams().height, DimenUtil.scaleY(315));
        // Radii and strokes follow the width; a one-unit line never vanishes.
        assertEquals(11, DimenUtil.scale(16));
        assertEquals(1, DimenUtil.scale(1));
        assertEquals(20f, DimenUtil.scale(30f), 0.01f);

        // The progress bar of the player: full width, own height, margins in design units.
        FitView bar = new FitView(activity);
        parent.addView(bar);
        DimenUtil.applyLayoutParams(bar, -1, -2, 230, 0, 200, 60);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bar.getLayoutParams();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, params.height);
        assertEquals(153, params.leftMargin);
        assertEquals(133, params.rightMargin);
        assertEquals(40, params.bottomMargin);
    }
}
