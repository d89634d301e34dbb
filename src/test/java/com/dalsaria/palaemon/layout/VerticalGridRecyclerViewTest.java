/*
 * Shows a VerticalGridRecyclerView of four 100 px columns over a focusable view with the agree id,
 * then checks selection, where a selected row is scrolled to and how the down key leaves the last
 * row. show builds the layout and idles the main looper so layout runs before item looks children
 * up by adapter position; press sends a key to the activity and, if no view takes it, moves focus
 * by the window's own focus search. Every position the grid reports to its OnChildSelectedListener
 * is appended to selected. The mdpi screen qualifier makes 1 dp equal 1 px, so the pixel sizes
 * below hold as written.
 */
package com.dalsaria.palaemon.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.palaemon.leanback.GridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A 4-column grid of 100x100 px items in a 400x300 px window, with a button below it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VerticalGridRecyclerViewTest {

    private Activity activity;
    private VerticalGridRecyclerView grid;
    private View below;
    /**
     * JUnit creates a new instance for each test, so this list starts empty in each one.
     */
    private final List<Integer> selected = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * attrs may be null when a test needs no pal_focus attributes.
     */
    private void show(int items, AttributeSet attrs) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        grid = new VerticalGridRecyclerView(activity, attrs);
        // Four 100 px columns fill the 400 px width exactly, so position p sits in row p / 4,
        // column p % 4.
        grid.setNumColumns(4);
        grid.setAdapter(new Items(items));
        grid.setOnChildSelectedListener((parent, view, position, id) -> selected.add(position));
        // A 300 px height shows three 100 px rows at a time, so 10 items need some scrolling and
        // 40 items need much more.
        root.addView(grid, new LinearLayout.LayoutParams(400, 300));
        below = new View(activity);
        below.setId(R.id.agree);
        below.setFocusable(true);
        root.addView(below, new LinearLayout.LayoutParams(100, 100));
        activity.setContentView(root);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A key the views leave alone moves focus the way the window does it.
     */
    private void press(int keyCode, int direction) {
        // The fallback starts from the currently focused view, so a test must give something focus
        // before calling press or findFocus returns null.
        if (!activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            View next = activity.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) {
                next.requestFocus(direction);
            }
        }
        idle();
    }

    /**
     * Returns null when that position is not laid out at the moment.
     */
    private View item(int position) {
        return grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void selectionFollowsFocusAndSetSelectedPosition() {
        show(10, null);
        grid.requestFocus();
        idle();
        // Focusing the grid itself puts focus on position 0.
        assertTrue(item(0).isFocused());

        press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        grid.setSelectedPosition(9);
        idle();

        assertTrue(item(9).isFocused());
        assertEquals(9, grid.getSelectedPosition());
        // Three reports, one per change: 0 when the grid took focus, 1 from the right key, 9 from
        // setSelectedPosition.
        assertEquals(List.of(0, 1, 9), selected);
    }

    @Test
    public void setSelectionScrollsTheItemToTheMiddlePlusTheExtra() {
        show(40, null);
        grid.setSelectedPosition(21);
        // Position 21 is in row 5; the window's middle is 150 px and a row's middle is 50 px below
        // its top, so that top lands at 150 − 50 = 100.
        idle();
        // Row 5 of 10: its middle meets the middle of the 300 px window.
        assertEquals(100, item(21).getTop());
        assertEquals(21, grid.getSelectedPosition());

        ((GridLayoutManager) grid.getLayoutManager()).setSelection(25, 0, false, 50);
        idle();
        // Position 25 is in row 6; the extra 50 moves it from the centred top of 100 to 50.
        assertEquals(50, item(25).getTop());

        // At the start the list can't scroll further: the first row stays at the top.
        grid.setSelectedPosition(0);
        idle();
        // Centring row 0 would put its top at 100, but the grid cannot scroll before its first
        // row, so it stays at 0.
        assertEquals(0, item(0).getTop());
    }

    @Test
    public void downOnTheLastRowStaysInsideUntilFocusOutIsAllowed() {
        show(10, null);
        // With 10 items the rows are 0–3, 4–7 and 8–9, so position 8 is on the last row and has no
        // item below it.
        grid.setSelectedPosition(8);
        grid.requestFocus();
        idle();

        press(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        // By default the down key on the last row is kept inside the grid, so focus does not reach
        // the view below.
        assertTrue(item(8).isFocused());

        ((GridLayoutManager) grid.getLayoutManager()).setFocusOutAllowed(false, true);
        press(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        // After the layout manager's setFocusOutAllowed call the same key leaves the grid for the
        // view below.
        assertTrue(below.isFocused());
    }

    @Test
    public void downOnTheLastRowGoesToPalFocusDownId() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.pal_focus_down_id, "@id/agree")
                .build();
        show(10, attrs);
        // Position 5 is row 1, column 1; down moves to row 2, column 1, which is position 9 on the
        // last row.
        grid.setSelectedPosition(5);
        grid.requestFocus();
        idle();

        // Not on the last row: the grid moves within itself.
        press(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertTrue(item(9).isFocused());
        press(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        // From the last row the down key goes to the view named by pal_focus_down_id, the agree
        // view below the grid.
        assertTrue(below.isFocused());
    }

    /**
     * Gives count focusable 100x100 TextViews, each showing its own position.
     */
    private static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int count;

        Items(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = new TextView(parent.getContext());
            view.setFocusable(true);
            view.setLayoutParams(new RecyclerView.LayoutParams(100, 100));
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
