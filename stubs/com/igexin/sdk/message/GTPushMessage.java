// Stand-in for Getui push (com.igexin.sdk.message): base of the messages the push service hands over.
package com.igexin.sdk.message;

public class GTPushMessage {
    private String appid;
    /**
     * No setter exists for these three, so they stay null.
     */
    private String taskId;
    private String messageId;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
