/*
 * Warning-level record whose type name is "Warning" and whose fields are, in order, a time field,
 * the tag and the message.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.ContentField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.TagField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.TimeField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;

/**
 * A Warning log record: time, tag and message.
 */
public class LogWarningType extends LogType {

    public LogWarningType(String tag, String msg) {
        // The order of these calls fixes the order of the fields stored in the record, and so the
        // order a formatter meets the fields.
        super();
        addLogField(new TimeField());
        addLogField(new TagField(tag));
        addLogField(new ContentField(msg));
    }

    @Override
    public void setType() {
        type = "Warning";
    }
}
