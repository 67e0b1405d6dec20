package com.dalvebex.panda;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * The app as the host here creates it: before PandaApplication is made, the server stand-in is
 * started and the app pointed at it (panda.server); then PandaApplication runs as it is. This
 * machine has no network: a request to any other host (the SDKs' own services) goes to a closed
 * local port and fails there. Each test is a fresh start of the app's process: the preference
 * helpers, which keep the first application's preferences in a static, start empty.
 */
public class HostApplication extends PandaApplication {

    static {
        try {
            AppRun.server();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                if ("127.0.0.1".equals(host) || "localhost".equals(host)) {
                    return Collections.singletonList(Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    @Override
    public void onCreate() {
        for (Class<?> c : new Class<?>[]{com.dalvebex.panda.utils.SharedPreferencesUtil.class}) {
            try {
                Field f = c.getDeclaredField("_instance");
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
