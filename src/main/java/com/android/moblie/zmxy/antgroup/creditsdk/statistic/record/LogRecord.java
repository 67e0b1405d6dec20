/*
 * Holds the buffered log entries for one upload batch, together with the formatter that turns them
 * into text. It keeps a running total of entry sizes, which LogManager compares against its upload
 * threshold. getTypes returns the live list, not a copy, so callers that need entries after clear
 * must copy them first.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter.DefaultLogFormatter;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;

import java.util.ArrayList;
import java.util.List;

public class LogRecord {
    /**
     * Without a formatter argument, DefaultLogFormatter is used and size starts at the int default
     * of 0.
     */
    public LogRecord() {
        super();
        this.types = new ArrayList<LogType>();

        this.formatter = new DefaultLogFormatter();
    }

    public LogRecord(ILogFormatter formatter) {
        super();
        this.types = new ArrayList<LogType>();
        this.formatter = formatter;
        this.size = 0;
    }

    public void addLogType(LogType type) {
        if (type == null) {
            return;
        } else if (this.types == null) {
            return;
        } else {
            // The total grows by each entry's getSize. Null entries are ignored and leave it
            // unchanged.
            this.size += type.getSize();
            this.types.add(type);
        }
    }

    public void clear() {
        if (this.types != null) {
            this.types.clear();
            // Resets the total along with the list, so getLogSize starts again at 0.
            this.size = 0;
        }
    }

    public String getFormatLog() {
        if (this.formatter == null) {
            return null;
        } else if (this.types == null) {
            return null;
        } else {
            return this.formatter.format(this.types);
        }
    }

    public ILogFormatter getFormatter() {
        return this.formatter;
    }
    public int getLogNums() {
        if (this.types == null) {
            return 0;
        } else if (this.types.size() == 0) {
            return 0;
        } else {
            return this.types.size();
        }
    }
    public int getLogSize() {
        return this.size;
    }
    public List<LogType> getTypes() {
        return this.types;
    }

    private List<LogType> types;
    private ILogFormatter formatter;
    private int size;
}
