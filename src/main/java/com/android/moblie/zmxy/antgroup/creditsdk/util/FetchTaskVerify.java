/*
 * Wraps one VerifyRequest call as a Runnable for a background thread or executor. The constructor
 * captures the activity, biz strings and callback. run() executes the request synchronously on the
 * thread running it and passes the returned string to the callback.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.app.Activity;

import com.android.moblie.zmxy.antgroup.creditsdk.api.VerifyRequest;
import com.android.moblie.zmxy.antgroup.creditsdk.app.IHttpCallback;

// Runs the request and hands its response to the callback.
class FetchTaskVerify implements Runnable {
   final VerifyManager manager;
   final Activity val$activity;
   final String val$bizCode;
   final String val$bizExtra;
   final String val$bizToken;
   final IHttpCallback val$callback;

   /**
    * Order is code, token, extra, and run() keeps it when building the request.
    */
   FetchTaskVerify(VerifyManager manager, Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
      this.manager = manager;
      this.val$activity = activity;
      this.val$bizCode = bizCode;
      this.val$bizToken = bizToken;
      this.val$bizExtra = bizExtra;
      this.val$callback = callback;
   }

   public void run() {
      String result = (new VerifyRequest(this.val$activity, this.val$bizCode, this.val$bizToken, this.val$bizExtra)).execute();
      // With no callback the request still goes out and its result is discarded.
      if(this.val$callback != null) {
         this.val$callback.onRequestComplete(result);
      }

   }
}
