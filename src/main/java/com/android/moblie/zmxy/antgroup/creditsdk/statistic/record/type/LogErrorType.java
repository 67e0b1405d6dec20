/*
 * Error-level record whose type name is "Error" and whose fields are, in order, a time field, the
 * tag and the message.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.ContentField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.TagField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.TimeField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;

/**
 * A Error log record: time, tag and message.
 */
public class LogErrorType extends LogType {

    public LogErrorType(String tag, String msg) {
        // The order of these calls fixes the order of the fields stored in the record, and so the
        // order a formatter meets them.
        super();
        addLogField(new TimeField());
        addLogField(new TagField(tag));
        addLogField(new ContentField(msg));
    }

    @Override
    public void setType() {
        type = "Error";
    }
}
