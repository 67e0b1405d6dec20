/*
 * Holds an app identifier under key Appid; empty input leaves the value unassigned, and size adds
 * the key length to the value length, e.g. Appid (5) + default (7) = 12.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class ZmAppidField extends LogField {
    public ZmAppidField (String user) {
        if (TextUtils.isEmpty(user)) {
            return;
        }
        v = user;
    }

    @Override
    public void setKey () {
        k = "Appid";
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
