/*
 * Fixed, ordered list of identity-document types, kept as Plate key/name pairs, with linear
 * lookups in both directions and a name list for pickers. The constructor adds nine entries with
 * codes 01 to 09. put only appends, so a repeated key or name is kept and lookups return the first
 * match.
 */
package com.dalvebex.panda.updatainfo;

import com.jallerel.traffic.list.Plate;

import java.util.ArrayList;

public class CardTypeMap {

    private ArrayList<Plate> map;

    public CardTypeMap() {
        map = new ArrayList<Plate>();
        this.put("01", "居民身份证");
        this.put("02", "军官证");
        this.put("03", "士兵证");
        this.put("04", "军官离退休证");
        this.put("05", "境外人员身份证明");
        this.put("06", "外交人员身份证明");
        this.put("07", "居民户口薄");
        this.put("08", "居住暂住证明");
        this.put("09", "临时居民身份证");
    }

    public void put(String key, String value) {
        map.add(new Plate(key, value));
    }

    /**
     * A null key gives the name of the 01 entry rather than null; a key that matches nothing gives
     * null.
     */
    public String getValue(String key) {
        if (key == null) {
            return "居民身份证";
        }
        for (Plate p : map) {
            if (key.equals(p.getKey())) {
                return p.getValue();
            }
        }
        return null;
    }

    /**
     * Linear search by name; value must not be null because equals is called on it, and an unknown
     * name gives null.
     */
    public String getKey(String value) {

        for (Plate p : map) {
            if (value.equals(p.getValue())) {
                return p.getKey();
            }
        }
        return null;
    }

    /**
     * Builds a new list in insertion order, so index 0 is the name of the 01 entry.
     */
    public ArrayList<String> getValues() {
        ArrayList<String> list = new ArrayList<String>();
        for (Plate p : map) {
            list.add(p.getValue());
        }
        return list;
    }

}
