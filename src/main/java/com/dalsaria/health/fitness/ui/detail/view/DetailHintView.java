/*
 * Text view styled as a green hint line for the detail screen: 108 high, text size 40, left margin
 * 80, with its text placed at the bottom of that height.
 */
package com.dalsaria.health.fitness.ui.detail.view;

import android.content.Context;
import android.view.Gravity;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class DetailHintView extends FitTextView {

    public DetailHintView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setGonHeight(108);
        setGravity(Gravity.BOTTOM);
        setGonTextSize(40);
        setGonMarginLeft(80);
        setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.green));
    }
}
