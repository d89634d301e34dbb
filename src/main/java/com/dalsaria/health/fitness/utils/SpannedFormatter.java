/*
 * Formats a CharSequence with java.util.Formatter-style placeholders while keeping its text spans.
 * Each placeholder is replaced in place inside a SpannableStringBuilder. Spanned arguments for %s
 * are inserted as they are, and every other argument is formatted with String.format.
 */
package com.dalsaria.health.fitness.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpannedFormatter {
    public static final Pattern FORMAT_PATTERN = Pattern.compile("%([0-9]+\\$|<?)([^a-zA-z%]*)([[a-zA-Z%]&&[^tT]]|[tT][a-zA-Z])");

    /**
     * Uses the device's default locale.
     */
    public static SpannedString format(CharSequence value, Object... args) {
        return formatWithLocale(Locale.getDefault(), value, args);
    }

    public static SpannedString formatWithLocale(Locale locale, CharSequence value, Object... args) {
        SpannableStringBuilder sb = new SpannableStringBuilder(value);

        // i: 上一个按顺序取用的参数下标
        for (int i = -1, pos = 0; pos < sb.length(); ) {
            // The matcher is rebuilt each round because the builder changes with every
            // replacement.
            Matcher mat = FORMAT_PATTERN.matcher(sb);
            if (!mat.find(pos)) {
                break;
            }
            int start = mat.start();
            int end = mat.end();
            String index = mat.group(1);
            String flags = mat.group(2);
            String conv = mat.group(3);

            CharSequence substitution;
            if (conv.equals("%")) {
                substitution = "%";
            } else if (conv.equals("n")) {
                substitution = "\n";
            } else {
                int substituteIndex = i;
                // An empty index takes the next argument in order, "<" reuses the last sequential
                // one, and "N$" picks argument N counted from 1; "%2$s" reads args[1] without
                // moving the sequential counter.
                if (index.equals("")) {
                    i++;
                    substituteIndex = i;
                } else if (!index.equals("<")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(index.substring(0, index.length() - 1));
                    substituteIndex = Integer.parseInt(sb2.toString()) - 1;
                }

                Object arg = args[substituteIndex];
                if (conv.equals("s") && (arg instanceof Spanned)) {
                    substitution = (Spanned) arg;
                } else {
                    // Flags and width such as "05" are kept, so "%05d" with 42 becomes "00042".
                    substitution = String.format(locale, "%" + flags + conv, arg);
                }
            }

            sb.replace(start, end, substitution);
            // Scanning resumes after the inserted text, so a "%" inside an argument is never read
            // as a placeholder.
            pos = start + substitution.length();
        }

        return new SpannedString(sb);
    }
}
