package com.dj.zigonglanternfestival.report;

/**
 * 交通违法举报界面（拍照/录像、车牌、地点、违法类型），举报须知已读后由
 * FileUploadUtilsNew.TrafficJumpActivityUtil 打开；界面与流程即通用的 TrafficReportsActivity_TrafficCommon。
 */
public class TrafficReportsActivity extends TrafficReportsActivity_TrafficCommon {
}
