/*
 * Hosts the SDK's fragments in a full-screen FrameLayout built in code, with id 1987, so a
 * FragmentNavigator has a container to place them in. onCreate copies the launching Intent's
 * extras and registers the two face plugins on the container session named by "sessionId". It
 * opens the first fragment only on a fresh start, because a recreated FragmentActivity restores
 * its fragments from saved state. onActivityResult handles only request 8002: a passing face check
 * goes to the session's current page as a "detectResult" event, and anything else becomes this
 * activity's result and ends it.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.FragmentNavigator;
import com.android.moblie.zmxy.antgroup.creditsdk.ui.Navigator;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.android.moblie.zmxy.antgroup.creditsdk.face.plugin.FaceDetectPlugin;
import com.android.moblie.zmxy.antgroup.creditsdk.face.plugin.FaceResultPlugin;
import com.antgroup.zmxy.mobile.android.container.ContainerManager;
import com.antgroup.zmxy.mobile.android.container.api.EventBuilder;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PluginManager;
import com.antgroup.zmxy.mobile.android.container.api.Session;
import com.antgroup.zmxy.mobile.android.container.api.SessionRegistry;

/**
 * The SDK's container activity. Its extras (coder_name, coder_params, loading_tips, sessionId,
 * …) open the first fragment: a loading screen that builds the page URL, then the web page.
 * The face plugins of its session start the face check (request 8002): a pass is reported to
 * the page, a failure or cancel ends the activity with that result.
 */
public class SDKActivity extends FragmentActivity {
    /**
     * Id of the root FrameLayout built in onCreate; that layout is the whole content view, so the
     * id is unique in it.
     */
    static final int CONTAINER_ID = 1987;
    /**
     * Request code the face check's result must carry; results with any other code are ignored
     * here after the super call.
     */
    private static final int FACE_DETECT_REQUEST = 8002;

    /**
     * Assigned in onCreate after setContentView, so getManager returns null before onCreate has
     * run.
     */
    private Navigator manager;

    public Navigator getManager() {
        return manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(CONTAINER_ID);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        manager = new FragmentNavigator(this);

        // Copies the extras so that edits to args leave the Intent's own Bundle untouched; with no
        // extras the Bundle is empty and sessionId is null.
        Bundle args = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // Runs on every create, including recreation, so each new activity instance registers its
        // own plugin objects bound to itself.
        registerFacePlugins(args.getString("sessionId"));
        // On recreation the fragment manager brings the fragments back itself, and opening here
        // too would stack a second copy.
        if (savedInstanceState == null) {
            manager.openFragment(args);
        }
        Logger.get().i("SDKActivity", "onCreate");
    }

    /**
     * Adds the plugins only when the container has a session registry and that registry knows
     * sessionId; otherwise it silently does nothing.
     */
    private void registerFacePlugins(String sessionId) {
        SessionRegistry registry = ContainerManager.getSessionRegistry();
        if (registry == null) {
            return;
        }
        Session session = registry.findSession(sessionId);
        if (session != null) {
            PluginManager plugins = session.getPluginManager();
            plugins.addPlugin(new FaceDetectPlugin(this));
            plugins.addPlugin(new FaceResultPlugin(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.get().i("SDKActivity", "onActivityResult " + requestCode + ", " + resultCode);
        if (requestCode != FACE_DETECT_REQUEST) {
            return;
        }
        // A null Intent gives a null errorCode, which the check below treats the same as no error.
        String errorCode = data == null ? null : data.getStringExtra("errorCode");
        Page page = currentPage();
        // All three must hold: an OK result, an empty error code, and a page to notify. If there
        // is no current page, even a passed check falls through to finishing with the result.
        if (resultCode == Activity.RESULT_OK && TextUtils.isEmpty(errorCode) && page != null) {
            // The face check passed: the page that asked for it is told ("detectResult") and
            // goes on.
            JSONObject param = new JSONObject();
            try {
                // JSONObject.put with a null value removes the key, so a missing extra leaves its
                // key out of the event rather than storing null.
                param.put("event_id", data.getStringExtra("event_id"));
                param.put("status", data.getStringExtra("status"));
            } catch (Exception ignored) {
            }
            // The event targets the current page and is dispatched through that page's own bridge.
            EventBuilder builder = new EventBuilder();
            builder.action("detectResult").target(page).param(param);
            ContainerManager.getInstance().dispatch(page.getBridge(), builder.build());
            return;
        }
        // Failed or left: the SDK call ends with the face check's outcome.
        setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Looks the session up from the Intent on every call instead of caching it, so the page
     * returned is whichever one is current when the result arrives.
     */
    private Page currentPage() {
        SessionRegistry registry = ContainerManager.getSessionRegistry();
        if (registry == null || getIntent().getExtras() == null) {
            return null;
        }
        Session session = registry.findSession(getIntent().getExtras().getString("sessionId"));
        return session == null ? null : session.getCurrentPage();
    }
}
