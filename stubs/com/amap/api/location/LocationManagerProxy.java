// Stand-in for the old AMap location API (com.amap.api.location.LocationManagerProxy, pre-2.0 SDK): reports a fixed location,
// taken from the system property "app.location" ("latitude,longitude"; default the centre of Zigong), every minTime ms.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {
    private static final String DEFAULT_LOCATION = "29.3392,104.7784";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> requests = new HashMap<>();

    private LocationManagerProxy(Context context) {
        this.context = context;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        requestLocationUpdates(provider, minTime, minDistance, listener);
    }

    public void requestLocationUpdates(final String provider, final long minTime, float minDistance, final AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        removeUpdates(listener);
        // Each run reports the same fixed position, not a live one as the real AMap proxy does. A
        // minTime of 0 or less reports once and drops the listener, and shorter intervals are
        // raised to 1000 ms, so 200 becomes 1000.
        Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(fixedLocation(provider));
                if (minTime > 0) {
                    handler.postDelayed(this, Math.max(minTime, 1000));
                } else {
                    requests.remove(listener);
                }
            }
        };
        requests.put(listener, report);
        handler.post(report);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable report = requests.remove(listener);
        if (report != null) {
            handler.removeCallbacks(report);
        }
    }

    public void destroy() {
        for (Runnable report : requests.values()) {
            handler.removeCallbacks(report);
        }
        requests.clear();
    }

    public void destory() {
        destroy();
    }

    private static AMapLocation fixedLocation(String provider) {
        String[] parts = System.getProperty("app.location", DEFAULT_LOCATION).split(",");
        AMapLocation location = new AMapLocation(provider == null ? "lbs" : provider);
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.setErrorCode(0);
        return location;
    }
}
