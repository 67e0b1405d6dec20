/*
 * Builds one JSON object per record, holding its type under "Type" and each field's value as text,
 * and returns the objects as a JSON array string.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.LogField;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Formats records as a JSON array: one object per record with its "Type" and its fields
 * (key: value as text).
 */
public class DefaultLogFormatter implements ILogFormatter {

    @Override
    public String format(List<LogType> types) {
        JSONArray array = new JSONArray();
        // Null input gives "[]" rather than null, so callers always get valid JSON.
        if (types == null) {
            return array.toString();
        }
        for (LogType type : types) {
            // Null records are skipped; a record whose field list is null still produces an object
            // that holds only Type.
            if (type == null) {
                continue;
            }
            JSONObject record = new JSONObject();
            try {
                record.put("Type", type.getType());
                if (type.fields != null) {
                    for (LogField field : type.fields) {
                        if (field != null && field.k != null) {
                            // String.valueOf turns a null value into "null". A field whose key
                            // repeats an earlier key, or is "Type", overwrites that entry.
                            record.put(field.k, String.valueOf(field.v));
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            array.put(record);
        }
        return array.toString();
    }
}
