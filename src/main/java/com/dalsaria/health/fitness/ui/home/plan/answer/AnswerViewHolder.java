/*
 * Shows one answer as a text view inside a seize-recycler row. Binding looks up the answer by the
 * row's sub-source position in the shared answer list, writes its name and stores its id as the
 * view tag. Clicks are forwarded to an optional listener with that same position, and focus
 * changes restyle the text view between a selected and an unselected look.
 */
package com.dalsaria.health.fitness.ui.home.plan.answer;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.SeizePosition;

/**
 * 答案显示布局
 */

public class AnswerViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnFocusChangeListener {

    private FitTextView answerText;
    private FocusRestoringAdapter<MakePlanQuestion.Answer> answerSource;
    private OnAnswerClickListener clickListener;

    public AnswerViewHolder(FocusRestoringAdapter<MakePlanQuestion.Answer> answerSource, ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_make_plan_answer, parent, false));
        this.answerSource = answerSource;
        answerText = itemView.findViewById(R.id.tv_answer);
        answerText.setOnClickListener(this);
        answerText.setOnFocusChangeListener(this);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
        // The position comes from getSeizePosition() rather than the seizePosition argument; the
        // sub-source index must be within the list's bounds, or get throws.
        MakePlanQuestion.Answer answer = answerSource.getList().get(getSeizePosition().getSubSourcePosition());

        String answerStr = answer.getName();
        answerText.setText(answerStr);
        // The answer id is stored on the tag so that code receiving the clicked view can read
        // which answer was picked.
        answerText.setTag(answer.getId());
    }


    public void setClickListener(OnAnswerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is ignored; the position passed is the index into the
        // answer list, the same index used in binding.
        if (clickListener != null) clickListener.onItemClick(v, getSeizePosition().getSubSourcePosition());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the text view registered in the constructor reaches here; gaining focus sets the
        // select drawable and bold text, and losing focus restores the unselect drawable and
        // normal weight.
        if (v instanceof FitTextView) {
            if (hasFocus) {
                v.setBackgroundResource(R.drawable.ic_white_fill_select);
                ((FitTextView) v).setTextColor(0xff333333);
            } else {
                v.setBackgroundResource(R.drawable.ic_097fd6_fill_unselect);
                ((FitTextView) v).setTextColor(0xffffffff);
            }
            ((FitTextView) v).setTypeface(Typeface.defaultFromStyle(hasFocus ? Typeface.BOLD : Typeface.NORMAL));
        }
    }


    /**
     * Callback for answer clicks; position indexes the shared answer list.
     */
    public interface OnAnswerClickListener {
        void onItemClick(View v, int position);
    }
}
