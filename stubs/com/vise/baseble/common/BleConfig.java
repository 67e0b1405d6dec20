// Stand-in for ViseBle (com.vise.baseble.common): scan/connect settings (chained setters).
package com.vise.baseble.common;

public class BleConfig {
    private static final BleConfig INSTANCE = new BleConfig();
    private int scanTimeout = 10000;
    /**
     * Only scanTimeout is read in these stubs; ViseBle applies the other settings to scanning,
     * connecting and data operations.
     */
    private int scanRepeatInterval;
    private int connectTimeout = 10000;
    private int operateTimeout = 5000;
    private int connectRetryCount;
    private int connectRetryInterval;
    private int operateRetryCount;
    private int operateRetryInterval;
    private int maxConnectCount = 5;

    public static BleConfig getInstance() {
        return INSTANCE;
    }

    public BleConfig setScanTimeout(int scanTimeout) {
        this.scanTimeout = scanTimeout;
        return this;
    }

    public int getScanTimeout() {
        return scanTimeout;
    }

    public BleConfig setScanRepeatInterval(int scanRepeatInterval) {
        this.scanRepeatInterval = scanRepeatInterval;
        return this;
    }

    public BleConfig setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public BleConfig setOperateTimeout(int operateTimeout) {
        this.operateTimeout = operateTimeout;
        return this;
    }

    public BleConfig setConnectRetryCount(int connectRetryCount) {
        this.connectRetryCount = connectRetryCount;
        return this;
    }

    public BleConfig setConnectRetryInterval(int connectRetryInterval) {
        this.connectRetryInterval = connectRetryInterval;
        return this;
    }

    public BleConfig setOperateRetryCount(int operateRetryCount) {
        this.operateRetryCount = operateRetryCount;
        return this;
    }

    public BleConfig setOperateRetryInterval(int operateRetryInterval) {
        this.operateRetryInterval = operateRetryInterval;
        return this;
    }

    public BleConfig setMaxConnectCount(int maxConnectCount) {
        this.maxConnectCount = maxConnectCount;
        return this;
    }
}
