/*
 * Shows a card in the comment row that binds no data and acts only on click. A click reads the
 * comment item at this position from the shared adapter. Users who are not logged in are sent to
 * the login screen; logged-in users see a QR code dialog built from the item's comment URL. Every
 * click that finds an item is reported as a statistics event, whether or not the user is logged
 * in.
 */
package com.dalsaria.health.fitness.ui.detail.comment2;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail.dialog.QrCodeDialog;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailCardItemView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class CommentLinkHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * The adapter shared with the comment row; items routed here are the ones whose type is 1.
     */
    private FocusAdapter<ThemeDetailCommentItem> commentSource;

    public CommentLinkHolder(ViewGroup parent, FocusAdapter<ThemeDetailCommentItem> dataFocusAdapter) {
        super(new ThemeDetailCardItemView(parent.getContext()));
        this.commentSource = dataFocusAdapter;
        ((ThemeDetailCardItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onItemClick(View view) {
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            ThemeDetailCommentItem detailItemAction = commentSource.getItemAt(position.getSubSourcePosition());
            // With no item at the index, neither the navigation nor the statistics report happens.
            if (detailItemAction == null) {
                return;
            }
            User user = FitnessApplication.getInstance().getCurrentUser();
            // A null current user and a user whose isLogin is false are both treated as signed
            // out.
            if (user == null || !user.isLogin()) {
                LoginActivity.start(itemView.getContext());
            } else {
                QrCodeDialog.newInstance(view.getContext(), detailItemAction.getCommentUrl()).show();
            }
            //上报统计
            reportStatistics();
        });
    }

    /**
     * Sends one "click" event under "dbjs_detail_page" stamped with the current time. Its fields
     * are "function" = "comment" plus nav id, nav name, source and content name.
     */
    private void reportStatistics() {
        android.support.v4.util.ArrayMap<String, String> hashMap = new android.support.v4.util.ArrayMap<>();
        hashMap.put("function", "comment");
        // These values are read from static FilterStatistics fields at click time, so they carry
        // whatever was last stored there.
        hashMap.put("nav_id", FilterStatistics.navId);
        hashMap.put("nav_name", FilterStatistics.navName);
        hashMap.put("source", FilterStatistics.source);
        hashMap.put("content_name", FilterStatistics.contentName);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_detail_page", "click",
                System.currentTimeMillis(), hashMap);
    }
}
