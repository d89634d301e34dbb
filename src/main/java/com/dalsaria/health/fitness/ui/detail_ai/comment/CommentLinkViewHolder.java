/*
 * Makes one comment-row card act as a link. A click looks up the card's comment in the shared
 * comments adapter by sub-source position. A user who is not logged in is sent to the login
 * screen; a logged-in user gets a QR dialog of the comment's URL. Both paths then report a click
 * event. onPrepare and onExecute are empty, so this holder never binds comment data into its card.
 */
package com.dalsaria.health.fitness.ui.detail_ai.comment;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail.dialog.QrCodeDialog;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailCardItemView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class CommentLinkViewHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
	/**
	 * The same adapter the comment row fills in onPrepare; clicks read the current comment from it
	 * by position.
	 */
	private FocusAdapter<AIThemeDetailItemComment> comments;

	public CommentLinkViewHolder(@NonNull ViewGroup parent, FocusAdapter<AIThemeDetailItemComment> comments) {
		super(new ThemeDetailCardItemView(parent.getContext()));
		this.comments = comments;
		((ThemeDetailCardItemView) itemView).setOnBaseItemViewClickListener(this);
	}

	@Override
	public void onItemClick(View view) {
		// If the holder has no seize position, the click does nothing and no statistics are sent.
		com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
			AIThemeDetailItemComment comment = comments.getItemAt(position.getSubSourcePosition());
			if (comment == null) {
				return;
			}
			User user = FitnessApplication.getInstance().getCurrentUser();
			// A null user counts as logged out, so both cases open the login screen instead of the
			// QR dialog.
			if (user == null || !user.isLogin()) {
				LoginActivity.start(itemView.getContext());
			}else {
				QrCodeDialog.newInstance(view.getContext(), comment.getCommentUrl()).show();
			}
			// Reached after either branch, but not when the comment lookup returned null.
			sendClickStatistics();
		});
	}

	/**
	 * Builds the event's key-value map from the static FilterStatistics fields as they stand at
	 * click time, then reports it as a "click" on "dbjs_detail_page" with the current time.
	 */
	private void sendClickStatistics(){
		// 点击事件统计
		android.support.v4.util.ArrayMap<String, String> kv = new android.support.v4.util.ArrayMap<>();
		kv.put("function", "comment");
		kv.put("nav_id", FilterStatistics.navId);
		kv.put("nav_name", FilterStatistics.navName);
		kv.put("source", FilterStatistics.source);
		kv.put("content_name", FilterStatistics.contentName);
		StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click", System.currentTimeMillis(), kv);
	}

	/**
	 * Left empty, so the card keeps whatever its view shows by default.
	 */
	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {

	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}
}
