/*
 * Process-wide singleton that forwards each level to the matching static utils.Logger method;
 * Config.SHOW_LOGS is read on every call, so changing it takes effect at once.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import utils.Config;

/**
 * The SDK's shared logger: Logger.get().d/i/w/e/v(tag, msg). Writes through utils.Logger (which
 * prefixes the thread id) and only while utils.Config.SHOW_LOGS is on.
 */
public class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger get() {
        return INSTANCE;
    }

    public void d(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            // String.valueOf turns a null message into the text "null" before it is passed on.
            utils.Logger.d(tag, String.valueOf(msg));
        }
    }

    public void i(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            utils.Logger.inf(tag, String.valueOf(msg));
        }
    }

    public void v(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            utils.Logger.v(tag, String.valueOf(msg));
        }
    }

    public void w(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            utils.Logger.w(tag, String.valueOf(msg));
        }
    }

    public void e(String tag, String msg) {
        if (Config.SHOW_LOGS) {
            utils.Logger.err(tag, String.valueOf(msg));
        }
    }

    public void e(String tag, Throwable tr) {
        if (Config.SHOW_LOGS) {
            // The throwable's text becomes the message, and the throwable itself goes along as the
            // third argument.
            utils.Logger.err(tag, String.valueOf(tr), tr);
        }
    }
}
