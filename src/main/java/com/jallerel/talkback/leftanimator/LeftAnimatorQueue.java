/*
 * Holds gifts waiting for a banner slot, first in, first out. LeftAnimatorHelper adds gifts that
 * were pushed off screen before their count finished and polls the next one when a slot opens.
 * Each operation also locks on the queue, so the size logged after an add or poll reflects that
 * operation.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.concurrent.ConcurrentLinkedQueue;

public class LeftAnimatorQueue {

    private static final String TAG = LeftAnimatorQueue.class.getSimpleName();
    public ConcurrentLinkedQueue querue = new ConcurrentLinkedQueue();

    public static LeftAnimatorQueue getInstance(){
        return LeftAnimatorQueue.InnerLeftAnimatorQueue.LEFT_ANIMATOR_QUEUE;
    }

    public void addGiveGiftToQueue(Context context, GiveGift giveGift){
        synchronized (querue){
            if(giveGift != null){
                // Null gifts are ignored, so poll's null return always means the queue was empty.
                querue.add(giveGift);
                L.i(TAG, "--->>>addGiveGiftToQueue querue size:" + querue.size());
            }
        }
    }

    public GiveGift pollGiveGiftByQueue(Context context){
        synchronized (querue){
            // ConcurrentLinkedQueue.poll returns null when empty; prepareAnimatorHelper treats
            // that as nothing to start.
            GiveGift giveGift = (GiveGift) querue.poll();
            L.i(TAG, "--->>>pollGiveGiftByQueue querue:" + querue.size());
            return giveGift;
        }
    }

    public boolean giveGiftQueueIsEmpty(Context context){
        synchronized (querue){
            boolean isEmpty = querue.isEmpty();
            L.i(TAG, "--->>>giveGiftQueueIsEmpty isEmpty:" + isEmpty);
            return isEmpty;
        }
    }

    public void clean() {
        synchronized (querue){
            querue.clear();
        }
    }

    public static class InnerLeftAnimatorQueue {
        static final LeftAnimatorQueue LEFT_ANIMATOR_QUEUE = new LeftAnimatorQueue();
    }
}
