/*
 * Holds an element position as an int array, exposed through a plain getter and setter.
 */
package com.dj.zigonglanternfestival.webview.html;

public class EventImageLocation {

    private int[]ElePosition;

    public int[] getElePosition() {
        return ElePosition;
    }

    public void setElePosition(int[] elePosition) {
        ElePosition = elePosition;
    }
}
