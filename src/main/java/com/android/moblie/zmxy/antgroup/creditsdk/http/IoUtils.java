/*
 * Static helper that closes a Closeable if it is not null and swallows any IOException, so it can
 * be called from finally blocks.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.http;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet close of streams.
 */
final class IoUtils {

    private IoUtils() {
    }

    static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
