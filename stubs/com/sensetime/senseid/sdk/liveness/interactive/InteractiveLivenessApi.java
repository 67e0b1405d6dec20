// Stand-in for the SenseTime interactive liveness SDK (com.sensetime.senseid.sdk.liveness.interactive): only its version is asked for.
package com.sensetime.senseid.sdk.liveness.interactive;

public class InteractiveLivenessApi {
    public static String getVersion() {
        // Fixed text; the SDK returns its own version string.
        return "stand-in";
    }
}
