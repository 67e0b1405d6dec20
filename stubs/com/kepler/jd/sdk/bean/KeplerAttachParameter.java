// Stand-in for the JD Kepler SDK (com.kepler.jd.sdk.bean): extra parameters passed along when opening JD pages.
package com.kepler.jd.sdk.bean;

import java.util.HashMap;
import java.util.Map;

public class KeplerAttachParameter {
    private final Map<String, String> params = new HashMap<>();

    public Map<String, String> getParams() {
        return params;
    }
}
