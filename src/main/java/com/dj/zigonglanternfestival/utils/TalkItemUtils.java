/*
 * Holds one static TalkInfo shared across callers and a fixed int constant of 3.
 */
package com.dj.zigonglanternfestival.utils;

import com.dj.zigonglanternfestival.info.TalkInfo;

public class TalkItemUtils {

    public static TalkInfo info;

    public static final int TALK_ITEM_REPORT_TALK_COUNT = 3;

}
