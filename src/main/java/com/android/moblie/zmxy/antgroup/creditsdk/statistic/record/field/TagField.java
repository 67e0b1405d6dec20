/*
 * Holds a short tag label under key Tag, falling back to Sdk when the given tag is empty or longer
 * than 20 characters, so the value is always 1 to 20 characters long.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class TagField extends LogField {
    public TagField (String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        // A 21-character tag fails this check and becomes Sdk; exactly 20 characters are kept.
        if (tag.length() > 20) {
            tag = "Sdk";
        }
        v = tag;
    }

    @Override
    public void setKey () {
        k = "Tag";
    }

    @Override
    public int size () {
        // For the fallback, Tag (3) + Sdk (3) gives 6.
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
