// Stand-in for the Megvii liveness SDK (com.megvii.livenessdetection): outcome of starting the detector.
package com.megvii.livenessdetection;

public interface DetectorInitListener {
    enum InitResult {
        INIT_OK, INIT_FAILED_NO_ENGINE, INIT_FAILED_AUTH
    }

    void result(InitResult result);
}
