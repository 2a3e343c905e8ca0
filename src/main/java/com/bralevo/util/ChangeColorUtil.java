/*
 * Builds text with one range colored, ready to set on a TextView.
 */
package com.bralevo.util;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class ChangeColorUtil {

    /** text with color over start..end, both clamped to the text length. */
    public static SpannableString changeColor(String text, String color, int start, int end) {
        SpannableString span = new SpannableString(text);
        int n = text.length();
        // parseColor accepts forms such as #RRGGBB and throws IllegalArgumentException for others.
        // Example: text of length 5 with range 2..9 colors 2..5. A negative start, or a start
        // above the end, still makes setSpan throw.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), Math.min(start, n), Math.min(end, n),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
