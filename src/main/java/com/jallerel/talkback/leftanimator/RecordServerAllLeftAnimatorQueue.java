/*
 * Provides a separate single FIFO of gifts with the same add, poll, emptiness and clear operations
 * as LeftAnimatorQueue, but without Context parameters. Its contents are kept apart from the queue
 * the banner stack uses. Each operation locks on the queue object.
 */
package com.jallerel.talkback.leftanimator;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.concurrent.ConcurrentLinkedQueue;

public class RecordServerAllLeftAnimatorQueue {

    private static final String TAG = RecordServerAllLeftAnimatorQueue.class.getSimpleName();
    public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

    public static RecordServerAllLeftAnimatorQueue getInstance(){
        return InnerRecordServerAllLeftAnimatorQueue.LEFT_ANIMATOR_QUEUE;
    }

    public void addGiveGiftToQueue(GiveGift giveGift){
        synchronized (querue){
            if(giveGift != null){
                // Null gifts are skipped, so a null from poll only signals an empty queue.
                querue.add(giveGift);
                L.i(TAG, "--->>>addGiveGiftToQueue querue size:" + querue.size());
            }
        }
    }

    public GiveGift pollGiveGiftByQueue(){
        synchronized (querue){
            // Returns the oldest gift and removes it, or null when the queue is empty.
            GiveGift giveGift = (GiveGift) querue.poll();
            L.i(TAG, "--->>>pollGiveGiftByQueue querue:" + querue.size());
            return giveGift;
        }
    }

    public boolean giveGiftQueueIsEmpty(){
        synchronized (querue){
            boolean isEmpty = querue.isEmpty();
            L.i(TAG, "--->>>giveGiftQueueIsEmpty isEmpty:" + isEmpty);
            return isEmpty;
        }
    }

    public void clear() {
        synchronized (querue){
            querue.clear();
        }
    }

    public static class InnerRecordServerAllLeftAnimatorQueue {
        /**
         * Lazy holder idiom: the single queue is built on the first getInstance call.
         */
        static final RecordServerAllLeftAnimatorQueue LEFT_ANIMATOR_QUEUE = new RecordServerAllLeftAnimatorQueue();
    }
}
