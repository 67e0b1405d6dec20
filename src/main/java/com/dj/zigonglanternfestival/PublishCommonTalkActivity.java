/*
 * Identical to PublishTalkActivity except that isRewardMode is always false, so no reward holder
 * is created.
 */
package com.dj.zigonglanternfestival;

/**
 * The plain publish screen (can_question_reward "0"): a talk without the reward part.
 */
public class PublishCommonTalkActivity extends PublishTalkActivity {

    @Override
    protected boolean isRewardMode() {
        return false;
    }
}
