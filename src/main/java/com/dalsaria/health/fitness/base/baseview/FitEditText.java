/*
 * Edit text that sets its typeface to the regular DIN font from DinFonts.
 */
package com.dalsaria.health.fitness.base.baseview;

import android.content.Context;
import android.util.AttributeSet;

import com.dalsaria.health.fitness.font.DinFonts;
import com.dalsaria.palaemon.view.DBEditText;

public class FitEditText extends DBEditText {

    public FitEditText(Context context) {
        this(context, null);
    }

    public FitEditText(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The typeface is set after super, so it replaces any typeface the parent constructor
        // applied.
        setTypeface(DinFonts.dinRegular.getTypeface());
    }
}
