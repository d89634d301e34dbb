/*
 * Text view preset applied in the constructor: 50 height, 40 text size, 80 left margin, a negative
 * 15 bottom margin that pulls the next view up, and color A2.
 */
package com.dalsaria.health.fitness.ui.base;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.utils.ResourceUtil;

public class BaseTextView extends FitTextView{

    public BaseTextView(Context context) {
        super(context);
        initDelegate();
    }

    private void initDelegate(){
        setGonHeight(50);
        setGonMarginBottom(-15);
        setGonTextSize(40);
        setGonMarginLeft(80);
        setTextColor(ResourceUtil.getColorSafe(getContext(),R.color.A2));
    }

}
