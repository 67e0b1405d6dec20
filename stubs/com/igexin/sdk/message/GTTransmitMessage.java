// Stand-in for Getui push (com.igexin.sdk.message): a pass-through (payload) message.
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    /**
     * Never set here, so always null.
     */
    private byte[] payload;

    public byte[] getPayload() {
        return payload;
    }
}
