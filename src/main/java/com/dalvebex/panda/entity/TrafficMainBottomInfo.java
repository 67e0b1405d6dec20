/*
 * Describes one entry of TrafficMainConfig's bottomInfo list: a row number, a name, a show type
 * and its list of TrafficMainBottonData items, all held as given.
 */
package com.dalvebex.panda.entity;

import java.util.List;

public class TrafficMainBottomInfo
{
    private String rowNum;
    private String name;
    private String showType;
    /**
     * Stored and returned as the same List reference, and null until setData runs.
     */
    private List<TrafficMainBottonData> data;
    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }
    public String getRowNum() {
        return rowNum;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }
    public String getShowType() {
        return showType;
    }

    public void setData(List<TrafficMainBottonData> data) {
        this.data = data;
    }
    public List<TrafficMainBottonData> getData() {
        return data;
    }

}
