/*
 * Keeps the request code, result code and returned Intent of one activity result in a single
 * Serializable object; setters store values as given and getters return them unchanged.
 */
package com.dj.zigonglanternfestival.info;

import android.content.Intent;
import java.io.Serializable;
import java.util.List;

public class ActivityResultEntity implements Serializable {
    /**
     * Null until setData is called; both codes read 0 until they are set.
     */
    private Intent data;
    private int requestCode;
    private int resultCode;

    public ActivityResultEntity() {
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
