/*
 * Wraps a current-step text as a log field under key CurrentStep, replacing empty text or text
 * longer than 4096 characters with the marker errorC, so the stored value is never empty and is at
 * most 4096 characters.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class ContentField extends LogField {
    public ContentField (String content) {
        if (TextUtils.isEmpty(content)) {
            content = "errorC";
        }
        // This check runs after the empty fallback, so content is non-null here; for example, a
        // 5000-character string becomes errorC while exactly 4096 characters are kept.
        if (content.length() > 4096) {
            content = "errorC";
        }
        v = content;
    }

    @Override
    public void setKey () {
        k = "CurrentStep";
    }

    @Override
    public int size () {
        // The size is the character count of key plus value, e.g. CurrentStep (11) + errorC (6) =
        // 17; a key not yet set by setKey adds nothing.
        int max_count = 0;
        if (!TextUtils.isEmpty(k)) {
            max_count = max_count + k.length();
        }
        if (!TextUtils.isEmpty((String)v)) {
            max_count = max_count + ((String)v).length();
        }
        return max_count;
    }
}
