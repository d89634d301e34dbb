package com.zalriria.common.util;

import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * Prices as the goods show them.
 */
public class FormatUtil {

    /**
     * The price in the pattern (e.g. "¥#.##"); of a range "10-20" its lower end; "" for none or
     * for text that is no number.
     */
    public static String formatPrice(String price, String pattern) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        try {
            float value = Float.parseFloat(price.split("-")[0].trim());
            return new DecimalFormat(pattern).format(value);
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
