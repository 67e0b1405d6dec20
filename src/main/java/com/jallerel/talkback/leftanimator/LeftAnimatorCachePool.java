/*
 * Keeps the gifts whose rows are on screen, in row order with index 0 as the top row, as one
 * shared list. LeftAnimatorHelper fills it up to MAX_CACHE entries, and LeftAnimator trims it from
 * the front as rows fade. Most accessors lock on the list itself. getAllLeftAnimatorCachePool
 * hands out that same live list, so callers that need it across later changes clone it. A gift
 * counts as finished when its getGift_residue_play_num equals its getGift_num.
 */
package com.jallerel.talkback.leftanimator;

import com.jallerel.talkback.data.GiveGift;
import com.dj.zigonglanternfestival.utils.L;

import java.util.ArrayList;

public class LeftAnimatorCachePool {

    private static final String TAG = LeftAnimatorCachePool.class.getSimpleName();
    private ArrayList<GiveGift> cachePoolList = new ArrayList<>();

    public static LeftAnimatorCachePool getInstance(){
        return LeftAnimatorCachePool.InnerLeftAnimatorCachePool.leftAnimatorCachePool;
    }

    public void addGiveToCachePool(GiveGift giveGift){
        synchronized (cachePoolList){
            if(giveGift != null){
                cachePoolList.add(giveGift);
                L.i(TAG, "--->>>addGiveToCachePool size:" + cachePoolList.size());
            }
        }
    }

    /**
     * Matches by equals; a gift not in the list is ignored.
     */
    public void removeGiveGift(GiveGift giveGift){
        synchronized (cachePoolList){
            if(cachePoolList != null){
                if(cachePoolList.contains(giveGift)){
                    cachePoolList.remove(giveGift);
                }
            }
        }
    }

    /**
     * Out-of-range positions are ignored: size must be at least position + 1, so position 0 on an
     * empty list removes nothing. The int parameter selects ArrayList.remove(int), not removal by
     * object.
     */
    public void removeGiveGift(int cacheGiveGiftByPosition){
        synchronized (cachePoolList){
            if(cachePoolList != null){
                if(cachePoolList.size() >= cacheGiveGiftByPosition + 1)
                    cachePoolList.remove(cacheGiveGiftByPosition);
            }
        }
    }

    /**
     * A null gift is never finished. Example: getGift_num 5 with stored 5 returns true, stored 3
     * returns false.
     */
    public boolean giveGiftIsPlayFinish(GiveGift cacheGiveGiftByPosition) {

        if(cacheGiveGiftByPosition != null){
            int giftResidueNum = cacheGiveGiftByPosition.getGift_residue_play_num();
            L.i(TAG, "--->>>giftResidueNum:" + giftResidueNum);
            if(giftResidueNum == cacheGiveGiftByPosition.getGift_num()){
                return true;
            }
        }
        return false;
    }

    /**
     * The list is non-null from construction, so a position outside the list throws
     * IndexOutOfBoundsException from ArrayList.get rather than returning null.
     */
    public GiveGift getCacheGiveGiftByPosition(int position){

        synchronized (cachePoolList){
            if(cachePoolList != null){
                L.i(TAG, "--->>>cachePoolList size:" + cachePoolList.size() + ",position:" + position);
                for (GiveGift giveGift : cachePoolList) {
                    L.i(TAG, "--->>>giveGift:" + giveGift.getGift_num() + ",getGift_name:" +giveGift.getGift_name() + ",getGift_residue_play_num:" + giveGift.getGift_residue_play_num());
                }
                return cachePoolList.get(position);
            }
            return null;
        }
    }

    public int getCacheGiveGiftSize(){

        synchronized (cachePoolList){
            return cachePoolList != null ? cachePoolList.size() : 0;
        }
    }

    /**
     * True exactly when the list holds two entries.
     */
    public boolean isCanAddCachePool(){
        synchronized (cachePoolList){
            if(cachePoolList != null){
                if(cachePoolList.size() == 2){
                    return true;
                }
            }
            return false;
        }
    }

    public ArrayList<GiveGift> getAllLeftAnimatorCachePool(){

        synchronized (cachePoolList) {
            return cachePoolList;
        }
    }

    /**
     * True if any pooled gift's stored count equals its total; LeftAnimatorHelper uses this to
     * decide whether a queued gift may be pulled in.
     */
    public boolean cachePoolIsExistPlayFinishGiveGift() {

        synchronized (cachePoolList) {
            for (GiveGift giveGift : cachePoolList) {
                if(giveGift.getGift_num() == giveGift.getGift_residue_play_num()){
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * True if any pooled gift is still counting; while one is, the helper does not arm the
     * fade-out timer.
     */
    public boolean cachePoolIsExistNotPlayFinishGiveGift() {

        synchronized (cachePoolList) {
            for (GiveGift giveGift : cachePoolList) {
                if(giveGift.getGift_num() != giveGift.getGift_residue_play_num()){
                    return true;
                }
            }
            return false;
        }
    }

    public void clearCachePool() {

        cachePoolList.clear();
    }

    /**
     * Lazy holder idiom: the single pool is built on the first getInstance call.
     */
    public static class InnerLeftAnimatorCachePool {
        static final LeftAnimatorCachePool leftAnimatorCachePool = new LeftAnimatorCachePool();
    }
}
