/*
 * Strategy that turns a list of log records into upload text; DefaultLogFormatter produces the
 * JSON array form.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;

import java.util.List;

/**
 * Turns log records into the text that is uploaded.
 */
public interface ILogFormatter {
    String format(List<LogType> types);
}
