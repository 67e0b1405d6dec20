/*
 * Runs PipelineTasks one at a time on a shared Executor. scheduleNext takes the first queued task
 * under the queue's lock and executes it. Its NextTaskCallback, when invoked after a task, calls
 * scheduleNext again while running is true.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class SerialTaskExecutor {
    public final ArrayList<PipelineTask> queue = new ArrayList();
    volatile PipelineTask current;
    volatile boolean running;
    final TaskCallback callback;

    private Executor executor;

    public SerialTaskExecutor(Executor executor) {
        callback = new NextTaskCallback(this);
        this.executor = executor;
    }


    void scheduleNext()
    {
        synchronized(queue){
            if(!queue.isEmpty()){
                current = queue.remove(0);
            }else{
                current = null;
            }
        }
        if(current != null){
            if(executor != null){
                executor.execute(current);
            }else{
                throw new RuntimeException("pipeline executor is null");
            }
        }
    }

    public void stop() {
        // This only stops the chaining; a task already handed to the executor still runs.
        running = false;
    }

}
