package com.dalvebex.panda;

/**
 * The app as the host here creates it: before PandaApplication is made, the server stand-in is
 * started and the app pointed at it (panda.server); then PandaApplication runs as it is.
 */
public class HostApplication extends PandaApplication {

    static {
        try {
            AppRun.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
