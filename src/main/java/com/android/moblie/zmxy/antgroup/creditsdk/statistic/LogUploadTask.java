/*
 * Uploads a batch of log entries when run: it formats the list it was given with the given
 * formatter and sends the text through StatisticUploadApi. LogManager passes in a copy of its
 * buffer, so later logging does not change the batch.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic;

import com.android.moblie.zmxy.antgroup.creditsdk.api.StatisticUploadApi;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.util.List;

public class LogUploadTask implements Runnable {
    public LogUploadTask(List<LogType> list, ILogFormatter formatter) {
        super();
        this.types = list;
        this.formatter = formatter;
    }

    @Override
    public void run() {
        Logger.get().d("LogUploadTask", "uploadtask");
        // A null list or formatter is logged as an error and nothing is sent.
        if (this.types == null) {
            Logger.get().e("LogUploadTask", "Upload error,types==null!!!");
        } else if (this.formatter == null) {
            Logger.get().e("LogUploadTask", "Upload error,formatter==null!!!");
        } else {
            String data = this.formatter.format(this.types);
            Logger.get().d("LogUploadTask", "log data=" + data);
            StatisticUploadApi upload = new StatisticUploadApi(data);
            upload.process();
        }
    }

    List<LogType> types;
    ILogFormatter formatter;
}
