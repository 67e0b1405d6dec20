/*
 * Lets web pages write to the SDK log and set the log header. "zm_h5_logging" writes a record and
 * stops the event, while "zm_h5_session" passes the "log_session" value to
 * LogManager.updateLogHead and lets the event continue. The tag, content and level fields hold the
 * last values read and are shared across calls. handle never takes an event, and "remoteLog" is
 * registered but matches no branch, so it passes through untouched.
 */
package com.antgroup.zmxy.mobile.android.container.plugins;

import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.LogManager;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.antgroup.zmxy.mobile.android.container.api.EventCallback;
import com.antgroup.zmxy.mobile.android.container.api.EventRegistry;
import com.antgroup.zmxy.mobile.android.container.api.Page;
import com.antgroup.zmxy.mobile.android.container.api.PageEvent;
import com.antgroup.zmxy.mobile.android.container.api.Plugin;
import com.antgroup.zmxy.mobile.android.container.utils.Log2;

import org.json.JSONObject;

public class LogPlugin implements Plugin {

    private Page page;

    public LogPlugin(Page page) {
        this.page = page;
    }

    private String tag;
    private String content;
    private int level;

    @Override
    public void destroy() {

    }

    @Override
    public void registerEvents(EventRegistry eventRegistry) {
        eventRegistry.addEvent("remoteLog");
        eventRegistry.addEvent("zm_h5_logging");
        eventRegistry.addEvent("zm_h5_session");
    }

    private void writeLog2(PageEvent event, EventCallback callback){
        try{
            JSONObject msgJson = event.getParam();
            // getString and getInt throw when a key is missing, which lands in the catch block and
            // writes nothing.
            tag = msgJson.getString("tag");
            content = msgJson.getString("content");
            level = msgJson.getInt("level");

            if(TextUtils.isEmpty(content)){
                return;
            }

            if(TextUtils.isEmpty(tag)){
                // A record that has content but an empty tag is logged under "Sdk".
                tag = "Sdk";
            }


            // Levels outside 0 to 3 fall back to 0; for example, 7 and -1 both become 0, while 2
            // is kept.
            if(level > 3 || level < 0){
                level = 0;
            }

            LogManager.get().writeLog(tag, content, level);
        } catch (Exception e){
            Log2.error("exception detail");
        }
    }


    @Override
    public boolean intercept(PageEvent event, EventCallback callback) {

        String action = event.getAction();
        Logger.get().i("H5LoggerPlugin","H5LoggerPlugin interceptEvent: "+action);

        if ("zm_h5_logging".equals(action)){
            writeLog2(event, callback);
            // Returning true stops the registry from asking older plugins and from handling this
            // event.
            return true;
        } else if("zm_h5_session".equals(action)){
            try {
                tag = event.getParam().getString("log_session");
                Logger.get().i("H5LoggerPlugin", "log_session is "+tag);
                LogManager.get().updateLogHead(tag);
            } catch (Exception e){
                Logger.get().d("H5LoggerPlugin", "write h5 session error");
            }

        }
        // This is also reached for "zm_h5_session" and "remoteLog", so those events continue.
        return false;
    }

    @Override
    public boolean handle(PageEvent event, EventCallback callback) {
        return false;
    }
}
