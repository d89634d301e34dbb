/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the
 * RecyclerView adapter that shows the rows of several sub-adapters (e_2) one after another.
 * Written from the calls this project makes.
 */
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the sub-adapters out in the order given: the rows of the first, then those of the second,
 * and so on. Each holder is bound with its SeizePosition.
 */
public class a extends RecyclerView.Adapter<BaseViewHolder> {
    private e_2[] seizeAdapters = new e_2[0];

    /**
     * Sub-adapters may use the same view type numbers, so the RecyclerView gets one number per
     * (sub-adapter, view type) pair: the index of the pair in this list.
     */
    private final List<int[]> viewTypes = new ArrayList<>();

    public void setSeizeAdapters(e_2... seizeAdapters) {
        this.seizeAdapters = seizeAdapters;
        for (e_2 seizeAdapter : seizeAdapters) {
            seizeAdapter.setParent(this);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (e_2 seizeAdapter : seizeAdapters) {
            count += seizeAdapter.a();
        }
        return count;
    }

    /**
     * Throws IndexOutOfBoundsException for a position past the last row.
     */
    private SeizePosition getSeizePosition(int position) {
        int start = 0;
        for (int source = 0; source < seizeAdapters.length; source++) {
            int count = seizeAdapters[source].a();
            if (position < start + count) {
                return new SeizePosition(source, position, position - start);
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("position " + position + ", item count " + start);
    }

    int getAdapterPosition(e_2 seizeAdapter, int subSourcePosition) {
        int start = 0;
        for (e_2 each : seizeAdapters) {
            if (each == seizeAdapter) {
                return start + subSourcePosition;
            }
            start += each.a();
        }
        throw new IllegalArgumentException("not a sub-adapter of this adapter");
    }

    @Override
    public int getItemViewType(int position) {
        SeizePosition seizePosition = getSeizePosition(position);
        int source = seizePosition.getSourcePosition();
        int subViewType = seizeAdapters[source].getItemViewType(seizePosition.getSubSourcePosition());
        for (int viewType = 0; viewType < viewTypes.size(); viewType++) {
            int[] pair = viewTypes.get(viewType);
            if (pair[0] == source && pair[1] == subViewType) {
                return viewType;
            }
        }
        viewTypes.add(new int[]{source, subViewType});
        return viewTypes.size() - 1;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] pair = viewTypes.get(viewType);
        return seizeAdapters[pair[0]].onCreateViewHolder(parent, pair[1]);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        SeizePosition seizePosition = getSeizePosition(position);
        holder.setSeizePosition(seizePosition);
        seizeAdapters[seizePosition.getSourcePosition()].onBindViewHolder(holder, seizePosition);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (e_2 seizeAdapter : seizeAdapters) {
            seizeAdapter.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        for (e_2 seizeAdapter : seizeAdapters) {
            seizeAdapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
