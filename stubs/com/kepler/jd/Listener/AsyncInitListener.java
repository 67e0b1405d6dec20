// Stand-in for the JD Kepler SDK (com.kepler.jd.Listener): outcome of the SDK start.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}
