// Stand-in for ViseBle (com.vise.baseble.exception): a BLE operation failure.
package com.vise.baseble.exception;

public class BleException extends Exception {
    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
