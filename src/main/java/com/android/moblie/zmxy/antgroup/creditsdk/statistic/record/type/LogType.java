/*
 * Base for log record kinds: holds a type name and an ordered list of LogField entries, creating
 * the list and then calling the subclass's setType in the constructor. Fields are appended with
 * addLogField and overwritten in place by updateLogField, and getSize adds the type name length to
 * each field's own size to give the record's character count.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.LogField;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.util.ArrayList;

public abstract class LogType {
    protected String type = "Type";
    public ArrayList<LogField> fields = null;

    public abstract void setType ();

    protected LogType () {
        // The list is created before setType runs, so an override may already use it.
        fields = new ArrayList<LogField>();
        setType();
    }

    public void addLogField (LogField logField) {
        Logger.get().d("LogType", "addLogField");
        if (logField == null) {
            return;
        }
        if (fields == null) {
            return;
        }
        fields.add(logField);
    }

    public void updateLogField (LogField oldText, LogField newTest) {
        Logger.get().d("LogType", "updateLogField");
        // A null replacement is ignored; a null old field leaves nothing to overwrite, so the new
        // one is appended instead.
        if (newTest == null)
            return;
        if (oldText == null) {
            addLogField(newTest);
            return;
        }
        // Only the value moves; the old field keeps its key and its position in the list.
        oldText.v = newTest.v;
    }

    public int getSize () {
        // For a fresh Head record with every key set and sdk_build RELEASE: 4 + Date 14 + User 4 +
        // Appid 12 + SdkField 25 + Device 6 = 65.
        int max_count = type.length();
        if (null == fields) {
            return max_count;
        }
        for (int i = 0; i < fields.size(); i++) {
            // addLogField keeps nulls out of the list, which this loop needs because it calls size
            // on every element.
            LogField logField = fields.get(i);
            max_count = max_count + logField.size();
        }
        return max_count;
    }

    /** The record kind (Head, Info, Warning, Debug, Error). */
    public String getType () {
        return type;
    }
}
