/*
 * Translates between two-digit plate type codes and their display names, using a list that the
 * constructor fills in a fixed order. Lookups scan the list and return the first match, so a
 * duplicate put never shadows an earlier entry. getValues keeps the same order, with "02" first.
 */
package com.dj.zigonglanternfestival.helper;

import com.jallerel.traffic.list.Plate;

import java.util.ArrayList;

public class PlateMap {
    private ArrayList<Plate> map = new ArrayList<Plate>();
    /**
     * These two constants equal the codes registered below for the large and small new-energy
     * vehicle types.
     */
    public static final String DX_XNY = "51";
    public static final String XX_XNY = "52";

    public PlateMap() {
        put("02", "小型汽车");
        put("01", "大型汽车");
        put("52", "小型新能源车");
        put("51", "大型新能源车");
        put("24", "警用摩托");
        put("03", "使馆汽车");
        put("04", "领馆汽车");
        put("05", "境外汽车");
        put("06", "外籍汽车");
        put("07", "普通摩托车");
        put("08", "轻便摩托车");
        put("09", "使馆摩托车");
        put("10", "领馆摩托车");
        put("11", "境外摩托车");
        put("12", "外籍摩托车");
        put("13", "低速车");
        put("14", "拖拉机");
        put("15", "挂车");
        put("16", "教练汽车");
        put("17", "教练摩托车");
        put("20", "临时入境汽车");
        put("21", "临时入境摩托车");
        put("22", "临时行驶车");
        put("23", "警用汽车");
    }

    public void put(String key, String value) {
        map.add(new Plate(key, value));
    }

    public String getValue(String key) {
        if (key != null) {
            for (Plate p : map) {
                if (key.equals(p.getKey()))
                    return p.getValue();
            }
            return null;
        }else{
            // A null key falls back to the name registered for "02", while an unknown non-null key
            // such as "99" yields null.
            return "小型汽车";
        }
    }

    /**
     * value must be non-null, because equals is called on it; for example "小型新能源车" returns "52",
     * and an unknown name returns null.
     */
    public String getKey(String value) {
        for (Plate p : map) {
            if (value.equals(p.getValue()))
                return p.getKey();
        }
        return null;
    }

    public ArrayList<String> getValues(){
        ArrayList<String> values = new ArrayList<>();
        for(Plate p : map){
            values.add(p.getValue());
        }
        return values;
    }
}
