// Stand-in for the JD Kepler SDK (com.kepler.jd.Listener): progress of opening the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String url);
}
