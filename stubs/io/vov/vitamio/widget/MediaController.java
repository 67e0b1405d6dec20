// Stand-in for Vitamio (io.vov.vitamio.widget): playback controls (an empty bar here).
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    /**
     * This is an empty FrameLayout with no controls, unlike Vitamio's controller, which shows
     * playback buttons.
     */
    public MediaController(Context context) {
        super(context);
    }
}
