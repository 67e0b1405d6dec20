// Stand-in for Weex (com.taobao.weex): engine entry. There is no JS engine here: registrations are kept, pages do not render.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<?>> MODULES = new HashMap<>();
    private static final Map<String, Class<?>> COMPONENTS = new HashMap<>();
    private static boolean sInitialized;

    public static void initialize(Application application, InitConfig config) {
        WXEnvironment.sApplication = application;
        sInitialized = true;
    }

    public static boolean registerModule(String moduleName, Class<?> moduleClass) throws WXException {
        if (moduleName == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are required");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    /**
     * Does nothing here, while Weex's reload restarts the JS framework and registers modules
     * again.
     */
    public static void reload() {
    }
}
