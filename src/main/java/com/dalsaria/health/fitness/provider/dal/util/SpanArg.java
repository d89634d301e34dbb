package com.dalsaria.health.fitness.provider.dal.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * A text argument for SpannedFormatter that keeps its own colour in the formatted text.
 */
public final class SpanArg {

    private SpanArg() {
    }

    public static Spanned of(CharSequence text, int color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
