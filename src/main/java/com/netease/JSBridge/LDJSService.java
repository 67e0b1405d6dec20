/*
 * Dispatches page requests to native plugin objects. The constructor reads a map from plugin name
 * to class name out of an asset. handleURLFromWebview parses each bridge URL into plugin, action,
 * params and callback id, fetches or creates the plugin through getPlugin, and reports every
 * failure back through the call's LDJSCallbackContext. onWebPageFinished must run before
 * readyWithEventName can fire anything, since both depend on pageReady.
 */
package com.netease.JSBridge;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The native side of the page bridge. The page calls a plugin by loading
 * {@code ldjsbridge://<plugin>/<action>?params=<json>&callbackId=<id>}; the service looks the
 * plugin's class up in the config file from assets ({"<plugin>": "<class name>", ...}), creates
 * the plugin once, and runs its execute(action, params, callback). Results go back through
 * LDJSCallbackContext to {@code window.LDJSBridge._handleCallback}.
 */
public class LDJSService {
    private static final String TAG = "LDJSService";
    public static final String SCHEME = "ldjsbridge";
    public static final String JS_OBJECT = "window.LDJSBridge";

    private final WebView webView;
    private final LDJSActivityInterface activityInterface;
    private final Map<String, String> pluginClasses = new HashMap<>();
    /**
     * Holds one plugin instance per name, created on first use and reused for every later call.
     */
    private final Map<String, LDJSPlugin> plugins = new HashMap<>();
    /**
     * False until onWebPageFinished runs; events fired earlier are dropped, not queued.
     */
    private boolean pageReady;

    public LDJSService(WebView webView, LDJSActivityInterface activityInterface, String configFile) {
        this.webView = webView;
        this.activityInterface = activityInterface;
        loadConfig(configFile);
    }

    private void loadConfig(String configFile) {
        if (activityInterface == null || activityInterface.getContext() == null || TextUtils.isEmpty(configFile)) {
            return;
        }
        try {
            InputStream in = activityInterface.getContext().getAssets().open(configFile);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            // Lines are joined without separators, which is harmless for JSON, where line breaks
            // are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            JSONObject config = new JSONObject(sb.toString());
            Iterator<String> keys = config.keys();
            while (keys.hasNext()) {
                String name = keys.next();
                pluginClasses.put(name, config.optString(name));
            }
        } catch (Exception e) {
            Log.e(TAG, "plugin config " + configFile + " not read: " + e);
        }
    }

    /** Called when the page has loaded: tells the page that the bridge is there. */
    public void onWebPageFinished() {
        pageReady = true;
        readyWithEventName("LDJSBridgeServiceReady");
    }

    /** Fires the DOM event eventName on the page's document. */
    public void readyWithEventName(String eventName) {
        if (!pageReady || webView == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        // The event is created bubbling and cancelable and is dispatched on document. Its name is
        // JSON-quoted to keep the script valid.
        webView.loadUrl("javascript:(function(){var e=document.createEvent('Events');e.initEvent("
                + JSONObject.quote(eventName) + ",true,true);document.dispatchEvent(e);})();");
    }

    /**
     * Runs the plugin call that url stands for. Returns false when url is no bridge call (the
     * WebView then loads it as usual).
     */
    public boolean handleURLFromWebview(String url) {
        // All other URLs go back to the WebView to load as usual.
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME + "://")) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String pluginName = uri.getHost();
        String action = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        String callbackId = uri.getQueryParameter("callbackId");
        JSONObject params = null;
        String paramsText = uri.getQueryParameter("params");
        if (!TextUtils.isEmpty(paramsText)) {
            try {
                params = new JSONObject(paramsText);
            } catch (Exception e) {
                Log.e(TAG, "bad params for " + pluginName + "/" + action);
            }
        }
        LDJSCallbackContext callbackContext = new LDJSCallbackContext(callbackId, webView);
        LDJSPlugin plugin = getPlugin(pluginName);
        if (plugin == null) {
            callbackContext.error("no plugin " + pluginName);
            // Returning true even on failure keeps the WebView from trying to load the bridge
            // scheme.
            return true;
        }
        try {
            if (!plugin.execute(action, new LDJSParams(params), callbackContext)) {
                callbackContext.error("no action " + action + " in " + pluginName);
            }
        } catch (Exception e) {
            // Exceptions from the plugin become an error answer; a null message is sent as the
            // text "null".
            callbackContext.error(String.valueOf(e.getMessage()));
        }
        return true;
    }

    private LDJSPlugin getPlugin(String pluginName) {
        if (pluginName == null) {
            return null;
        }
        LDJSPlugin plugin = plugins.get(pluginName);
        if (plugin != null) {
            return plugin;
        }
        String className = pluginClasses.get(pluginName);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // The class needs a public no-argument constructor. privateInitialize runs before the
            // plugin is cached, so no call reaches an uninitialised plugin.
            plugin = (LDJSPlugin) Class.forName(className).newInstance();
            plugin.privateInitialize(activityInterface, webView);
            plugins.put(pluginName, plugin);
            return plugin;
        } catch (Exception e) {
            Log.e(TAG, "plugin " + className + " not created: " + e);
            return null;
        }
    }
}
