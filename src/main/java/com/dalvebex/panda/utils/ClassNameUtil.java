/*
 * Sends analytics events through MobclickAgentUtil.onEvent, choosing the event by which activity
 * the given Context is. Each method compares the runtime class name of the Context with up to
 * three activity classes and fires a fixed event id for that screen and action. A Context of any
 * other class fires nothing. The method suffix selects the action, and the existing inline
 * comments name it per screen.
 */
package com.dalvebex.panda.utils;

import android.content.Context;

import com.dj.zigonglanternfestival.utils.MobclickAgentUtil;
import com.dalvebex.panda.CarAndDriverLicenseIllegalActivity;
import com.dalvebex.panda.UnLoginIllegalListActivity;
import com.dalvebex.panda.selfpunishment.SelfPunishmentInformActivity;

public class ClassNameUtil {


    /**
     * This is the continue-paying action, with one event id for each of the three screens.
     */
    public static void judgeClassNameForAdapterXXDY(Context mContext) {
        // The match is on exact class name, so a subclass of these activities, or an application
        // or wrapper context passed instead of the activity itself, matches no branch and sends no
        // event.
        if (mContext.getClass().getName().equals(CarAndDriverLicenseIllegalActivity.class.getName())) {
            // 车牌违法继续缴款
            MobclickAgentUtil.onEvent(mContext, "2_7_1");
        } else if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            // 自助罚款继续缴款
            MobclickAgentUtil.onEvent(mContext, "2_4_1_1");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            // 稍候处理继续缴款
            MobclickAgentUtil.onEvent(mContext, "2_9_3_1");
        }
    }

    /**
     * This is the submit action, with the same three screens checked in the same order as the
     * other methods.
     */
    public static void judgeClassNameForAdapterWFDFTW(Context mContext) {
        if (mContext.getClass().getName().equals(CarAndDriverLicenseIllegalActivity.class.getName())) {
            //车牌违法继续-确认提交调用
            MobclickAgentUtil.onEvent(mContext, "2_7_3");
        } else if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            //自助罚没提交调用
            MobclickAgentUtil.onEvent(mContext, "2_4_1_3");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            //稍后处理提交事件
            MobclickAgentUtil.onEvent(mContext, "2_9_3_3");
        }
    }

    /**
     * This is the complaint action. Each screen sends its own id, and an unknown context sends
     * nothing.
     */
    public static void judgeClassNameForAdapterWFXWTW(Context mContext) {
        if (mContext.getClass().getName().equals(CarAndDriverLicenseIllegalActivity.class.getName())) {
            //车牌违法继续-违法信息投诉调用
            MobclickAgentUtil.onEvent(mContext, "2_7_4");
        } else if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            //自助罚没违法信息投诉调用
            MobclickAgentUtil.onEvent(mContext, "2_4_1_4");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            //稍后处理违法信息投诉事件
            MobclickAgentUtil.onEvent(mContext, "2_9_3_4");
        }
    }

    /**
     * This is the view-evidence action, following the same three-branch pattern.
     */
    public static void judgeClassNameForAdapterCKWFTP(Context mContext) {
        if (mContext.getClass().getName().equals(CarAndDriverLicenseIllegalActivity.class.getName())) {
            //车牌违法继续-查看违法凭证调用
            MobclickAgentUtil.onEvent(mContext, "2_7_5");
        } else if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            //自助罚没查看违法凭证调用
            MobclickAgentUtil.onEvent(mContext, "2_4_1_5");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            // 稍后处理查看违法凭证事件
            MobclickAgentUtil.onEvent(mContext, "2_9_3_5");
        }
    }

    /**
     * Only two screens are checked here. CarAndDriverLicenseIllegalActivity sends no event for the
     * points action.
     */
    public static void judgeClassNameForAdapterJF(Context mContext) {
        if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            //自助罚没记分调用
            MobclickAgentUtil.onEvent(mContext, "2_4_1_2");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            // 记分事件
            MobclickAgentUtil.onEvent(mContext, "2_9_3_6");
        }
    }

    /**
     * This is the handling action, which is also limited to the self-punishment and deferred-list
     * screens.
     */
    public static void judgeClassNameForAdapterCL(Context mContext) {
        if (mContext.getClass().getName().equals(SelfPunishmentInformActivity.class.getName())) {
            //自助罚没处理调用
            MobclickAgentUtil.onEvent(mContext, "2_4_1_6");
        } else if (mContext.getClass().getName().equals(UnLoginIllegalListActivity.class.getName())) {
            // 处理事件
            MobclickAgentUtil.onEvent(mContext, "2_9_3_2");
        }
    }
}
