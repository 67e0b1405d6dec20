/*
 * Collects the fields of a page event through chained setters, each returning the same builder.
 * build hands the builder to the event's constructor, which copies each field across. The aliases
 * action, target and param forward to the matching setters.
 */
package com.antgroup.zmxy.mobile.android.container.api;

import org.json.JSONObject;

public class EventBuilder {
    /**
     * The default id is the creation time in milliseconds as text, so builders made in the same
     * millisecond share an id unless setClientId replaces it.
     */
    String clientId = "" + System.currentTimeMillis();
    ErrorCode status = ErrorCode.NONE;
    String funcName;
    BridgeCallback callback;
    boolean sticky;
    JSONObject param;
    EventNode target;
    boolean keepCallback = false;
    String msgType = "call";


    public EventBuilder() {

    }

    /**
     * Starts from an existing event's fields, so a derived event keeps its id, target, callback
     * and sticky flag. sticky has no setter, so copying is the only way it gets set here.
     */
    public EventBuilder(PageEvent event) {
        this.status = event.status;
        this.funcName = event.funcName;
        this.clientId = event.clientId;
        this.sticky = event.sticky;
        this.callback = event.callback;
        this.msgType = event.msgType;
        this.keepCallback = event.keepCallback;
        this.param = event.param;
        this.target = event.target;
    }

    /**
     * Each call makes a new event from the current fields. The param object is shared by
     * reference, so later changes to it show in every event built with it.
     */
    public PageEvent build() {
        return new PageEvent(this);
    }

    /**
     * 设置返回结果接收器
     * @return 事件构造器
     */
    public EventBuilder setCallback(BridgeCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 设置事件接收者
     * @param target 要处理该事件的插件节点
     * @return 事件构造器
     */
    public EventBuilder setTarget(EventNode target) {
        this.target = target;
        return this;
    }

    /**
     * 设置事件名称
     * @return 事件构造器
     */
    public EventBuilder setFuncName(String funcName) {
        this.funcName = funcName;
        return this;
    }

    /**
     * 设置参数列表
     * @return 事件构造器
     */
    public EventBuilder setParam(JSONObject param) {
        this.param = param;
        return this;
    }


    /**
     * 设置是否需要持续回调
     * @return 事件构造器
     */
    public EventBuilder setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
        return this;
    }

    /**
     * 设置事件ID
     * @return 事件构造器
     */
    public EventBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    /**
     * 设置事件类型
     * @return 事件构造器
     */
    public EventBuilder setMsgType(String msgType) {
        this.msgType = msgType;
        return this;
    }



    /** setFuncName under its other name. */
    public EventBuilder action(String action) {
        return setFuncName(action);
    }

    /** setTarget under its other name. */
    public EventBuilder target(EventNode target) {
        return setTarget(target);
    }

    /** setParam under its other name. */
    public EventBuilder param(JSONObject param) {
        return setParam(param);
    }
}
