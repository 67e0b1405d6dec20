package com.dalvebex.panda;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app as the host here creates it: before PandaApplication is made, the server stand-in is
 * started and the app pointed at it (panda.server, upyun.api.host, wechat.sns.url); then PandaApplication runs as
 * it is. The app's own fixed hosts (OWN_HOSTS) are served by the stand-in: their requests go to it
 * as to an HTTP proxy (https ones as plain http). This machine has no network: a request to any
 * other host (the SDKs' own services) goes to a closed local port and fails there. Each test is a
 * fresh start of the app's process: the preference and database helpers, which keep the first
 * application's preferences and database in a static, start empty, and so does the push poll's
 * timer (GetPushMessage's static) and EventBus's default instance; ZiGongDatabase's device path
 * leads to this process's database folder.
 */
public class HostApplication extends PandaApplication {

    /** Hosts that the app's code names itself: push polling, Alipay login, FAQ pages, report and move-car photos, chat media (img.example). */
    static final List<String> OWN_HOSTS = Arrays.asList("panda-api.example", "api.login-service.example", "www.trafficapp.example",
            "api.trafficapp.example", "www.app-service.example", "www.help-portal.example", "www.faq-portal.example", "images.example", "imag0.example", "img.example");

    static {
        try {
            AppRun.server();
            // WeChat's sign-in API (WXEntryActivity) at its stand-in, stubs/server/WeChatRoutes
            System.setProperty("wechat.sns.url", System.getProperty("panda.server") + "sns/");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                String host = uri.getHost();
                URI own = URI.create(System.getProperty("panda.server"));
                if (host.startsWith("127.") || "localhost".equals(host)) {
                    // the JDK's HTTP server refuses a request for "//path" (the app joins "http://host/" and "/path"),
                    // so http to the stand-in itself goes as to a proxy too, with its scheme and host
                    return Collections.singletonList(uri.getScheme().startsWith("http") && host.equals(own.getHost()) && uri.getPort() == own.getPort()
                            ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(own.getHost(), own.getPort())) : Proxy.NO_PROXY);
                }
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, OWN_HOSTS.contains(host)
                        ? new InetSocketAddress(own.getHost(), own.getPort()) : new InetSocketAddress("127.0.0.1", 9)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        try {
            // the stand-in speaks no TLS: https to an own host goes as http (through the proxy above)
            final URL https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return OWN_HOSTS.contains(u.getHost()) ? new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection()
                            : new URL(https, u.toExternalForm()).openConnection();
                }
            });
        } catch (Error | IOException alreadySet) {
            // a JVM takes one factory: an earlier sandbox's is in place
        }
    }

    @Override
    public void onCreate() {
        try {
            // the chat connection of an earlier test's process ends with it (ConnectManager keeps it in a static)
            com.jallerel.chat.ConnectManager.getConnectManager().exitLogin();
        } catch (RuntimeException e) {
            // the earlier process's context is gone
        }
        try {
            // so do the chat's resend timers (a Timer thread, SendRecevierPermission's static tasks by message sign)
            Field f = com.jallerel.chat.SendRecevierPermission.class.getDeclaredField("sendRecevierPermission");
            f.setAccessible(true);
            Object earlier = f.get(null);
            if (earlier != null) {
                Field timer = earlier.getClass().getDeclaredField("timer");
                timer.setAccessible(true);
                ((java.util.Timer) timer.get(earlier)).cancel();
            }
            f = com.jallerel.chat.SendRecevierPermission.class.getDeclaredField("taskList");
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (Object[] c : new Object[][]{{com.jallerel.chat.SendRecevierPermission.class, "sendRecevierPermission"}, {com.jallerel.chat.ConnectManager.class, "connectManager"}, {com.dalvebex.panda.utils.SharedPreferencesUtil.class, "_instance"},
                {com.dalvebex.panda.database.PandaDatabase.class, "pd"}, {com.dj.zigonglanternfestival.database.ZiGongDatabase.class, "db"}, {de.greenrobot.event.EventBus.class, "defaultInstance"},
                {com.dalvebex.panda.advertisement.jump.GetPushMessage.class, "timerHandler"}, {com.dalvebex.panda.advertisement.jump.GetPushMessage.class, "timerRunnable"}}) {
            try {
                Field f = ((Class<?>) c[0]).getDeclaredField((String) c[1]);
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            Path device = Paths.get("/data/data/com.dalvebex.panda/databases");
            Files.createDirectories(device.getParent());
            // made under a name of its own, then renamed over the old link: runs side by side don't trip over each other
            Path link = device.resolveSibling("databases." + ProcessHandle.current().pid());
            Files.deleteIfExists(link);
            Files.createSymbolicLink(link, Files.createDirectories(getDatabasePath("traffic.db").getParentFile().toPath()));
            Files.move(link, device, java.nio.file.StandardCopyOption.REPLACE_EXISTING, java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /** A test's end ends the app's process: its chat connection closes, the work it has under way off the main thread
     * hands its results to the main looper while the process stands (at most 3 s), not into the next test's start, and its windows close. */
    @Override
    public void onTerminate() {
        try {
            com.jallerel.chat.ConnectManager.getConnectManager().exitLogin();
            for (long end = System.currentTimeMillis() + 3000; AppRun.busy() && System.currentTimeMillis() < end; ) {
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // its windows close: a view that late work touches then asks no layout pass of the next test's main looper
            for (android.view.View root : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                android.view.WindowManagerGlobal.getInstance().removeView(root, true);
            }
        } catch (RuntimeException | InterruptedException e) {
            // what the app left half done ends with its process
        }
        super.onTerminate();
    }
}
