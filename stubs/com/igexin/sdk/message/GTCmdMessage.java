// Stand-in for Getui push (com.igexin.sdk.message): result of a command (set tag, bind alias, feedback...).
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {
    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
