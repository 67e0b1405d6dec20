/*
 * Consumes two events for the page's fragment. For popWindow it builds an activity result from the
 * event's param. It then closes the page when the event's target is an H5Container, and otherwise
 * finishes the activity. h5PageClosed is consumed with no action.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.app.Activity;
import android.content.Intent;

import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.core.H5Container;
import com.antgroup.zmxy.mobile.android.container.ui.WebFragment;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The page's link to its fragment and activity. "popWindow" (the page is done) hands the
 * page's data to the activity result (each key as a string extra, RESULT_OK) and closes the
 * page; "h5PageClosed" is the page's own notice that it has closed.
 */
public class FragmentPlugin implements Plugin {
    /**
     * Null after destroy; popWindow is then declined.
     */
    private WebFragment host;

    public FragmentPlugin(WebFragment host) {
        this.host = host;
    }

    @Override
    public void destroy() {
        host = null;
    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("popWindow");
        eventRegistry.addEvent("h5PageClosed");
    }

    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        String action = event.getAction();
        if ("h5PageClosed".equals(action)) {
            return true;
        }
        if (!"popWindow".equals(action) || host == null) {
            return false;
        }
        Activity activity = host.getActivity();
        JSONObject param = event.getParam();
        if (activity != null && param != null) {
            // Uses param.data when it is an object, else param itself. Both {"data":{"n":1}} and
            // {"n":1} give the extra n="1", since every value is stored in its string form.
            JSONObject data = param.optJSONObject("data");
            if (data == null) {
                data = param;
            }
            Intent result = new Intent();
            for (Iterator<String> it = data.keys(); it.hasNext(); ) {
                String key = it.next();
                result.putExtra(key, data.optString(key));
            }
            // Set before the close below, so the result is in place when the activity ends.
            activity.setResult(Activity.RESULT_OK, result);
        }
        // Without an H5Container target the whole activity is finished instead; with no activity
        // either, nothing is closed.
        if (event.getTarget() instanceof H5Container) {
            ((H5Container) event.getTarget()).close();
        } else if (activity != null) {
            activity.finish();
        }
        return true;
    }
}
