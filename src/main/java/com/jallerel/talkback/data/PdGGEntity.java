package com.jallerel.talkback.data;

import java.util.ArrayList;

/**
 * Channel notices (GG) answered by the server; state is "true" on success.
 */
public class PdGGEntity implements java.io.Serializable {

    private String state;
    private ArrayList<GGEntity> data;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public ArrayList<GGEntity> getData() {
        return data;
    }

    public void setData(ArrayList<GGEntity> data) {
        this.data = data;
    }

    /** One notice: its image (ggtbdz) and the link it opens (ggtzdz). */
    public static class GGEntity implements java.io.Serializable {
        private String ggtbdz;
        private String ggtzdz;

        public String getGgtbdz() {
            return ggtbdz;
        }

        public void setGgtbdz(String ggtbdz) {
            this.ggtbdz = ggtbdz;
        }

        public String getGgtzdz() {
            return ggtzdz;
        }

        public void setGgtzdz(String ggtzdz) {
            this.ggtzdz = ggtzdz;
        }
    }

}
