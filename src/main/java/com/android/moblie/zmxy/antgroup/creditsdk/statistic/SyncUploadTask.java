package com.android.moblie.zmxy.antgroup.creditsdk.statistic;

import com.android.moblie.zmxy.antgroup.creditsdk.api.m_2;

/**
 * Carries already formatted log text. The manager reference is kept but is not used in run().
 */
class SyncUploadTask implements Runnable {
    SyncUploadTask(LogManager manager, String data) {
        super();
        this.manager = manager;
        this.data = data;
    }

    @Override
    public void run() {
        m_2 upload = new m_2(this.data);
        upload.process();
    }

    final String data;
    final LogManager manager;
}
