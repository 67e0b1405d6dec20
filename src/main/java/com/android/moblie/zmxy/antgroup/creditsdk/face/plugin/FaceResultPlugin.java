/*
 * Listens for one page broadcast that carries a result code. It passes that code back to whoever
 * started the hosting activity as an errorCode extra with RESULT_OK, then finishes the activity.
 * The activity given to the constructor is the only state, and init must register the action
 * before handleBroadcastEvent can see it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.plugin;

import android.app.Activity;
import android.content.Intent;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ends the hosting activity once the page reports a face detection result.
 */
public class FaceResultPlugin implements Plugin {
    Activity activity;

    public FaceResultPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(EventRegistry eventRegistry) {
        eventRegistry.addAction("zm_face_detect_result");
    }

    @Override
    public boolean handleRpcEvent(PageEvent pageEvent, EventCallback pageEventCallback) {
        return false;
    }

    @Override
    public boolean handleBroadcastEvent(PageEvent pageEvent, EventCallback pageEventCallback) {
        String event = pageEvent.getAction();
        // Other actions return false so another plugin may consume them.
        if ("zm_face_detect_result".equals(event)) {
            JSONObject params = pageEvent.getParams();
            try {
                // String.valueOf keeps numeric codes usable, so 1001 becomes "1001".
                String errorCode = String.valueOf(params.get("code"));
                Intent result = new Intent();
                result.putExtra("errorCode", errorCode);
                // RESULT_OK is used for every code, so the caller tells success from failure by
                // the errorCode text.
                activity.setResult(Activity.RESULT_OK, result);
            } catch (JSONException e) {
                Logger.get().i("zmlog",e.getMessage());
            } finally {
                // The activity is finished even when "code" is missing, in which case no result
                // intent has been set.
                if (activity != null) {
                    activity.finish();
                }
            }
            // The event counts as consumed even when reading the code failed.
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {

    }


}
