/*
 * Connects page events to a face-detection screen. init registers two broadcast action names, and
 * handleBroadcastEvent acts on them. The start action reads a token from the event params and
 * opens FaceDetectActivity for a result, passing the token and event id. If the token cannot be
 * read, the host activity finishes with an error code. The other action answers its callback at
 * once with a JSON status. RPC events are always declined.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face.plugin;

import android.app.Activity;
import android.content.Intent;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.face.FaceDetectActivity;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceDetectPlugin implements Plugin {
    /**
     * The host activity launches the detection screen and, when the params are bad, sets its own
     * result and finishes.
     */
    Activity activity;

    public FaceDetectPlugin(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void init(EventRegistry eventRegistry) {
        // Both strings must match the ones compared in handleBroadcastEvent, or the action is
        // registered but ignored.
        eventRegistry.addAction("zm_face_detect_start");
        eventRegistry.addAction("detectResult");
    }

    @Override
    public boolean handleRpcEvent(PageEvent pageEvent, EventCallback pageEventCallback) {
        // Returning false reports every RPC event as not handled by this plugin.
        return false;
    }

    @Override
    public boolean handleBroadcastEvent(PageEvent pageEvent, EventCallback pageEventCallback) {
        String event = pageEvent.getAction();
        Logger.get().i("zmlog", "face detect plugin: " + event);
        String event_id = pageEvent.getEventId();
        Logger.get().i("zmlog", "face detect id: " + event_id);

         // Returning true marks the event as consumed. Any other action falls through and returns
         // false.
         if ("zm_face_detect_start".equals(event)) {
            startFaceDetect(pageEvent);
            return true;
        } else if ("detectResult".equals(event)) {
            JSONObject result = new JSONObject();
            try {
                // The status value is System.currentTimeMillis() written as a decimal string.
                result.put("status",String.valueOf(System.currentTimeMillis()));
            } catch (JSONException e) {
                // If put fails, the callback below still receives the object, left empty.
                Logger.get().i("zmlog","json exception: " + e.getMessage());
            }
            pageEventCallback.sendResult(result);
            return true;
        }
        return false;
    }

    @Override
    public void destroy() {

    }

    private void startFaceDetect(PageEvent pageEvent) {
        JSONObject params = pageEvent.getParams();
        String token = null;
        try {
            // getString throws JSONException when "token" is absent, which leads to the error path
            // below.
            token = params.getString("token");
        } catch (JSONException e) {
            Logger.get().i("zmlog",e.getMessage());
            // The error path ends the host activity itself with RESULT_OK and an errorCode extra,
            // instead of launching detection.
            Intent intent = new Intent();
            intent.putExtra("errorCode","ZMCSP.face_token_error");
            activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
            return;
        }

        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("token",token);
        intent.putExtra("event_id",pageEvent.getEventId());
        // The host activity receives the detection screen's result in onActivityResult under
        // request code 8002.
        activity.startActivityForResult(intent, 8002);

    }


}
