/*
 * Null-tolerant string checks plus a helper that colors a whole string for display.
 */
package com.dalsaria.health.fitness.provider.dal.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    public static boolean equalsSafe(Object val, Object oth) {
        // Two nulls count as equal; otherwise val's own equals decides.
        if (val == null) {
            return oth == null;
        }
        return val.equals(oth);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static SpannableString colorText(String text, int color) {
        if(isEmpty(text)){
            // Null or empty input yields an empty span rather than null.
            return new SpannableString("");
        }
        SpannableString spannableString = new SpannableString(text);
        // Exclusive on both ends, so text inserted later at either edge is not colored.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
