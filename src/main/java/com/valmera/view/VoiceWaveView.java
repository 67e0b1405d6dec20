/*
 * A plain View whose synchronized methods for samples, time text and reset each only call
 * postInvalidate, so a redraw can be requested from any thread.
 */
package com.valmera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VoiceWaveView extends View {
    
    public VoiceWaveView(Context context) {
        super(context);
    }
    
    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public VoiceWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    /**
     * The element argument is not stored here.
     */
    public synchronized void addElement(Integer element) {
        postInvalidate();
    }
    
    public synchronized void setVoiceTime(String time) {
        postInvalidate();
    }
    
    public synchronized void reset() {
        postInvalidate();
    }
    
}
