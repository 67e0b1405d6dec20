/*
 * Plain container pairing a MessageInfo with a RequestFriendMessage; both references start null
 * and are set and read only through the four accessors, with no checks or copying.
 */
package com.jallerel.chat.data;

public class RequestFriendMessageNew {
    private MessageInfo messageInfo;
    private RequestFriendMessage requestFriendMessage;

    public MessageInfo getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(MessageInfo messageInfo) {
        this.messageInfo = messageInfo;
    }

    public RequestFriendMessage getRequestFriendMessage() {
        return requestFriendMessage;
    }

    public void setRequestFriendMessage(RequestFriendMessage requestFriendMessage) {
        this.requestFriendMessage = requestFriendMessage;
    }
}
