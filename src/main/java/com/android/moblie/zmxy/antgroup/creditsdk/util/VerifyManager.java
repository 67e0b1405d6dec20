package com.android.moblie.zmxy.antgroup.creditsdk.util;

import android.app.Activity;

import com.android.moblie.zmxy.antgroup.creditsdk.app.IHttpCallback;
import com.android.moblie.zmxy.antgroup.creditsdk.task.executor.ExecutorFacade;
import com.android.moblie.zmxy.antgroup.creditsdk.task.executor.TaskExecutor;

/**
 * Runs the certification steps in the background; each hands the gateway's answer (null on
 * failure) to its callback on the worker thread.
 */
public class VerifyManager {
    private final TaskExecutor executor = new ExecutorFacade();

    public void init(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskInit(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyInit");
    }

    public void auth(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskAuth(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyAuth");
    }

    public void verify(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskVerify(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyVerify");
    }

    public void upload(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskUpload(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyUpload");
    }

    public void query(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskQuery(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyQuery");
    }

    public void score(Activity activity, String bizCode, String bizToken, String bizExtra, IHttpCallback callback) {
        executor.execute(new FetchTaskScore(this, activity, bizCode, bizToken, bizExtra, callback), "CertifyScore");
    }
}
