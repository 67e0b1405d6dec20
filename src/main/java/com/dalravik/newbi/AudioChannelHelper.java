/*
 * Drives a single audio stream through the AudioCenter singleton for one channel member.
 * enterChannel records the remote address and port list and starts a listening stream on the last
 * port. takeMic and freeMic swap that stream for a microphone stream to a chosen port and back,
 * exitChannel stops it, and free releases the native side and restores MODE_NORMAL. The methods
 * share streams_ptr (-1 when no stream) and current_mic (-1 when not transmitting), and
 * enterChannel must run before takeMic or freeMic because they read destIp and dest_ports. Speaker
 * routing goes through enableSpeaker, which picks a native or AudioManager path from device
 * checks.
 */
package com.dalravik.newbi;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.jallerel.talkback.data.DeviceInfo;
import com.jallerel.talkback.utils.Tools;

public class AudioChannelHelper {

    /**
     * Native stream handle; -1 means no stream is active.
     */
    private long streams_ptr ;
    private int[] dest_ports;
    private int ports, local_ports ;
    private String destIp;

	/**
	 * Index into dest_ports of the port the microphone stream sends to, or -1 while only
	 * listening.
	 */
	private int current_mic = -1;

    private Context mContext = null;
	public static final String Tag = "AudioChannelHelper";
	private AudioManager mAudioManager = null;
	private int uid;
	/**
	 * Stream delay applied by takeMic; -1 means none is set.
	 */
	private int delay_ms = -1;
    private static final int      DEVICE_CHOICE                          = 0;
    private static final int      DEVICE_HAS_BUILTIN_AEC                 = 1 << 0x0;
    private static final int      DEVICE_HAS_BUILTIN_AEC_CRAPPY          = 1 << 0x1;
    private static final int      DEVICE_USE_ANDROID_MIC                 = 1 << 0x2;
    private static final int      DEVICE_HAS_BUILTIN_OPENSLES_AEC        = 1 << 0x3;
	private boolean mSpeakerEnabled;
	private boolean isRunning;
    /**
     * Lock object held by exitChannel, takeMic and freeMic around stopping the stream.
     */
    private Boolean flag = false;
	private DeviceInfo deviceInfo;

    /**
     * The speaker flag starts true, and the given device description is registered with the native
     * side at once.
     */
    public AudioChannelHelper(int uid, Context context, DeviceInfo deviceInfo) {
        mContext = context;
		this.uid = uid;
		mSpeakerEnabled = true;
		isRunning = false;
		mAudioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        setDeviceDesc(deviceInfo);
    }

	public int getDelayMs() {
		return delay_ms;
	}
	public void setDelayMs(int delay_ms) {
		this.delay_ms = delay_ms;
	}

	public int init(){
		return AudioCenter.getInstance().nativeInit();
	}

    public void enterChannel(String remoteIP, int[] local_port){

		// four ports given: add a fifth one, two above the last
		if(local_port.length == 4){
			dest_ports = new int[5];
			for(int i=0; i< local_port.length; i++){
				dest_ports[i] = local_port[i];
			}
			// Example: ports {5000, 5002, 5004, 5006} become {5000, 5002, 5004, 5006, 5008}, and
			// the listening stream uses 5008.
			int translevel = local_port[3] + 2;
			dest_ports[4] = translevel;
		}
		else {
			dest_ports = local_port.clone();
		}
		destIp = remoteIP;
        ports = Tools.getLocalPort();
        local_ports = Tools.getLocalPort();
        // Only local_ports is passed to the native stream as its local RTP port.
        streams_ptr = AudioCenter.getInstance().nativeInitStream(local_ports);
        // The audio mode is switched to MODE_IN_COMMUNICATION before the stream starts.
        if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
		    Log.d(Tag, "---AudioManager: set mode to MODE_IN_COMMUNICATION");
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
        if (streams_ptr != -1 ) {
			// Called after the -1 check, so it never receives the -1 pointer.
			AudioCenter.getInstance().setUid(streams_ptr, this.uid);
            int res = 0;
	        // isMic is false, so this is the listening stream, sent to the last port in
	        // dest_ports.
	        res = AudioCenter.getInstance().nativeStartStream(streams_ptr,remoteIP,dest_ports[dest_ports.length-1], false);

	        if (res < 0) {
	            // A failed start drops the handle so later stream calls see no stream.
	            streams_ptr = -1;
	        }
	        Log.i(Tag, "k_test AudioCenter.getInstance().nativeStartStream res == " + res);

			isRunning = true;
			AudioManager mAudioManager =  (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
	        // With a wired headset plugged in, the speaker is turned off.
	        if(mAudioManager.isWiredHeadsetOn()){
				CloseSpeaker(mContext);
	        }
        }
    }

    public void exitChannel(){
	    synchronized(flag) {
            // Calling this with no stream does nothing, so repeated calls are harmless.
            if (streams_ptr != -1) {
                AudioCenter.getInstance().nativeStopStream(streams_ptr);
                streams_ptr = -1;
				isRunning = false;
				CloseSpeaker(mContext);
            }
	    }
    }

    public int takeMic(int dest_port) {
        // Does nothing and returns 0 while the microphone is already held; dest_port must be a
        // valid index into dest_ports.
        if(current_mic < 0) {
            synchronized(flag) {
                if (streams_ptr != -1) {
                    AudioCenter.getInstance().nativeStopStream(streams_ptr);
					streams_ptr = -1;
                }
            }
            // The listening stream is replaced by a fresh stream on a new local port.
            streams_ptr = AudioCenter.getInstance().nativeInitStream(Tools.getLocalPort());
            if (streams_ptr == -1) {
                return -1;
            }

	        if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
        		Log.d(Tag, "---AudioManager: set mode to MODE_IN_COMMUNICATION");
               mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
	        }

			if(delay_ms != -1) {
				AudioCenter.getInstance().setDelayMs(streams_ptr, delay_ms);
			}
			int res = AudioCenter.getInstance().nativeStartStream(streams_ptr,destIp,dest_ports[dest_port], true);
            // On failure current_mic stays -1, so a later call retries.
            if(res < 0){
                return -1;
            }
			// Playback gain is raised to 1.3 for the microphone stream.
			AudioCenter.getInstance().setVolumeGain(streams_ptr, 1.3f);
            isRunning = true;
            current_mic = dest_port;
        }
        return 0;
    }

    public int freeMic() {
        // Only acts while the microphone is held; it rebuilds the listening stream exactly as
        // enterChannel does.
        if (current_mic >=0) {
            synchronized(flag) {
                if (streams_ptr != -1) {
                    AudioCenter.getInstance().nativeStopStream(streams_ptr);
					streams_ptr = -1;
                }
            }
            streams_ptr = AudioCenter.getInstance().nativeInitStream(Tools.getLocalPort());
            if (streams_ptr == -1) {
                return -1;
            }
			AudioCenter.getInstance().setUid(streams_ptr, this.uid);
            int res = AudioCenter.getInstance().nativeStartStream(streams_ptr,destIp,dest_ports[dest_ports.length-1],false);
            if(res<0){
                return -1;
            }
            current_mic = -1;
        }
        return 0;
    }

    public void takeSpeack(){
        // Speaking is toggled through microphone gain: 1.3 here, 0.0 in noSpeack.
        AudioCenter.getInstance().setMicrophoneGain(streams_ptr, 1.3f);
    }

    public void noSpeack(){
        AudioCenter.getInstance().setMicrophoneGain(streams_ptr, 0.0f);
    }

    public void free(){
		// The speaker is turned off while the stream handle is still set, and again after the mode
		// returns to MODE_NORMAL.
		CloseSpeaker(mContext);
        AudioCenter.getInstance().nativeFree();
		mAudioManager.setMode(AudioManager.MODE_NORMAL);
		CloseSpeaker(mContext);
        streams_ptr = -1;
    }

	public void OpenSpeaker(Context context) {
		enableSpeaker(true);
	}

	public void CloseSpeaker(Context context) {
		enableSpeaker(false);
	}

	public void enableSpeaker(boolean enable) {
		Log.d(Tag, "enableSpeaker ==" + enable);
		// Device mic gain is applied first, then routing goes either through the native speaker
		// call or through AudioManager plus the echo limiter setting.
		mSpeakerEnabled = enable;
		applyAudioHacks(enable);
		// The native path is used only with a running stream and when needGalaxySAudioHack is
		// true.
		if (streams_ptr != -1 && isRunning && Hacks.needGalaxySAudioHack()) {
			Log.d(Tag, "Hack to have speaker");
			AudioCenter.getInstance().forceSpeakerState(streams_ptr, enable);
		} else {
			routeAudioToSpeakerHelper(enable);
			if (streams_ptr != -1 && isRunning) {
				AudioCenter.getInstance().setEchoLimiterType(streams_ptr, enable);
				// On a Galaxy Note, turning the speaker off lowers the microphone gain to 0.8.
				if (!enable && Hacks.isGalaxyNote()) {
					setMicrophoneGain(0.8f);
				}
			}
		}
	}


	private void routeAudioToSpeakerHelper(boolean speakerOn) {
		if (mContext == null) {
			return;
		}
		// On these devices the mode is set to MODE_IN_CALL before the speakerphone changes.
		if(Hacks.needGalaxySAudioHack()) {
			setAudioModeIncallForGalaxyS();
		}
		mAudioManager.setSpeakerphoneOn(speakerOn);
	}

	private void setAudioModeIncallForGalaxyS() {
		if (mContext == null) {
			return;
		}
		Log.d(Tag, "setAudioModeIncallForGalaxyS");

		mAudioManager.setMode(AudioManager.MODE_IN_CALL);
	}
	public int getCurrent_mic() {
		return current_mic;
	}

	private void applyAudioHacks(boolean enable) {
		// The device mic gain is applied only when the speaker is being enabled and the gain is
		// above zero.
		if (deviceInfo != null) {
			if (deviceInfo.getMicGain() > 0) {
				if (enable) {
					Log.d(Tag, "set deviceinfo mic gain: " + deviceInfo.getMicGain());
					setMicrophoneGain(deviceInfo.getMicGain());
				}
			}
		}
	}

	public void setTalkingCallBack(AudioCenter.Callback callback){
        AudioCenter.getInstance().setCallback(callback);
    }

	public synchronized void setMicrophoneGain(float gain) {
        AudioCenter.getInstance().setMicrophoneGain(streams_ptr, gain);
    }

	public synchronized void setVolumeGain(float gain) {
		AudioCenter.getInstance().setVolumeGain(streams_ptr, gain);
	}

	public void setDeviceDesc(DeviceInfo deviceInfo) {
		// A null description is ignored and the previous one is kept.
		if (deviceInfo == null) {
			return;
		}
		this.deviceInfo = deviceInfo;
		AudioCenter.getInstance().addDeviceDesc(deviceInfo.getManufacturer(), deviceInfo.getModel(),
				deviceInfo.getPlatform(), deviceInfo.getFlags(), deviceInfo.getDelay(),
				deviceInfo.getRecommendedRate());
	}
}
