/*
 * Outcome subclass that adds three strings, is_my, skip_captcha and collect_id, each behind a
 * getter and setter, so a single record can carry the per-car flags of IllegalAllData.
 */
package com.dalvebex.panda.selfpunishment.bean;

import com.dalvebex.panda.entity.Outcome;

/**
 * One violation record of a bound car (time wfsj, place wfdz, act wfxw, fine fkje, points jf, processed flag clbj, ...):
 * an Outcome, with the car's own flags of the list it came in.
 */
public class IllegalEntity extends Outcome {

    /**
     * All three start as null; this class never fills them from its car.
     */
    private String is_my;
    private String skip_captcha;
    private String collect_id;

    public String getIs_my() {
        return is_my;
    }

    public void setIs_my(String is_my) {
        this.is_my = is_my;
    }

    public String getSkip_captcha() {
        return skip_captcha;
    }

    public void setSkip_captcha(String skip_captcha) {
        this.skip_captcha = skip_captcha;
    }

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

}
