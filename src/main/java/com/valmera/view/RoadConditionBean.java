/*
 * Parcelable value holder for one road condition segment, made of a distance, a colour resource id
 * and a state string.
 */
package com.valmera.view;

import android.os.Parcel;
import android.os.Parcelable;

public class RoadConditionBean implements Parcelable {
    private int distance;
    private int corlorId;// 使用绘制背景资源id

    private String state;//路况状态  畅通或拥堵

    @Override
    public String toString() {
        return "RoadConditionBean{" +
                "corlorId=" + corlorId +
                ", distance=" + distance +
                ", state='" + state + '\'' +
                '}';
    }

    public RoadConditionBean() {
    }

    public RoadConditionBean(int distance, int corlorId, String state) {
        this.distance = distance;
        this.corlorId = corlorId;
        this.state = state;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: distance, colour id, then
     * state. Changing one order without the other breaks unparcelling.
     */
    protected RoadConditionBean(Parcel in) {
        distance = in.readInt();
        corlorId = in.readInt();
        state = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RoadConditionBean> CREATOR = new Creator<RoadConditionBean>() {
        @Override
        public RoadConditionBean createFromParcel(Parcel in) {
            return new RoadConditionBean(in);
        }

        @Override
        public RoadConditionBean[] newArray(int size) {
            return new RoadConditionBean[size];
        }
    };

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCorlorId() {
        return corlorId;
    }

    public void setCorlorId(int corlorId) {
        this.corlorId = corlorId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * state may be null; writeString and readString carry a null through.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(corlorId);
        dest.writeString(state);
    }
}
