/*
 * Records the construction instant as yyyy-MM-dd HH:mm:ss.SSS under key Time; this pattern always
 * yields 23 characters, so size is 4 + 23 = 27 once the key is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeField extends LogField {
    public TimeField () {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        // The timestamp is taken at construction, not when the record is written, and includes
        // milliseconds.
        v = dateFormat.format(new Date());
    }

    @Override
    public void setKey () {
        k = "Time";
    }

    @Override
    public int size () {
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
