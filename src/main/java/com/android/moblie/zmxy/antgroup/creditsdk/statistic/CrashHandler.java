/*
 * Reports uncaught exceptions to the log pipeline before normal crash handling runs.
 * installHandler remembers the current default handler and installs the single shared instance in
 * its place. When a thread dies, the throwable is turned into text, written to LogManager as an
 * error entry, flushed with syncSubmit, and then passed on to the remembered handler.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.statistic;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    static {
        instance = new CrashHandler();
    }

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    private boolean handleException(Throwable ex) {
        String eMessage = this.formatStackTrace(ex);
        // The tag "Exception" stops writeLog from calling submit, so only the next line flushes.
        // Type 3 maps to an error entry.
        LogManager.get().writeLog("Exception", eMessage, 3);
        LogManager.get().syncSubmit();
        return true;
    }

    public String formatStackTrace(Throwable ex) {
        StringBuffer exceptionString = new StringBuffer();
        try {
            // Starts with the throwable's message, then adds one stack frame per line. A failure
            // partway keeps the text built so far.
            exceptionString.append(ex.getMessage() + "\n");
            StackTraceElement[] stackTraceElements = ex.getStackTrace();
            int i = 0;
            while (i < stackTraceElements.length) {
                exceptionString.append(stackTraceElements[i].toString() + "\n");
                i++;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return exceptionString.toString();
    }

    public void installHandler() {
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            this.handleException(ex);
        }

        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }

        // Puts the remembered handler back afterwards, so later uncaught exceptions go straight to
        // it.
        Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
    }
}
