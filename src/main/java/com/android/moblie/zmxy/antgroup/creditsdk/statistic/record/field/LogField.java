/*
 * Base of a log record's fields: k and v are public and read directly by formatters, and toString
 * renders them as k=v.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field;

/**
 * One key/value item of a log record. The key is set by the subclass (setKey, called on
 * construction); size() is its share of the record's size budget.
 */
public abstract class LogField {
    public String k;
    public Object v;

    /**
     * setKey runs here, before any subclass field initializer or constructor body, so it must only
     * set k and must not rely on subclass state.
     */
    protected LogField() {
        setKey();
    }

    public abstract void setKey();

    public abstract int size();

    @Override
    public String toString() {
        return k + "=" + v;
    }
}
