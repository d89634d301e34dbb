/*
 * Shows one row of two texts, a name and a value, inflated from its layout at construction.
 * setNameValue fills both text views at once.
 */
package com.dalsaria.health.fitness.ui.feedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;

public class QuestionNameValueItemView extends FitRelativeLayout {
    private FitTextView nameView;
    private FitTextView valueView;

    public QuestionNameValueItemView(Context context) {
        super(context);
        init();
    }

    public QuestionNameValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionNameValueItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors share this. The text views can be found only after the layout is
     * inflated into this view.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.ui_dialog_customize_plan_question_name_value_item_view, this);
        nameView = (FitTextView) findViewById(R.id.ui_dialog_customize_plan_question_name_value_item_view_name);
        valueView = (FitTextView) findViewById(R.id.ui_dialog_customize_plan_question_name_value_item_view_value);
    }

    /**
     * Sets both texts on every call, so a caller that wants to change only one must pass the
     * current other one again.
     */
    public void setNameValue(String name, String value) {
        nameView.setText(name);
        valueView.setText(value);
    }
}
