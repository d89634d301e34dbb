/*
 * Checks FocusAdapter sub-adapters shown together in one RecyclerView through setSeizeAdapters of
 * an a adapter. The rows appear in sub-adapter order, and each holder's SeizePosition gives both
 * its overall position and its position within the sub-adapter. Changes signalled by a sub-adapter
 * are expected to reach the outer observer shifted by the rows before it. The rows helper builds
 * each sub-adapter with one view type and one owner. The last test expects items of a type with no
 * owner to be left out of the list.
 */
package com.dalsaria.health.fitness.leanback;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.a;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeizeAdapterTest {
    /**
     * This is the single view type of the items here, and the owner below is registered under it.
     */
    private static final int ITEM = -214340;

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A sub-adapter built the way the rows of the home screen build theirs: one view type, one
     * owner, holders that read their item by sub-source position.
     */
    private FocusAdapter<String> rows(String label, String... items) {
        FocusAdapter<String> adapter = new FocusAdapter<>();
        adapter.setItemTypeGetter(item -> ITEM);
        adapter.registerViewHolderOwner(ITEM, new ViewHolderOwner(context) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                return new BaseViewHolder(new TextView(parent.getContext())) {
                    @Override
                    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
                        ((TextView) itemView).setText(label + adapter.getItemAt(position.getSubSourcePosition()));
                    }
                };
            }
        });
        // The list is copied into an ArrayList because the tests later add to and remove from
        // getList(), and an Arrays.asList list has a fixed size.
        adapter.setList(new ArrayList<>(Arrays.asList(items)));
        return adapter;
    }

    @Test
    public void oneRecyclerViewShowsTheRowsOfEverySubAdapterInOrder() {
        FocusAdapter<String> plans = rows("plan ", "a", "b");
        FocusAdapter<String> courses = rows("course ", "c", "d", "e");
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        a adapter = new a();
        adapter.setSeizeAdapters(plans, courses);
        // Each sub-adapter is attached to the list before the outer adapter is set on it.
        plans.attachToRecyclerView(list);
        courses.attachToRecyclerView(list);
        list.setAdapter(adapter);
        // 2000 px of height leaves room for all five rows to be laid out as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("plan a", "plan b", "course c", "course d", "course e"), shown);

        // Position 3 is "course d". It sits in the second source, so its source position is 1, and
        // it is the second row of that sub-adapter, so its sub-source position is also 1.
        SeizePosition fourth = ((BaseViewHolder) list.findViewHolderForAdapterPosition(3)).getSeizePosition();
        assertEquals(1, fourth.getSourcePosition());
        assertEquals(3, fourth.getPosition());
        assertEquals(1, fourth.getSubSourcePosition());
    }

    @Test
    public void subAdapterChangesReachTheRecyclerViewAtTheSubAdapterOffset() {
        FocusAdapter<String> plans = rows("plan ", "a", "b");
        FocusAdapter<String> courses = rows("course ", "c", "d", "e");
        a adapter = new a();
        adapter.setSeizeAdapters(plans, courses);
        List<String> events = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                events.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                events.add("changed " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                events.add("removed " + positionStart + "+" + itemCount);
            }
        });

        // The expected events shift each sub-adapter position by the rows before it. Courses
        // follows the two plans, so its 3 becomes 5 and its 0 becomes 2. Plans comes first and
        // keeps its 1.
        courses.getList().addAll(Arrays.asList("f", "g"));
        courses.a(3, 2);
        courses.notifyItemChanged(0);
        plans.getList().remove(1);
        plans.h(1);

        assertEquals(Arrays.asList("inserted 5+2", "changed 2+1", "removed 1+1"), events);
        // One plan left plus five courses gives 6.
        assertEquals(6, adapter.getItemCount());
    }

    @Test
    public void itemsWhoseViewTypeHasNoOwnerAreDropped() {
        FocusAdapter<String> adapter = rows("");
        // No owner is registered for type 7.
        adapter.setItemTypeGetter(item -> item.startsWith("ad:") ? 7 : ITEM);

        adapter.setList(new ArrayList<>(Arrays.asList("a", "ad:banner", "b")));
        // The test expects both setList and addList to drop the "ad:" items, leaving a, b and c.
        adapter.addList(new ArrayList<>(Arrays.asList("ad:video", "c")));

        assertEquals(Arrays.asList("a", "b", "c"), adapter.getList());
    }
}
