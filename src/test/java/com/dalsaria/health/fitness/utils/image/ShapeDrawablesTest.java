/*
 * Builds each background through a ShapeDrawables factory and reads its shape, colors, corner
 * radii, stroke and layer insets back from the resulting drawable to check them. Stroke width and
 * color have no public getter on GradientDrawable, so those two come from Robolectric's shadow.
 */
package com.dalsaria.health.fitness.utils.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The backgrounds the screens ask for, as the screens ask for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeDrawablesTest {
    private static final int BLUE = 0xFF027FFF;
    private static final int GRAY = 0xFFCFCFCF;

    @Test
    public void roundRectsCornersStrokesAndGradients() {
        GradientDrawable button = ShapeDrawables.solidRoundRect(BLUE, 20);
        assertEquals(GradientDrawable.RECTANGLE, button.getShape());
        assertEquals(BLUE, button.getColor().getDefaultColor());
        assertEquals(20f, button.getCornerRadius(), 0f);

        // The price card's left part: corners given clockwise from the top left.
        GradientDrawable left = ShapeDrawables.solidCornerRadiiDrawable(BLUE, 20, 0, 0, 20);
        // getCornerRadii holds an x,y pair per corner in the order top-left, top-right,
        // bottom-right, bottom-left, so the arguments 20, 0, 0, 20 become {20,20, 0,0, 0,0,
        // 20,20}.
        assertArrayEquals(new float[]{20, 20, 0, 0, 0, 0, 20, 20}, left.getCornerRadii(), 0f);

        // The notice frame: a 12 px gray line around a blue fill.
        GradientDrawable frame = ShapeDrawables.strokeDrawable(12, GRAY, BLUE, 40);
        assertEquals(12, shadowOf(frame).getStrokeWidth());
        assertEquals(GRAY, shadowOf(frame).getStrokeColor());
        assertEquals(BLUE, frame.getColor().getDefaultColor());

        GradientDrawable fade = ShapeDrawables.gradientDrawable(BLUE, GradientDrawable.Orientation.LEFT_RIGHT, 4);
        // The second color is BLUE with its alpha byte cleared, so the gradient runs from the fill
        // color to fully transparent.
        assertArrayEquals(new int[]{BLUE, 0x00027FFF}, fade.getColors());
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, fade.getOrientation());

        GradientDrawable bar = ShapeDrawables.gradientCornerRadiiDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                13, 13, 0, 0, BLUE, GRAY);
        assertArrayEquals(new int[]{BLUE, GRAY}, bar.getColors());
        // Here the four radii are per corner as well: top-left 13 and top-right 13 give the two
        // leading pairs of 13, and the two bottom corners stay 0.
        assertArrayEquals(new float[]{13, 13, 13, 13, 0, 0, 0, 0}, bar.getCornerRadii(), 0f);

        // The frame layer fills the bounds; the fill sits inside it by the stroke width.
        LayerDrawable progress = (LayerDrawable) ShapeDrawables.layeredStrokeDrawable(100, BLUE, GRAY, 20);
        assertEquals(GRAY, ((GradientDrawable) progress.getDrawable(0)).getColor().getDefaultColor());
        assertEquals(BLUE, ((GradientDrawable) progress.getDrawable(1)).getColor().getDefaultColor());
        // The inner layer is inset by the last argument, 20, which matches the stroke width in the
        // comment above; left and bottom are checked as samples of the four sides.
        assertEquals(20, progress.getLayerInsetLeft(1));
        assertEquals(20, progress.getLayerInsetBottom(1));
        // The inner radius is the outer radius less the inset, 100 − 20 = 80, so the fill's
        // corners follow the frame's inner edge.
        assertEquals(80f, ((GradientDrawable) progress.getDrawable(1)).getCornerRadius(), 0f);
    }
}
