package com.dalsaria.health.fitness.ui.home.tab;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.utils.ResourceUtil;

import java.util.ArrayList;

/**
 * Feeds the home tab row: each tab is inflated from one layout as view type 1. This adapter is the
 * focus, click and key listener for every row and passes each event on to the HomeTabItemListener
 * when one is set. The chosen tab is tracked by index in selectedPosition. setSelectedPosition
 * flips the entities' selected flags and rebinds the old and new rows, and onBindViewHolder then
 * sets bold text, colour and underline from that index and the row's focus.
 */
public class HomeTabListAdapter extends RecyclerView.Adapter<HomeTabListAdapter.TabViewHolder> implements View.OnFocusChangeListener, View.OnClickListener, View.OnKeyListener {
    private ArrayList<HomeTabItemEntity> items;
    private Drawable focusedDrawable;
    private HomeTabItemListener itemListener;
    /**
     * Index of the selected tab, or -1 while none has been chosen; the constructor starts it at
     * -1.
     */
    private int selectedPosition;
    private Drawable selectedDrawable;

    public interface HomeTabItemListener {
        void onTabFocusChange(View view, boolean hasFocus);

        void onHomeTabItemClick(View view);

        boolean onTabKey(View view, int keyCode, KeyEvent keyEvent);
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {

        public ShadowLayout shadowLayout;
        public FitView indicator;
        public FitView underline;
        public TextView titleView;

        /**
         * Views are looked up only for type 1, the only type getItemViewType returns; any other
         * type leaves all four fields null.
         */
        public TabViewHolder(View view, int itemType) {
            super(view);
            if (itemType == 1) {
                shadowLayout = view.findViewById(R.id.home_tab_item_sl);
                shadowLayout.setRect(true);
                indicator = view.findViewById(R.id.home_tab_item_indicator);
                titleView = view.findViewById(R.id.home_tab_item_tv);
                underline = view.findViewById(R.id.home_tab_item_indicator_down);
            }
        }

        public void bind(int itemType) {

        }

        /**
         * Guarded because titleView stays null for rows not of type 1.
         */
        public void setTitleSelected(boolean selected) {
            if (this.titleView != null) {
                this.titleView.setSelected(selected);
            }
        }
    }


    public HomeTabListAdapter() {
        this.items = new ArrayList<>();
        this.selectedPosition = -1;
    }

    private StateListDrawable createBackgroundSelector() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so focused is listed first and
        // wins over selected; with neither state, no drawable is drawn.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        return stateListDrawable;
    }

    /**
     * Three cases, by position and focus. Selected and focused gets bold white2 text and leaves
     * the underline as it was. Selected but unfocused gets bold home_tab_text_color_unknow text
     * and shows the underline. Any other row gets plain home_tab_text_color text and hides the
     * underline. With selectedPosition 2, binding position 2 while it lacks focus shows its
     * underline.
     */
    public void onBindViewHolder(TabViewHolder tabViewHolder, int position) {
        HomeTabItemEntity item = items.get(position);
        tabViewHolder.bind(item.getId());
        if (tabViewHolder.getItemViewType() == 1) {
            tabViewHolder.titleView.setText(item.getTitle());
            // Drives the state_selected entry of the row background, when the selector background
            // was set.
            tabViewHolder.itemView.setSelected(position == selectedPosition);

            TextPaint textPaint = tabViewHolder.titleView.getPaint();
            tabViewHolder.indicator.setBackgroundResource(R.drawable.home_tab_indicator);
            if (position == selectedPosition) {
                if (tabViewHolder.itemView.isFocused()) {
                    textPaint.setFakeBoldText(true);
                    tabViewHolder.titleView.setTextColor(ResourceUtil.getColorSafe(tabViewHolder.titleView.getContext(), R.color.white2));
                } else {
                    textPaint.setFakeBoldText(true);
                    tabViewHolder.titleView.setTextColor(ResourceUtil.getColorSafe(tabViewHolder.titleView.getContext(), R.color.home_tab_text_color_unknow));
                    updateIndicator(tabViewHolder.underline, true);
                }
            } else {
                textPaint.setFakeBoldText(false);
                tabViewHolder.titleView.setTextColor(ResourceUtil.getColorSafe(tabViewHolder.titleView.getContext(), R.color.home_tab_text_color));
                updateIndicator(tabViewHolder.underline, false);
            }
        }

    }

    public int getItemCount() {
        return items.size();
    }

    public long getItemId(int position) {
        return (long) items.get(position).getId();
    }

    public void onClick(View view) {
        if (itemListener != null) {
            itemListener.onHomeTabItemClick(view);
        }
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (itemListener != null) {
            itemListener.onTabFocusChange(view, hasFocus);
        }
    }

    /**
     * With no listener this returns false, leaving the key to the view's default handling.
     */
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        return itemListener != null && itemListener.onTabKey(view, keyCode, keyEvent);
    }

    public int getItemViewType(int position) {
        return 1;
    }

    public TabViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_tab_list_item, viewGroup, false);
        view.setOnFocusChangeListener(this);
        view.setOnClickListener(this);
        view.setOnKeyListener(this);
        // The selector is built only when both drawables are set; otherwise the row keeps the
        // layout's own background.
        if (!(focusedDrawable == null || this.selectedDrawable == null)) {
            view.setBackgroundDrawable(createBackgroundSelector());
        }
        return new TabViewHolder(view, type);
    }

    public ArrayList<HomeTabItemEntity> getItems() {
        return items;
    }

    /**
     * Returns true when the selection moved; -1 and the already selected index return false. On
     * the first selection only the index is stored, with no flag change and no rebind. Otherwise,
     * going from 0 to 3 for example, item 0 gets setSelected(0) and item 3 gets setSelected(1),
     * and rows 0 and 3 are rebound.
     */
    public boolean setSelectedPosition(int selectedPosition) {
        if (selectedPosition == -1) {
            return false;
        }
        if (this.selectedPosition != -1 && getItemViewType(selectedPosition) != 2 && selectedPosition == this.selectedPosition) {
            return false;
        }
        int previousPosition = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (previousPosition == -1) {
            return true;
        }
        items.get(previousPosition).setSelected(0);
        items.get(selectedPosition).setSelected(1);
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
        return true;
    }

    /**
     * Hiding also drops the view's background, and showing puts it back.
     */
    public void updateIndicator(FitView view, boolean visible) {
        // The drawable waits in the view's tag under the home_tab_item_indicator_down key while
        // hidden, and showing the same view again restores it from there.
        if (visible) {
            view.setVisibility(View.VISIBLE);
            if (view.getBackground() == null) {
                view.setBackground((Drawable) view.getTag(R.id.home_tab_item_indicator_down));
            }
            return;
        }
        // Stored only when non-null, so a second hide in a row keeps the saved drawable instead of
        // overwriting it with null.
        if (view.getBackground() != null) {
            view.setTag(R.id.home_tab_item_indicator_down, view.getBackground());
        }
        view.setVisibility(View.GONE);
        view.setBackground(null);
    }


    public void setItemListener(HomeTabItemListener itemListener) {
        this.itemListener = itemListener;
    }
}
