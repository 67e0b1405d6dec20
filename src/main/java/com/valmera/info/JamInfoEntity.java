package com.valmera.info;

/**
 * One user standing in a traffic jam on the road bar: tx is the user's avatar URL.
 */
public class JamInfoEntity {
    private String tx;

    public String getTx() {
        return tx;
    }

    public void setTx(String tx) {
        this.tx = tx;
    }
}
