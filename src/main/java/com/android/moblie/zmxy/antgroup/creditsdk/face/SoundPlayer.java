/*
 * Plays one asset sound at a time for liveness prompts through a single reused MediaPlayer.
 * playDetection maps a detection type to an asset path and hands it to playSound. Until
 * nextAllowedTime, playSound does not overlap sounds and queues only the latest request on the
 * handler. Playback is skipped while paused or once DetectionStatus reports finished or cancelled.
 * After release, playSound plays nothing.
 */
package com.android.moblie.zmxy.antgroup.creditsdk.face;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.android.moblie.zmxy.antgroup.creditsdk.ui.face.DetectionStatus;
import com.android.moblie.zmxy.antgroup.creditsdk.util.Logger;
import com.megvii.livenessdetection.Detector;

public class SoundPlayer
  implements SoundPlayerBase
{
  private Context context;
  private AssetFileDescriptor descriptor;
  private Handler handler;
  private MediaPlayer mediaPlayer;
  private long nextAllowedTime = 0L;
  private boolean paused;
  private DetectionStatus stateChecker;

  public SoundPlayer(Context context, DetectionStatus status)
  {
    this.handler = new PlaybackHandler(this);
    this.mediaPlayer = new MediaPlayer();
    this.context = context;
    this.stateChecker = status;
  }

  /**
   * Pitch types share one clip and yaw types another; any type not listed gives a null path.
   */
  private String soundPathFor(Detector.DetectionType type)
  {
    String path;
    switch (type)
    {
    case POS_PITCH:
    case POS_PITCH_DOWN:
      path = "raw/detection_type_pitch_down.mp3";
      break;
    case POS_YAW_LEFT:
    case POS_YAW_RIGHT:
    case POS_YAW:
      path = "raw/detection_type_yaw.mp3";
      break;
    case MOUTH:
      path = "raw/detection_type_mouth_open.mp3";
      break;
    case BLINK:
      path = "raw/detection_type_eye_blink.mp3";
      break;
    default:
      path = null;
      break;
    }
    return path;
  }

  @Override
  public int playDetection(Detector.DetectionType type)
  {
    String path = soundPathFor(type);
    return playSound(path);
  }

  @Override
  public synchronized int playSound(String assetPath)
  {
    // A sound is still playing: retry once it has finished
    if (System.currentTimeMillis() < this.nextAllowedTime)
    {
      // Only the newest pending request survives: any earlier message 0 is removed, and this one
      // is sent after the time left, e.g. after 400 ms when nextAllowedTime is 400 ms away.
      Message msg = this.handler.obtainMessage(0);
      msg.obj = assetPath;
      this.handler.removeMessages(0);
      this.handler.sendMessageDelayed(msg, this.nextAllowedTime - System.currentTimeMillis());
      return 0;
    }
    // Clears any queued retry so a stale path cannot play after this one.
    this.handler.removeMessages(0);
    if (this.paused)
      return 0;
    if (this.stateChecker.isFinished() || this.stateChecker.isCancelled())
      return 0;

    int duration = 0;
    if (this.mediaPlayer != null)
    {
      // reset returns the player to idle, which setDataSource requires.
      if (this.mediaPlayer.isPlaying())
      {
        this.mediaPlayer.pause();
      }
      this.mediaPlayer.reset();
      Logger.get().i("MediaServiceImpl", "play music " + assetPath);
      try
      {
        // The previous asset's descriptor is closed before the next is opened, so only one stays
        // open.
        if (this.descriptor != null)
          this.descriptor.close();
        this.descriptor = this.context.getAssets().openFd(assetPath);
        this.mediaPlayer.setDataSource(this.descriptor.getFileDescriptor(), this.descriptor.getStartOffset(), this.descriptor.getLength());
        this.mediaPlayer.prepare();
        this.mediaPlayer.start();
        duration = this.mediaPlayer.getDuration();
        // Half a second of silence follows each clip: a 1200 ms clip started at time T blocks new
        // sounds until T + 1700.
        this.nextAllowedTime = (500 + (duration + System.currentTimeMillis()));
        Logger.get().i("MediaServiceImpl", "media duration: " + duration);
      }
      catch (Throwable localThrowable)
      {
        // Failures are only logged; one thrown before getDuration leaves the return value at 0.
        Logger.get().e("MediaServiceImpl", "play media failed: " + localThrowable.getMessage());
      }
    }
    return duration;
  }

  @Override
  public void release()
  {
    if (this.mediaPlayer != null)
    {
      // After release mediaPlayer is null, so playSound returns 0 without playing.
      this.mediaPlayer.setOnCompletionListener(null);
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
    }
  }

  @Override
  public void reset()
  {
    if (this.mediaPlayer != null && this.mediaPlayer.isPlaying())
    {
      this.mediaPlayer.pause();
      this.mediaPlayer.stop();
    }
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.reset();
    }
  }

  @Override
  public void setPaused(boolean paused)
  {
    this.paused = paused;
    // Pausing also stops the current sound; unpausing only lets later requests play.
    if (paused)
      reset();
  }

  @Override
  public void stop()
  {
    reset();
  }
}
