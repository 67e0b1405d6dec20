// Stand-in for the ADMobGen ad SDK (cn.ixdania.admobgensdk.ad.listener): click listener that drops repeat taps within 500 ms.
package cn.ixdania.admobgensdk.ad.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class SingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
