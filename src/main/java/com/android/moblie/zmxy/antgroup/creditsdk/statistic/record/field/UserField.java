/*
 * Holds a user identifier under key User; an empty or null argument leaves the value as LogField
 * gave it, and size then counts only the key when that value is null or empty.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

import android.text.TextUtils;

public class UserField extends LogField {
    public UserField (String user) {
        if (TextUtils.isEmpty(user)) {
            // LogHeadType builds one with an empty string as a placeholder at index 1, which
            // updateUserInfo later fills in.
            return;
        }
        v = user;
    }

    @Override
    public void setKey () {
        k = "User";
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
