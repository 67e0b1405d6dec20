package com.antgroup.zmxy.mobile.android.container.api;

import org.json.JSONObject;

/**
 * Instances come only from EventBuilder.build(). The fields are package-visible so
 * EventBuilder(PageEvent) can copy them back, and param is the builder's JSONObject reference.
 */
public class PageEvent {
    String clientId;
    ErrorCode status;
    String funcName;
    boolean sticky;
    JSONObject param;
    EventNode target;
    BridgeCallback callback;
    String msgType;
    boolean keepCallback;


    /**
     * Copies every builder field. A new field must be added here and in EventBuilder(PageEvent),
     * or it is lost whenever an event is rebuilt.
     */
    PageEvent(EventBuilder builder) {
        status = builder.status;
        funcName = builder.funcName;
        clientId = builder.clientId;
        sticky = builder.sticky;
        callback = builder.callback;
        msgType = builder.msgType;
        keepCallback = builder.keepCallback;
        param = builder.param;
        target = builder.target;
    }

    /**
     * 处理返回结果
     * @return 处理结果回调
     */
    public BridgeCallback getCallback() {
        return callback;
    }

    /**
     * 设置事件接收者
     * @param target 接收事件的插件节点
     */
    public final void setTarget(EventNode target) {
        // Changes the event after it is built. EventDispatcher.resolveTarget uses this to write in
        // its fallback target.
        this.target = target;
    }

    /**
     * 获取事件名称
     * @return 事件名称
     */
    public final String getFuncName() {
        return funcName;
    }

    /**
     * 获取事件是否被标记取消
     * @return 需要强阻挡结果时，可将标识置为true
     * @see Plugin#handle(PageEvent, EventCallback)
     */
    public final boolean isSticky() {
        // DispatchTask checks this before every node in both passes and stops, without sending an
        // error, once it is true.
        return sticky;
    }

    /**
     * 获取事件接收者
     * @return 指定接收该事件的插件节点
     */
    public final EventNode getTarget() {
        return target;
    }

    /**
     * 获取事件唯一标识
     */
    public final String getClientId() {
        return clientId;
    }

    /**
     * 获取事件携带的参数
     * @return 参数列表
     */
    public JSONObject getParam() {
        return param;
    }

    /**
     * 获取事件类型
     * @return "call", "callback"
     */
    public String getMsgType() {
        return msgType;
    }

    /**
     * 是否需要持续回调
     */
    public boolean isKeepCallback() {
        return keepCallback;
    }

    /** The event name (funcName) under its other name. */
    public final String getAction() {
        return funcName;
    }

    /** The event's parameters (param) under their other name. */
    public JSONObject getParams() {
        return param;
    }

    /** The event's id (clientId) under its other name. */
    public final String getEventId() {
        return clientId;
    }
}
