/*
 * Prepends a coloured name to a reply text held in a SpannableStringBuilder. Each getInstance call
 * makes a new object carrying only the colour, and both parse methods edit the builder they are
 * given in place and return that same builder.
 */
package com.dj.zigonglanternfestival.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Puts the replier's name ("name：") in front of a reply text, in the given colour.
 */
public class PublishTalkContentColorSetOperation {
    private final int color;

    private PublishTalkContentColorSetOperation(int color) {
        this.color = color;
    }

    public static PublishTalkContentColorSetOperation getInstance(int color) {
        return new PublishTalkContentColorSetOperation(color);
    }

    /** Inserts name at the start of builder, coloured. */
    public SpannableStringBuilder parsePublishTalkName(SpannableStringBuilder builder, String name) {
        if (builder == null || TextUtils.isEmpty(name)) return builder;
        // Inserting at 0 moves the reply text and its existing spans right by the name's length.
        // For example, a 5-character name puts the reply from index 5 on, and the span below then
        // covers indices 0 to 4.
        builder.insert(0, name);
        builder.setSpan(new ForegroundColorSpan(color), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** The same for the talk detail list, where the name may be empty (then nothing is added). */
    public SpannableStringBuilder parsePublishTalkName_New(SpannableStringBuilder builder, String name) {
        return parsePublishTalkName(builder, name);
    }
}
