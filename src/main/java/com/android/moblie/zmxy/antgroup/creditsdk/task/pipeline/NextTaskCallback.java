/*
 * Chains serial execution: when a task finishes, it asks the owning SerialTaskExecutor to schedule
 * the next task, but only while running is set.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.task.pipeline;

class NextTaskCallback
    implements TaskCallback
{

    NextTaskCallback(SerialTaskExecutor pipe)
    {
        owner = pipe;
    }

    @Override
    public void onTaskFinished()
    {
        if(owner.running){
            owner.scheduleNext();
        }
    }
    
    final SerialTaskExecutor owner;
}
