package com.android.moblie.zmxy.antgroup.creditsdk.api.model;

import java.util.Map;

/**
 * Answer of the face verify call: the check passed when success is set and value holds "result".
 */
public class FaceVerify {
    public boolean success;
    public Map<String, String> value;
    public String error_code;
    public String error_message;
}
