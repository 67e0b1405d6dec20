/*
 * Decides whether a reward type requires location, either from a type code or by finding an item
 * by name in a RewardList.
 */
package com.dj.zigonglanternfestival.question.reward.holder;

import android.text.TextUtils;

import com.dj.zigonglanternfestival.info.Reward;
import com.dj.zigonglanternfestival.info.RewardList;

import java.util.List;

public class RewardLocationUpdate {

    // 根据某项的Name 判断 是否 必须定位
    // true 必须定位
    public static boolean isMustPositionUpdate(RewardList xsjeEntity, String title) {
        boolean isNeedMustUpdate = false;
        // Returns false for a null list, when no item has the name, or when the match has an empty
        // type. Only the first item with that name is checked.
        if (xsjeEntity != null) {
            List<Reward> list = xsjeEntity.getList();
            if (list != null) {
                //找到当前选择的title所对应的item实体类
                Reward reward = null;
                for (Reward rewardTemp : list) {
                    if (title.equals(rewardTemp.getName())) {
                        reward = rewardTemp;
                        break;
                    }
                }
                //判断，是否需要
                if (reward != null && !TextUtils.isEmpty(reward.getType())) {
                    isNeedMustUpdate = isMustPositionUpdateByType(reward.getType());
                }
            }
        }

        return isNeedMustUpdate;

    }

    //type 为 2 和 4  都要紧急定位
    public static boolean isMustPositionUpdateByType(String type) {
        // Example: "4" gives true, while "3" or an empty type gives false.
        return !TextUtils.isEmpty(type) && (type.equals("2") || type.equals("4"));
    }
}
