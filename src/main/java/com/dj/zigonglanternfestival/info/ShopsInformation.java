/*
 * Wraps one ShopsDetailedInformation under data alongside a state string. The nested type extends
 * GGList and adds four String fields, dh, dz, mc and zstp, each with a plain getter and setter.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class ShopsInformation implements Serializable {
    private ShopsDetailedInformation data;
    /**
     * Text; this class places no rule on its value.
     */
    private String state;

    public ShopsInformation() {
    }

    public ShopsDetailedInformation getData() {
        return data;
    }

    public void setData(ShopsDetailedInformation data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    /**
     * Static, so it needs no outer ShopsInformation instance; it does not declare Serializable
     * itself, so whether it is serializable comes from GGList.
     */
    public static class ShopsDetailedInformation extends GGList {
        private String dh;
        private String dz;
        private String mc;
        private String zstp;

        public String getDh() {
            return dh;
        }

        public void setDh(String dh) {
            this.dh = dh;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }


        public String getMc() {
            return mc;
        }

        public void setMc(String mc) {
            this.mc = mc;
        }

        public String getZstp() {
            return zstp;
        }

        public void setZstp(String zstp) {
            this.zstp = zstp;
        }
    }
}
