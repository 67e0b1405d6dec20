/*
 * When run, sends an already formatted log string through StatisticUploadApi.
 * LogManager.syncSubmit formats the entries before creating it, so no formatting happens here.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic;

import com.android.moblie.zmxy.antgroup.creditsdk.api.StatisticUploadApi;

class SyncUploadTask implements Runnable {
    SyncUploadTask(LogManager manager, String data) {
        super();
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        StatisticUploadApi upload = new StatisticUploadApi(this.data);
        upload.process();
    }

    final String data;
    final LogManager manager;
}
