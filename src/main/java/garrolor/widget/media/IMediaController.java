/*
 * Playback-controller contract mirroring android.widget.MediaController methods, plus showOnce
 * taking a view to show against.
 */
package garrolor.widget.media;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    public void hide();
    public boolean isShowing();
    public void setAnchorView(View view);
    public void setEnabled(boolean enabled);
    public void setMediaPlayer(MediaController.MediaPlayerControl player);
    public void show();
    public void show(int timeout);
    
    void showOnce(View view);
}
