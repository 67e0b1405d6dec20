/*
 * Remembers which screens have shown their guide by keeping their names in one "|"-separated
 * string under the preference key guide_activity, matched without regard to case.
 */
package com.dalvebex.panda.utils;

public class YdyUtils {

    /**
     *
     * @return true:已引导，false:未引导
     */
    public static boolean activityIsGuided(String activityName){
        if (null != activityName){
            if (!"".equalsIgnoreCase(activityName)){
                // A name that contains "|" can never match, because the stored string is split on
                // that character.
                String[] guided_activity = SharedPreferencesUtil.getString(KEY_GUIDE_ACTIVITY, "").split("\\|");
                for (String guide : guided_activity){
                    if (activityName.equalsIgnoreCase(guide)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void setIsGuided(String activityName){
        if (null != activityName){
            if (!"".equalsIgnoreCase(activityName)){
                String old = SharedPreferencesUtil.getString(KEY_GUIDE_ACTIVITY, "");
                // Appends even when the name is already stored. The first save leaves a leading
                // "|": "" becomes "|Main", which splits into an empty entry and "Main". Empty
                // names are rejected above, so the empty entry never matches.
                StringBuilder newV = new StringBuilder(old).append("|").append(activityName);
                SharedPreferencesUtil.saveString(KEY_GUIDE_ACTIVITY, newV.toString());
            }
        }
    }

    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";
}
