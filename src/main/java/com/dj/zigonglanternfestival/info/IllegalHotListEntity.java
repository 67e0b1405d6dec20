/*
 * Describes one located record: id, coordinates, address, city code, several counts, type, vote
 * and error figures, images and a distance, plus two boolean marks set locally. Every server-style
 * value is a String and is stored unchanged. The only computation is compareTo, which parses
 * distance so that lists of these records can be sorted by a standard sort with the smallest
 * distance first. Because compareTo reads getDistance on both sides, every element must carry an
 * integer distance before any sort.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ordering looks at distance alone, so two records at equal distance compare as 0 even when their
 * ids differ; a sorted set or map built on this order would keep only one of them.
 */
public class IllegalHotListEntity implements Serializable, Comparable<IllegalHotListEntity>{

    /**
     * avail_count:可以占用的违章数（相同违章位置下（经纬度相同））不为空
     * type:同违章的类型
     * noavail_count:不可以占用的违章数（相同违章位置下（经纬度相同））不为空
     */

    private String state;
    private String msg;
    private String illegal_id;
    private String longitude;
    private String latitude;
    private String address;
    private String city_code;
    /**
     * illegal_count and spitslot_count are text, and nothing here keeps them consistent with
     * avail_count and noavail_count.
     */
    private String illegal_count;
    private String spitslot_count;
    private String illegal_type;/**违章类型*/
    private String type;
    /**
     * Although the class comment says these counts are never empty, they are still strings, so
     * callers have to parse them.
     */
    private String avail_count;
    private String noavail_count;
    private String vote_status;

    private String update_error_count;
    /**
     * is_my is the string form and isMyIllegal is a separate boolean; setting one never updates
     * the other.
     */
    private String is_my;/***是否是我的违章**/

    private String img_url;

    /**
     * imgs holds image strings apart from the single img_url, and it stays null until set.
     */
    private ArrayList<String> imgs;


    /**
     * distance must hold a whole number in text, such as "120", because compareTo passes it to
     * Integer.parseInt.
     */
    private String distance;

    /**
     * Both boolean marks default to false and change only when a caller sets them.
     */
    private boolean isMyIllegal;

    private boolean isArtificialIntelligenceJumpData;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUpdate_error_count() {
        return update_error_count;
    }

    public void setUpdate_error_count(String update_error_count) {
        this.update_error_count = update_error_count;
    }


    /**
     * The setter names drop the is prefix, so bean introspection sees the properties
     * artificialIntelligenceJumpData and myIllegal.
     */
    public boolean isArtificialIntelligenceJumpData() {
        return isArtificialIntelligenceJumpData;
    }

    public void setArtificialIntelligenceJumpData(boolean artificialIntelligenceJumpData) {
        isArtificialIntelligenceJumpData = artificialIntelligenceJumpData;
    }

    public boolean isMyIllegal() {
        return isMyIllegal;
    }

    public void setMyIllegal(boolean myIllegal) {
        isMyIllegal = myIllegal;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIllegal_id() {
        return illegal_id;
    }

    public void setIllegal_id(String illegal_id) {
        this.illegal_id = illegal_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity_code() {
        return city_code;
    }

    public void setCity_code(String city_code) {
        this.city_code = city_code;
    }

    public String getIllegal_count() {
        return illegal_count;
    }

    public void setIllegal_count(String illegal_count) {
        this.illegal_count = illegal_count;
    }

    public String getSpitslot_count() {
        return spitslot_count;
    }

    public void setSpitslot_count(String spitslot_count) {
        this.spitslot_count = spitslot_count;
    }

    public String getIllegal_type() {
        return illegal_type;
    }

    public void setIllegal_type(String illegal_type) {
        this.illegal_type = illegal_type;
    }


    public String getAvail_count() {
        return avail_count;
    }

    public void setAvail_count(String avail_count) {
        this.avail_count = avail_count;
    }

    public String getNoavail_count() {
        return noavail_count;
    }

    public void setNoavail_count(String noavail_count) {
        this.noavail_count = noavail_count;
    }

    /**
     * Subtracts the parsed distances: this record at "45" against one at "120" gives -75, so this
     * record sorts first and an ascending sort runs from the smallest distance. A null, empty or
     * decimal distance such as "1.5" makes Integer.parseInt throw NumberFormatException, which
     * stops the whole sort.
     */
    @Override
    public int compareTo(IllegalHotListEntity entity) {
        return Integer.parseInt(getDistance()) - Integer.parseInt(entity.getDistance());
    }


    public String getVote_status() {
        return vote_status;
    }

    public void setVote_status(String vote_status) {
        this.vote_status = vote_status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    /**
     * Prints every field in declaration order; imgs prints through ArrayList's own toString.
     */
    @Override
    public String toString() {
        return "IllegalHotListEntity{" +
                "state='" + state + '\'' +
                ", msg='" + msg + '\'' +
                ", illegal_id='" + illegal_id + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitude='" + latitude + '\'' +
                ", address='" + address + '\'' +
                ", city_code='" + city_code + '\'' +
                ", illegal_count='" + illegal_count + '\'' +
                ", spitslot_count='" + spitslot_count + '\'' +
                ", illegal_type='" + illegal_type + '\'' +
                ", type='" + type + '\'' +
                ", avail_count='" + avail_count + '\'' +
                ", noavail_count='" + noavail_count + '\'' +
                ", vote_status='" + vote_status + '\'' +
                ", update_error_count='" + update_error_count + '\'' +
                ", is_my='" + is_my + '\'' +
                ", img_url='" + img_url + '\'' +
                ", imgs=" + imgs +
                ", distance='" + distance + '\'' +
                ", isMyIllegal=" + isMyIllegal +
                ", isArtificialIntelligenceJumpData=" + isArtificialIntelligenceJumpData +
                '}';
    }
}
