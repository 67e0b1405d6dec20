/*
 * Holds six String fields for one media item, each with a plain getter and setter. No value is
 * parsed or checked, so sizes and times stay text and every field is null until set.
 */
package com.dalvebex.panda.circle;

import java.io.Serializable;

/**
 * One picture, video or voice of a circle topic (CircleBeanMoreEntity pic/video/voice): its url, the video thumbnail and size, and the play time.
 */
public class CircleBeanMoreAllEntity implements Serializable {

    private String url;
    private String video_thumbnail;
    /**
     * Width and height are strings, so a caller that needs numbers must parse them and cope with
     * null or non-numeric text.
     */
    private String img_width;
    private String img_height;
    /**
     * video_time and voice_time are separate fields, and nothing here fills one from the other.
     */
    private String video_time;
    private String voice_time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideo_thumbnail() {
        return video_thumbnail;
    }

    public void setVideo_thumbnail(String video_thumbnail) {
        this.video_thumbnail = video_thumbnail;
    }

    public String getImg_width() {
        return img_width;
    }

    public void setImg_width(String img_width) {
        this.img_width = img_width;
    }

    public String getImg_height() {
        return img_height;
    }

    public void setImg_height(String img_height) {
        this.img_height = img_height;
    }

    public String getVideo_time() {
        return video_time;
    }

    public void setVideo_time(String video_time) {
        this.video_time = video_time;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

}
