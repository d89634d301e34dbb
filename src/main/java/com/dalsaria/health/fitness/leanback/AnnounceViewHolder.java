package com.dalsaria.health.fitness.leanback;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public abstract class AnnounceViewHolder extends BaseViewHolder {
    private boolean dispatched;

    public void onReset() {

    }

    /**
     * Final so subclasses cannot skip clearing dispatched. Clearing it lets announce run onExecute
     * again after this bind.
     */
    @Override
    public final void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        dispatched = false;
        final View anchor = getAnchorView();
        if (anchor != null) {
            // Runs on the next animation frame, not during this call.
            anchor.postOnAnimation(() -> {
                String transitionName = getTransitionName();
                if (transitionName == null) {
                    transitionName = ResourceUtil.getString(R.string.shared_element_transition);
                }
                ViewCompat.setTransitionName(anchor, transitionName);

                Context context = anchor.getContext();
                if (context instanceof Activity) {
                    ActivityCompat.startPostponedEnterTransition((Activity) context);
                }
            });
        } else {
            if (itemView.getContext() instanceof Activity) {
                ActivityCompat.startPostponedEnterTransition((Activity) itemView.getContext());
            }
        }
    }

    public final void announce() {
        dispatchOnce(this, getSeizePosition());
    }

    public AnnounceViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The guard runs onExecute at most once until the next onBindViewHolder call clears dispatched. Repeated
     * announce calls do nothing.
     */
    private void dispatchOnce(BaseViewHolder holder, SeizePosition seizePosition) {
        if (dispatched) {
            return;
        }

        dispatched = true;
        onExecute(holder, seizePosition);
    }

    /**
     * 每次绑定时调用。
     */
    public abstract void onPrepare(BaseViewHolder holder, SeizePosition seizePosition);

    /**
     * 每次绑定后只调用一次。
     */
    public abstract void onExecute(BaseViewHolder holder, SeizePosition seizePosition);

    /**
     * With the default null, the posted transition-name step is skipped.
     */
    protected View getAnchorView() {
        return null;
    }

    /**
     * 返回 null 时使用默认字符串。
     */
    protected String getTransitionName() {
        return null;
    }

}
