/*
 * Records one captured file. Type, path and time are fixed at construction, while gps is set
 * afterwards and stays null until then. The fixed serialVersionUID keeps it readable as a
 * Serializable extra.
 */
package com.dj.zigonglanternfestival.report;

import java.io.Serializable;

/**
 * 举报时拍的一张照片/一段视频：类型、本地路径、拍摄时间（毫秒）和拍摄时的经纬度 "经度,纬度"
 */
public class TrafficPhotos implements Serializable {

    private static final long serialVersionUID = 1L;

    private int type;
    private String path;
    private long time;
    private String gps;

    public TrafficPhotos(int type, String path, long time) {
        this.type = type;
        this.path = path;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }
}
