/*
 * Serializable holder for five string settings, among them a reward-question flag, a tag type and
 * illegal-content text with an image switch, plus a toString that lists every field.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;

public class RewardJsonDataEntity implements Serializable {

    private String illegal_common_content;
    private String is_publish_illegal_img_switch;
    private String is_questions_reward;
    private String tag_type;
    private String wztpdz;

    /**
     * Prints fields in a different order from their declarations: tag_type and wztpdz come before
     * the two switches. A null field appears as the text null inside quotes, e.g. tag_type='null'.
     */
    @Override
    public String toString() {
        return "RewardJsonDataEntity{" +
                "illegal_common_content='" + illegal_common_content + '\'' +
                ", tag_type='" + tag_type + '\'' +
                ", wztpdz='" + wztpdz + '\'' +
                ", is_publish_illegal_img_switch='" + is_publish_illegal_img_switch + '\'' +
                ", is_questions_reward='" + is_questions_reward + '\'' +
                '}';
    }

    /**
     * Accessors for each field are plain pass-throughs; no value is trimmed or validated.
     */
    public String getIs_questions_reward() {
        return is_questions_reward;
    }

    public void setIs_questions_reward(String is_questions_reward) {
        this.is_questions_reward = is_questions_reward;
    }

    public String getIllegal_common_content() {
        return illegal_common_content;
    }

    public void setIllegal_common_content(String illegal_common_content) {
        this.illegal_common_content = illegal_common_content;
    }

    public String getIs_publish_illegal_img_switch() {
        return is_publish_illegal_img_switch;
    }

    public void setIs_publish_illegal_img_switch(String is_publish_illegal_img_switch) {
        this.is_publish_illegal_img_switch = is_publish_illegal_img_switch;
    }

    public String getTag_type() {
        return tag_type;
    }

    public void setTag_type(String tag_type) {
        this.tag_type = tag_type;
    }

    public String getWztpdz() {
        return wztpdz;
    }

    public void setWztpdz(String wztpdz) {
        this.wztpdz = wztpdz;
    }
}
