/*
 * Wraps a Runnable with a tag, a priority and a completion callback, and is recycled through a
 * shared TaskPool. run adds the tag to the thread name, runs the task and logs anything it throws.
 * It then restores the name, notifies onComplete and returns itself to the pool.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import android.text.TextUtils;

import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;

public class PipelineTask implements Resettable, Runnable {

    private Runnable task;

    private int priority;

    private String tag;

    public static TaskPool pool;

    TaskCallback onComplete;

    static{
        pool = new TaskPool(8, 16);
    }

    public PipelineTask(Runnable task, String tag, int priority) {
        this.task = task;
        this.tag = tag;
        this.priority = priority;
    }

    @Override
    public void reset() {
        this.task = null;
        this.tag = null;
        this.onComplete = null;
        this.priority = 0;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTask(Runnable task) {
        this.task = task;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        String name = Thread.currentThread().getName();
        // 将任务的Tag作为Thread的名字
        if(!TextUtils.isEmpty(tag)){
            Thread.currentThread().setName(name + "_" + tag);
        }
        try{
            task.run();
        }catch(Throwable tr){
            Logger.get().e("CreditRunnable", tr);
        }finally{
            // Restoring the name matters because pool threads are reused; without it, a thread
            // named N would become N_a and then N_a_b after tasks tagged a and b.
            if(!TextUtils.isEmpty(name)){
                Thread.currentThread().setName(name);
            }
            // The callback fires before recycle because reset clears onComplete, and it fires even
            // when the task threw.
            if(onComplete != null){
                onComplete.onTaskFinished();
            }
            pool.recycle(this);
        }

    }

}
