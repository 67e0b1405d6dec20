/*
 * Carries one order number as a String, null until setOrderNumber is called; nothing else is
 * stored.
 */
package com.dj.zigonglanternfestival.info;

import java.io.Serializable;
import java.util.List;

public class BankePayFinishEntity implements Serializable {
    private String orderNumber;

    public BankePayFinishEntity() {
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

}
