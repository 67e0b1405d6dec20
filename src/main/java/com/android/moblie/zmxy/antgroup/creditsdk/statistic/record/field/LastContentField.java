/*
 * Wraps the previous step's text as a log field under key LastStep, with the same value rules as
 * the current step: empty text or text longer than 4096 characters is replaced by errorC.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class LastContentField extends LogField {
    public LastContentField (String content) {
        if (TextUtils.isEmpty(content)) {
            content = "errorC";
        }
        if (content.length() > 4096) {
            content = "errorC";
        }
        v = content;
    }

    @Override
    public void setKey () {
        k = "LastStep";
    }

    @Override
    public int size () {
        // With the key set, LastStep (8) + errorC (6) gives 14 for the fallback value.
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
