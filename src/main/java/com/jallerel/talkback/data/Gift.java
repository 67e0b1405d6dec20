package com.jallerel.talkback.data;

import com.jallerel.talkback.utils.ImageUrlGet;

/**
 * A gift that can be given in a channel: id, name, price in points (0 = free) and picture.
 */
public class Gift implements java.io.Serializable, ImageUrlGet {

    private int gift_id;
    private String name;
    private int integral;
    private String pic_url;

    /** The picture is what GiftImageLoaderUtil preloads. */
    @Override
    public String getImageUrl() {
        return pic_url;
    }

    public int getGift_id() {
        return gift_id;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

}
