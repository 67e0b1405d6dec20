/*
 * Base for bridge handlers: execute records the context and JS callback so that subclasses, which
 * call super.execute first, can reach them later through the getters, including from asynchronous
 * listeners; the base itself handles nothing and returns false.
 */
package com.draritix.addition;

import android.content.Context;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 *@description 基础类
 */
public abstract class BaseAddition {

  protected Context context;

  protected CallBackFunction callBackFunction;

  public Context getContext() {
    return context;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  public CallBackFunction getCallBackFunction() {
    return callBackFunction;
  }

  public void setCallBackFunction(CallBackFunction callBackFunction) {
    this.callBackFunction = callBackFunction;
  }

  /**
   * 入口
   */
  public boolean execute(Context context, String url, CallBackFunction function) {
    this.callBackFunction = function;
    this.context = context;
    return false;
  }
}
