package com.jallerel.talkback.data;

/**
 * One row of a bottom menu: its text and whether its mark is shown.
 */
public class DialogEntity implements java.io.Serializable {

    private String content;
    private boolean show;

    public DialogEntity(String content, boolean show) {
        this.content = content;
        this.show = show;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

}
