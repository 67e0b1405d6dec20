/*
 * Dialog entity that adds only a button label string to the fields inherited from
 * CommonDialogEntity.
 */
package com.dj.zigonglanternfestival.info;

public class NoCancleButtonDialogEntify extends CommonDialogEntity {

    private String clickButtonStr;// 点击按钮的内容

    public String getClickButtonStr() {
        return clickButtonStr;
    }

    public void setClickButtonStr(String clickButtonStr) {
        this.clickButtonStr = clickButtonStr;
    }
    
}
