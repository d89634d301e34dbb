/*
 * Shows a row of floor buttons in a RecyclerView and reports focus changes as floor selections to
 * a FloorSelectListener. Each bind copies the text and color strings from a FloorBean onto the
 * button and attaches a focus listener. When a button gains focus at a position other than
 * lastSelectPosition, the listener receives that position and the floor's request parameters. The
 * focused view is then marked selected and kept in lastSelectView.
 */
package com.zalriria.tvvenue.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalriria.common.util.TvBuyLog;
import com.zalriria.tvvenue.R;
import com.zalriria.tvvenue.bean.FloorBean;
import com.zalriria.tvvenue.util.TvVenueUT;
import com.zalriria.tvvenue.widget.TvBuyTextButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FloorAdapter extends RecyclerView.Adapter<FloorAdapter.FloorViewHolder> {

    private static String TAG            = "FloorAdapter";
    public         View   lastSelectView;
    private        FloorSelectListener listener;

    public void setFloors(List<FloorBean> floors) {
        // A null or empty list is ignored, so the floors already shown stay in place.
        if(floors == null || floors.isEmpty()) return;
        this.floors = floors;
        notifyDataSetChanged();
    }

    private List<FloorBean> floors = new ArrayList<>();

    /**
     * Starts at -1 so the first focused floor always triggers selectFloor.
     */
    public int lastSelectPosition = -1;

    public interface FloorSelectListener {
        void selectFloor(int position, Map<String, String> requestParam);
    }

    public FloorAdapter(FloorSelectListener listener) {
        this.listener = listener;
    }


    @Override
    public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvtao_item_venue_floor, parent, false);
        FloorViewHolder viewHolder = new FloorViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FloorViewHolder holder, int position) {
        holder.setData(floors.get(position));
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Read at focus time rather than captured at bind time, since the holder's
                // position can change after binding.
                int position = holder.getAdapterPosition();
                if (hasFocus && v.equals(holder.itemView)) {
                    // Refocusing the floor that is already selected does not call the listener
                    // again; with a null listener, no position is recorded.
                    if (FloorAdapter.this.lastSelectPosition != position && FloorAdapter.this.listener != null) {
                        // Updated before the call, so if selectFloor or the list lookup throws,
                        // the exception is swallowed and this position still counts as selected.
                        FloorAdapter.this.lastSelectPosition = position;
                        try {
                            FloorAdapter.this.listener.selectFloor(position, floors.get(position).getRequestParam());
                            if ("recommend".equals(floors.get(position).getDataSource())) {
                                TvVenueUT.utGuessLikeFloorClick();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // Runs on every focus gain, even when the listener was skipped.
                    v.setSelected(true);
                    lastSelectView = v;
                }
                TvBuyLog.e(TAG, "onFocusChange  position = " + position + "   hasFocus = " + hasFocus);
            }
        });
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    public class FloorViewHolder extends RecyclerView.ViewHolder {
        TvBuyTextButton bt;

        FloorViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a TvBuyTextButton, or this cast throws.
            bt = (TvBuyTextButton) itemView;
        }

        public void setData(FloorBean floor) {
            // A null floor leaves a recycled button showing the data from its previous binding.
            if (floor == null) return;
            // Missing values are passed on as empty strings, never as null.
            bt.setText(TextUtils.isEmpty(floor.getText()) ? "" : floor.getText());
            bt.setNormalTextColor(TextUtils.isEmpty(floor.getTextColor()) ? "" : floor.getTextColor());
            bt.setFocusTextColor(TextUtils.isEmpty(floor.getFocusTextColor()) ? "" : floor.getFocusTextColor());
            bt.setFocusDrawableColor(TextUtils.isEmpty(floor.getFocusDrawableColor()) ? "" : floor.getFocusDrawableColor());
            bt.setSelectDrawableColor(TextUtils.isEmpty(floor.getSelectDrawableColor()) ? "" : floor.getSelectDrawableColor());
            bt.setDefaultDrawableColor(TextUtils.isEmpty(floor.getDefaultDrawableColor()) ? "" : floor.getDefaultDrawableColor());
        }
    }


}
