/*
 * Decides how each incoming gift enters the on-screen stack and drives LeftAnimator to match. With
 * fewer than MAX_CACHE gifts showing, the gift is appended to LeftAnimatorCachePool and the whole
 * pool is animated. With two showing, a three-item snapshot of the pool plus the newcomer is
 * animated, then the oldest entry is dropped and the newcomer appended. An unfinished oldest gift
 * is pushed onto LeftAnimatorQueue to be replayed later. A null gift means to pull the next queued
 * gift, which happens only once some on-screen gift has finished; when a count ends and nothing is
 * waiting, the fade-out timer is armed.
 */
package com.jallerel.talkback.leftanimator;

import android.content.Context;
import android.widget.LinearLayout;

import com.jallerel.talkback.command.ConfigInfo;
import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class LeftAnimatorHelper {

    private static final String TAG = LeftAnimatorHelper.class.getSimpleName();
    /**
     * Pool index of the top, oldest row.
     */
    public static final int FIRST_GIVE_GIFT = 0;
    /**
     * Number of gifts kept on screen before a newcomer pushes the oldest out.
     */
    public static final int MAX_CACHE = 2;

    public void prepareAnimatorHelper(final Context context, GiveGift gift, final LinearLayout layout){
        // The application context is used for all later work, so the row views and animations do
        // not hold the caller's context.
        final Context applicationContext = context.getApplicationContext();
        if(gift == null){
            // A queued gift is pulled only when some pooled gift has finished. Otherwise, or when
            // the queue is empty, the flag is set so the caller sees the stack as settled.
            boolean isExist = LeftAnimatorCachePool.getInstance().cachePoolIsExistPlayFinishGiveGift();
            if(isExist){
                GiveGift giveGift = LeftAnimatorQueue.getInstance().pollGiveGiftByQueue(applicationContext);
                if(giveGift != null){
                    startAnimatorHelper(applicationContext, giveGift, layout);
                } else {
                    ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
                }
            } else {
                ConfigInfo.isLeftAnimatorItemFullyComeOut = true;
            }
        } else {

            startAnimatorHelper(applicationContext, gift, layout);
        }
    }

    private void startAnimatorHelper(Context applicationContext, GiveGift gift, LinearLayout layout) {

        // A new gift cancels any pending fade-out so the rows stay while it enters.
        LeftAnimator.getInstance().removeHandler();

        final int cacheSize = LeftAnimatorCachePool.getInstance().getCacheGiveGiftSize();
        L.i(TAG, "--->>>cacheSize:" + cacheSize);
        if(cacheSize == MAX_CACHE){
            GiveGift giveGift = LeftAnimatorCachePool.getInstance().getCacheGiveGiftByPosition(FIRST_GIVE_GIFT);
            boolean isPlayFinish = LeftAnimatorCachePool.getInstance().giveGiftIsPlayFinish(giveGift);
            L.i(TAG, "--->>>isPlayFinish:" + isPlayFinish);
            if(isPlayFinish){

                commonThirdAnimatorEnterOperation(applicationContext, gift, layout);

            } else {
                // The gift keeps its stored count, so when it comes back from the queue,
                // animatorCenter resumes from where it stopped.
                LeftAnimatorQueue.getInstance().addGiveGiftToQueue(applicationContext, giveGift);
                commonThirdAnimatorEnterOperation(applicationContext, gift, layout);
            }
        } else {
            startLeftAnimator(applicationContext, gift, layout);
        }
    }

    private void commonThirdAnimatorEnterOperation(Context applicationContext, GiveGift gift, LinearLayout layout) {

        // A clone is passed because the pool is changed right after start, while anim_in_last
        // reads item 2 of its list only when its animation ends.
        ArrayList<GiveGift> cloneGiveGifts = (ArrayList<GiveGift>) LeftAnimatorCachePool.getInstance().getAllLeftAnimatorCachePool().clone();
        cloneGiveGifts.add(gift);
        L.i(TAG, "--->>>cloneGiveGifts size:" + cloneGiveGifts.size());

        start(applicationContext, cloneGiveGifts, layout);

        // The pool is updated after start has read the three-item snapshot, leaving it at two
        // entries in row order.
        LeftAnimatorCachePool.getInstance().removeGiveGift(0);
        LeftAnimatorCachePool.getInstance().addGiveToCachePool(gift);
    }

    private void startLeftAnimator(Context applicationContext, GiveGift gift, LinearLayout layout) {

        LeftAnimatorCachePool.getInstance().addGiveToCachePool(gift);

        // The live pool, now one or two items, is passed; LeftAnimator reads its size right away
        // to pick the animation.
        start(applicationContext, LeftAnimatorCachePool.getInstance().getAllLeftAnimatorCachePool(), layout);

    }

    private void start(final Context context, ArrayList<GiveGift> giveGifts, final LinearLayout view) {

        LeftAnimator.getInstance().startLeftAnimator(context, giveGifts, new LeftAnimator.LeftAnimatorPalyFinish() {
            @Override
            public void palyFinish() {
                L.i(TAG, "--->>>ConfigInfo.IS_PLAY_ANIMATOR_FINISH2 palyFinish");
                executionAutoAnimator(context, view);
            }
        }, view);
    }

    private void executionAutoAnimator(final Context context, LinearLayout layout) {

        final boolean isStackEmpty = LeftAnimatorQueue.getInstance().giveGiftQueueIsEmpty(context);

        L.i(TAG, "--->>>isStackEmpty1:" + isStackEmpty);

        // Arms the fade-out only when nothing is queued and every pooled gift has finished, so
        // rows are never faded mid-count.
        if(isStackEmpty && !LeftAnimatorCachePool.getInstance().cachePoolIsExistNotPlayFinishGiveGift()){
            LeftAnimator.getInstance().autoAnimator();
        }

    }

    /**
     * Clears the pool first, then stops the animator and its rows, then empties the waiting queue.
     */
    public void stopLeftAnimatorHelper(){

        LeftAnimatorCachePool.getInstance().clearCachePool();
        LeftAnimator.getInstance().stopLeftAnimator();
        LeftAnimatorQueue.getInstance().clean();
    }
}
