package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

/**
 * Answer of the face init call: on success, value is the licence the liveness detector starts
 * with; else error_code / error_message tell why.
 */
public class FaceGen {
    public boolean success;
    public String value;
    public String error_code;
    public String error_message;
}
