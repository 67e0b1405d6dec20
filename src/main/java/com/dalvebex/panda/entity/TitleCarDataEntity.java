/*
 * Holds one car's summary: plate, counts of violations, fines and points, its id, plate type and
 * cjh, all as strings passed through accessors unchanged. Unlike most entities here it does not
 * implement Serializable, so serializing it directly with Java serialization throws
 * NotSerializableException.
 */
package com.dalvebex.panda.entity;

/**
 * d多辆车Title数据
 */
public class TitleCarDataEntity
{
    private String hphm; // 车牌号码
    /**
     * The counts are strings, so totals across several cars need each value parsed first, e.g. "2"
     * and "3" summing to 5.
     */
    private String illegal; // 该车违法信息被数量
    private String money; // 该车违法信息被扣数量
    private String point; // 该车违法信息被扣分数量
    private String myCarId; // 车辆id
    private String hpzl; //= 车辆牌号种类
    private String cjh;

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getMyCarId() {
        return myCarId;
    }

    public void setMyCarId(String myCarId) {
        this.myCarId = myCarId;
    }

    public String getHpzl() {
        return hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getCjh() {
        return cjh;
    }

    public void setCjh(String cjh) {
        this.cjh = cjh;
    }
}
