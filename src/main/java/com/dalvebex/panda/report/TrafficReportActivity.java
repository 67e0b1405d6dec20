package com.dalvebex.panda.report;

import com.dj.zigonglanternfestival.report.TrafficReportsActivity_TrafficCommon;

/**
 * The traffic-violation report screen (photos or video, plate, place, violation type) opened
 * once the report notice has been accepted; it is the app's common report screen.
 */
public class TrafficReportActivity extends TrafficReportsActivity_TrafficCommon {
}
