// Stand-in for Getui push (com.igexin.sdk.message): result of a feedback command.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    /**
     * Never set here, so it stays null.
     */
    private String actionId;
    private String result;
    private long timeStamp;

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
