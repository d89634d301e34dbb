/*
 * Presents one permission entry in a focus-driven list. The holder owns a PermissionItemView, and
 * each time it is prepared it fetches the entry at its sub-source position from the shared adapter
 * and passes it to the view. Clicks are routed to this holder but ignored, and the execute step
 * does nothing.
 */
package com.dalsaria.health.fitness.ui.agreement.permission;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.ui.agreement.model.PermissionInfoEntity;
import com.dalsaria.health.fitness.ui.agreement.permission2.PermissionItemView;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class PermissionItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    private FocusAdapter<PermissionInfoEntity> adapter;

    public PermissionItemHolder(ViewGroup parent, FocusAdapter<PermissionInfoEntity> adapter) {
        super(new PermissionItemView(parent.getContext()));
        this.adapter = adapter;
        ((PermissionItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // Clicking a permission item does nothing
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder seizeAdapter, SeizePosition position) {
        // The sub-source position indexes the adapter's own items, and when no entity is found the
        // view keeps whatever it showed before.
        PermissionInfoEntity entity = adapter.getItemAt(position.getSubSourcePosition());
        if (entity == null) return;
        ((PermissionItemView) itemView).setData(entity);
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder seizeAdapter, SeizePosition position) {

    }

}
