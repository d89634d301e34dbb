/*
 * Supplies answer rows to a seize-recycler list: each holder it creates reads its text from the
 * shared answer source and reports clicks to the one listener given at construction, so all rows
 * share both objects.
 */
package com.dalsaria.health.fitness.ui.home.plan.answer;

import android.content.Context;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class AnswerAdapter extends ViewHolderOwner {

    private FocusRestoringAdapter<MakePlanQuestion.Answer> answerSource;
    private AnswerViewHolder.OnAnswerClickListener clickListener;

    /**
     * Both arguments are kept as given and passed to every new holder; with a null listener,
     * clicks on rows are ignored.
     */
    public AnswerAdapter(Context context, FocusRestoringAdapter<MakePlanQuestion.Answer> answerSource, AnswerViewHolder.OnAnswerClickListener clickListener) {
        super(context);
        this.answerSource = answerSource;
        this.clickListener = clickListener;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        // The listener is set after construction because the holder constructor takes only the
        // source and parent.
        AnswerViewHolder holder = new AnswerViewHolder(answerSource, parent);
        holder.setClickListener(clickListener);
        return holder;
    }
}
