/*
 * Buffers SDK log entries in a shared LogRecord and sends them to StatisticUploadApi in batches.
 * The singleton's level methods and writeLog wrap a message in a typed entry and append it while
 * holding the manager's lock. They then call submit, which uploads only after the buffered size
 * reaches a threshold. forceSubmit and syncSubmit flush without that threshold. Each flush copies
 * the entries, hands them to the executor inside an upload task, then clears the record and calls
 * initialize to start a fresh buffer headed by the shared head entry.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic;

import android.text.TextUtils;
import android.util.Log;

import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.LogRecord;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.field.SdkDeviceInfo;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.formatter.ILogFormatter;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogDebugType;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogErrorType;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogHeadType;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogInfoType;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogType;
import com.android.moblie.zmxy.antgroup.creditsdk.statistic.record.type.LogWarningType;
import com.android.moblie.zmxy.antgroup.creditsdk.task.executor.ExecutorFacade;
import com.android.moblie.zmxy.antgroup.creditsdk.task.executor.TaskExecutor;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LogManager {
    public static final String TAG = "LogManager:";

    private LogManager() {
        this.initialize();
    }

    /**
     * Does work only when no buffer exists: it makes a new executor and record, creates headType
     * once and reuses it, and puts that head entry first in each new record. Because of that head
     * entry, the flush methods need more than one entry before sending. Any throwable is logged
     * and swallowed, which may leave logRecord null; the logging methods then drop messages.
     */
    private synchronized void initialize() {
        try {
            if (LogManager.logRecord == null) {
                LogManager.executor = new ExecutorFacade();
                Logger.get().d(TAG, "initalize");
                LogManager.logRecord = new LogRecord();
                if (LogManager.headType == null) {
                    LogManager.headType = new LogHeadType();
                }

                LogManager.logRecord.addLogType(LogManager.headType);
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "initialize error");
        }
    }

    /**
     * Lazily created singleton. The constructor runs initialize, so the first call also builds the
     * buffer.
     */
    public static synchronized LogManager get() {
        if (LogManager.instance == null) {
            LogManager.instance = new LogManager();
        }

        return LogManager.instance;
    }

    /**
     * Appends a debug entry. Empty messages are dropped, an empty tag becomes "Sdk", and nothing
     * is stored when the buffer is missing. Any tag other than "Exception" triggers submit.
     */
    public void d(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        // Read once, outside the lock, as a quick null check. The append below still goes through
        // the static field under the lock.
        LogRecord record = LogManager.logRecord;
        if (record == null) {
            return;
        }
        try {
            // This locks the manager, the same lock submit() holds, so no thread can add to the
            // buffer while it is copied or swapped.
            synchronized(this) {
                LogDebugType type = new LogDebugType(tag, msg);
                LogManager.logRecord.addLogType(type);
                if (!"Exception".equals(tag)) {
                    this.submit();
                }
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }
    /**
     * Same flow as d, but stores an error entry.
     */
    public void e(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        LogRecord record = LogManager.logRecord;
        if (record == null) {
            return;
        }
        try {
            synchronized(this) {
                LogErrorType type = new LogErrorType(tag, msg);
                LogManager.logRecord.addLogType(type);
                if (!"Exception".equals(tag)) {
                    this.submit();
                }
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }

    /**
     * Uploads whatever is buffered regardless of size, as long as there is something beyond the
     * head entry.
     */
    public synchronized void forceSubmit() {
        Logger.get().d(TAG, "forceSubmit");
        if (LogManager.logRecord == null) {
            return;
        }
        if ((LogManager.logRecord.getTypes() != null) && (LogManager.logRecord.getTypes().size() > 1)) {
            Logger.get().d(TAG, "size=" + LogManager.logRecord.getLogSize());
            // The copy is needed because clear below empties the very list getTypes returned, and
            // the task must keep the entries.
            List<LogType> types = new ArrayList<LogType>();
            types.addAll(LogManager.logRecord.getTypes());
            ILogFormatter formatter = LogManager.logRecord.getFormatter();
            LogManager.executor.execute(new LogUploadTask(types, formatter), "LogUpload");
            LogManager.logRecord.clear();
            // Nulling the field lets initialize build a new record with the head entry at its
            // front.
            LogManager.logRecord = null;
            this.initialize();
        }
    }
    /**
     * Same flow as d, but stores an info entry.
     */
    public void i(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        LogRecord record = LogManager.logRecord;
        if (record == null) {
            return;
        }
        try {
            synchronized(this) {
                LogInfoType type = new LogInfoType(tag, msg);
                LogManager.logRecord.addLogType(type);
                if (!"Exception".equals(tag)) {
                    this.submit();
                }
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }
    /**
     * Flush gated by size. With entries summing to 40000 it returns without sending. Once
     * getLogSize reaches 40960 or more, the entries are copied, handed to a LogUploadTask, and the
     * buffer restarts.
     */
    public synchronized void submit() {
        Logger.get().d(TAG, "submit");
        if (LogManager.logRecord == null) {
            return;
        }
        if ((LogManager.logRecord.getTypes() != null) && (LogManager.logRecord.getTypes().size() > 1)) {
            Logger.get().d(TAG, "submit " + LogManager.logRecord.getLogSize());
            if (LogManager.logRecord.getLogSize() < 40960) {
                return;
            } else {
                Log.d(TAG, "upload size=" + LogManager.logRecord.getLogSize());
                List<LogType> types = new ArrayList<LogType>();
                types.addAll(LogManager.logRecord.getTypes());
                ILogFormatter formatter = LogManager.logRecord.getFormatter();
                LogManager.executor.execute(new LogUploadTask(types, formatter), "LogUpload");
                LogManager.logRecord.clear();
                LogManager.logRecord = null;
                this.initialize();
            }
        }
    }
    /**
     * Flushes regardless of size, like forceSubmit. Unlike the others, it formats the copied
     * entries here under the lock, after the buffer is reset, and hands SyncUploadTask a ready
     * string. The crash handler relies on it to send the crash entry.
     */
    public synchronized void syncSubmit() {
        Logger.get().d(TAG, "syncSummit");
        if (LogManager.logRecord == null) {
            return;
        }
        if ((LogManager.logRecord.getTypes() != null) && (LogManager.logRecord.getTypes().size() > 1)) {
            Logger.get().d(TAG, "size=" + LogManager.logRecord.getLogSize());
            List<LogType> types = new ArrayList<LogType>();
            types.addAll(LogManager.logRecord.getTypes());
            ILogFormatter formatter = LogManager.logRecord.getFormatter();
            LogManager.logRecord.clear();
            LogManager.logRecord = null;
            this.initialize();
            String data = formatter.format(types);
            Logger.get().d(TAG, "data=" + data);
            LogManager.executor.execute(new SyncUploadTask(this, data), "syncUpload");
        }
    }
    /**
     * Changes the shared head entry in place. Since each new record reuses the same headType, the
     * change appears in every later upload. Null input is ignored, and failures, including a
     * missing headType, are only logged.
     */
    public synchronized void updateAppid(String appid) {
        Logger.get().d(TAG, "updateLogHead");
        if (appid == null) {
            return;
        }
        try {
            LogManager.headType.updateAppid(appid);
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error: " + e.getMessage());
        }
    }
    /**
     * Same pattern as updateAppid, applied to the head entry's device info.
     */
    public synchronized void updateLogHead(SdkDeviceInfo info) {
        Logger.get().d(TAG, "updateLogHead");
        if (info == null) {
            return;
        }
        try {
            LogManager.headType.updateDeviceInfo(info);
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error");
        }
    }
    /**
     * Same pattern again, applied to the head entry's user info.
     */
    public synchronized void updateLogHead(String accountName) {
        Logger.get().d(TAG, "updateLogHead");
        if (accountName == null) {
            return;
        }
        try {
            LogManager.headType.updateUserInfo(accountName);
        } catch (Throwable e) {
            Logger.get().e(TAG, "updateLogHead error: " + e.getMessage());
        }
    }
    /**
     * Same flow as d, but stores a warning entry.
     */
    public void w(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        LogRecord record = LogManager.logRecord;
        if (record == null) {
            return;
        }
        try {
            synchronized(this) {
                LogWarningType type = new LogWarningType(tag, msg);
                LogManager.logRecord.addLogType(type);
                if (!"Exception".equals(tag)) {
                    this.submit();
                }
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }
    /**
     * Picks the entry kind from msgType: 0 info, 1 warning, 2 debug, 3 error. Any value outside 0
     * to 3, such as 7 or -1, is treated as 0 and becomes info.
     */
    public void writeLog(String tag, String msg, int msgType) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (TextUtils.isEmpty(tag)) {
            tag = "Sdk";
        }
        if (msgType > 3 || msgType < 0) {
            msgType = 0;
        }

        LogRecord record = LogManager.logRecord;
        if (record == null) {
            return;
        }

        try {
            synchronized(this) {
                LogType type = null;
                if (msgType == 0) {
                    type = new LogInfoType(tag, msg);
                } else if (msgType == 1) {
                    type = new LogWarningType(tag, msg);
                } else if (msgType == 2) {
                    type = new LogDebugType(tag, msg);
                } else {
                    type = new LogErrorType(tag, msg);
                }
                LogManager.logRecord.addLogType(type);
                if (!"Exception".equals(tag)) {
                    this.submit();
                }
            }
        } catch(Throwable e) {
            Logger.get().e(TAG, "writeLog error");
        }
    }

    /**
     * All state is static, so it outlives each buffer restart: logRecord is the current buffer,
     * headType the head entry reused in every buffer, and executor the runner for upload tasks.
     */
    private static LogManager instance;
    private static LogRecord logRecord;
    private static LogHeadType headType;

    private static TaskExecutor executor;
}
