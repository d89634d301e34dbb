package com.zalriria.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

/**
 * Amounts with their unit in smaller type: "5元", "100积分".
 */
public class SpannableStrUtil {

    /** The text with its last unitLength characters (the unit: 1 for 元, 2 for 积分) at textSize dp. */
    public static SpannableString format(String text, int textSize, int unitLength) {
        SpannableString spannable = new SpannableString(text);
        int start = Math.max(0, text.length() - unitLength);
        spannable.setSpan(new AbsoluteSizeSpan(textSize, true), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
