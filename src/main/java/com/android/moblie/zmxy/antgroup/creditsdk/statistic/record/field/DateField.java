/*
 * Captures the current date once, at construction, as a yyyy-MM-dd string under key Date; size
 * adds the key length to the value length, giving 4 + 10 = 14 once the key is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateField extends LogField {
    public DateField () {
        // The date is fixed when the object is built, using SimpleDateFormat's default time zone,
        // so a field kept past midnight still shows the day it was created.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        v = dateFormat.format(date);
    }

    @Override
    public void setKey () {
        k = "Date";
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
