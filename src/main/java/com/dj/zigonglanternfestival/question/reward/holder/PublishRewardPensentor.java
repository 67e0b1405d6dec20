/*
 * Callbacks the reward form uses to report the title, location requirement and reward mode.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

public interface PublishRewardPensentor {
    void onSetMustPosition(String isMust);

    void onSetTitle(String title);

    void onChangeCanRuestionReward(String type);
}
