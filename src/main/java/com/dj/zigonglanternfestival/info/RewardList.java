/*
 * Groups a list of Reward objects with the gold_count and pageid strings.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class RewardList implements Serializable {
    /**
     * Kept as text; nothing here parses it, so callers turning it into a number must handle null
     * or malformed values.
     */
    private String gold_count;
    private List<Reward> list;
    private String pageid;

    public RewardList() {
    }

    public String getGold_count() {
        return gold_count;
    }

    public void setGold_count(String gold_count) {
        this.gold_count = gold_count;
    }

    public List<Reward> getList() {
        return list;
    }

    public void setList(List<Reward> list) {
        this.list = list;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

}
