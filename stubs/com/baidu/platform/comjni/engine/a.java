// Stand-in for the Baidu map SDK (com.baidu.platform.comjni.engine): registry of handlers for native-engine messages (no engine sends any here).
package com.baidu.platform.comjni.engine;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a {
    private static final Map<Integer, List<Handler>> HANDLERS = new HashMap<>();

    public static synchronized void a(int what, Handler handler) {
        List<Handler> list = HANDLERS.get(what);
        if (list == null) {
            list = new ArrayList<>();
            HANDLERS.put(what, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void b(int what, Handler handler) {
        List<Handler> list = HANDLERS.get(what);
        if (list != null) {
            list.remove(handler);
        }
    }
}
