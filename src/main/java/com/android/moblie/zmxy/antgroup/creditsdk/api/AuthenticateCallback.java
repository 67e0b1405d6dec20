package com.android.moblie.zmxy.antgroup.creditsdk.api;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.api.ContainerCallback;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.Session;

/**
 * Follows the container session opened by CreditAuthenticateApi. The outcome itself reaches the caller as the
 * activity result of the api's request code (CreditApp.onActivityResult).
 */
class AuthenticateCallback implements ContainerCallback {
    private final CreditAuthenticateApi api;

    AuthenticateCallback(CreditAuthenticateApi api) {
        this.api = api;
    }

    @Override
    public void onSessionCreate(Session session) {
        Logger.get().d("AuthenticateCallback", "session " + session.getName() + " opened for request " + api.getCode());
    }

    @Override
    public void onPageCreate(Page page) {
        Logger.get().d("AuthenticateCallback", "page opened for request " + api.getCode());
    }

    @Override
    public void onPageDestroy(Page page) {
        Logger.get().d("AuthenticateCallback", "page closed for request " + api.getCode());
    }

    @Override
    public void onSessionDestroy(Session session) {
        Logger.get().d("AuthenticateCallback", "session " + session.getName() + " closed for request " + api.getCode());
    }
}
