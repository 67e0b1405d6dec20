// Stand-in for Getui push (com.igexin.sdk): push client. There is no push service here: initialising keeps the classes, no client id is issued.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> pushServiceClass;
    private Class<?> intentServiceClass;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class userServiceClass) {
        // Only keeps the class; the Getui SDK starts its push service here.
        pushServiceClass = userServiceClass;
    }

    public void registerPushIntentService(Context context, Class userIntentServiceClass) {
        intentServiceClass = userIntentServiceClass;
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return false;
    }
}
