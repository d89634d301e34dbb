/*
 * Binds one header item from the shared heads adapter, looked up by sub-source position, into a
 * ThemeDetailHeaderView.
 */
package com.dalsaria.health.fitness.ui.detail_ai.head;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.ui.detail_ai.view.ThemeDetailHeaderView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class HeadViewHolder extends AnnounceViewHolder {
	private FocusAdapter<AIThemeDetailItemHead> heads;

	public HeadViewHolder(@NonNull ViewGroup parent, FocusAdapter<AIThemeDetailItemHead> heads) {
		super(new ThemeDetailHeaderView(parent.getContext()));
		this.heads = heads;
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// With no item at this position, bindData is skipped and the view keeps its earlier
		// content.
		AIThemeDetailItemHead head = heads.getItemAt(position.getSubSourcePosition());
		if (head == null) {
			return;
		}
		((ThemeDetailHeaderView) itemView).bindData(head);
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}

}
