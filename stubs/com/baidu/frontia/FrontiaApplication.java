// Stand-in for Baidu Frontia (com.baidu.frontia): cloud-service start; there is no Frontia service here, so it only records the context.
package com.baidu.frontia;

import android.app.Application;
import android.content.Context;

public class FrontiaApplication extends Application {
    private static Context sContext;

    public static void initFrontiaApplication(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
