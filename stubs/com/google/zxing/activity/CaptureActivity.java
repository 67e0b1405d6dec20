// Stand-in for the zxing scanner module's CaptureActivity (com.google.zxing.activity): there is no camera decoder here, so the screen closes as cancelled.
package com.google.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Callers always get RESULT_CANCELED with no result data, and never a scan.
        setResult(RESULT_CANCELED);
        finish();
    }
}
