// Stand-in for Vitamio (io.vov.vitamio): the player type handed to listeners (no decoder here).
package io.vov.vitamio;

public class MediaPlayer {
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }
}
