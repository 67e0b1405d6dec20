/*
 * Java side of a native audio-streaming library, reached through one lazily created shared
 * instance. Loading the class loads two native libraries, after which the native methods manage
 * RTP streams identified by a long handle from nativeInitStream. Silence notices passed to
 * onSilenceDetected are printed and forwarded to the one registered Callback. getDeviceDesc builds
 * a DeviceInfo once from the native device string and caches it.
 */
package com.dalravik.newbi;

import com.jallerel.talkback.data.DeviceInfo;

public class AudioCenter {

	public interface Callback{
		void onSilenceDetected(int slilence);
	}

    private Callback callback;
	private static AudioCenter instance = null;
	private DeviceInfo deviceInfo = null;

	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static AudioCenter getInstance() {
		if(instance ==null){
			instance = new AudioCenter();
		}

		return instance;
	}

	static {
		// Runs when the class is initialized, before any native method can be called.
		System.loadLibrary("linphone-armeabi-v7a");
		System.loadLibrary("mediastream2-tester");
	}

    public void onSilenceDetected(int slilence) {
		System.out.println("AudioCenter, onSilenceDetected " + slilence);
        // With no callback registered, the notice is only printed.
        if (callback != null) {
            callback.onSilenceDetected(slilence);
        }
    }
    public void setCallback(Callback callback){
        this.callback = callback;
    }

    // device info string is "manufacturer:model[:platform]"
    public DeviceInfo getDeviceDesc(){
        // Cached after the first call; later calls skip the native query.
        if(deviceInfo == null) {
            deviceInfo = new DeviceInfo();
            // The string must contain at least one colon; "acme:x1:arm" gives manufacturer acme,
            // model x1 and platform arm, while "acme:x1" leaves the platform unset.
            String[] deviceStr = getInstance().getDeviceInfo().split(":");
            deviceInfo.setManufacturer(deviceStr[0]);
            deviceInfo.setModel(deviceStr[1]);
            if (deviceStr.length == 3) {
                deviceInfo.setPlatform(deviceStr[2]);
            }
        }
        return deviceInfo;
    }

	/**
	 * Returns the stream handle that the other stream methods take as their first argument;
	 * callers treat -1 as failure.
	 */
	public native long nativeInitStream(int localRtpPort);
	public native int nativeStartStream(long streamPtr, String remoteIP, int remoteRtpPort, boolean isMic);
	public native void mute(long streamPtr, boolean muted);
	public native void nativeStopStream(long streamPtr);
	public native int nativeInit();
	public native void nativeFree();
    public native String getDeviceInfo();
    public native void addDeviceDesc(String manufacturer, String model, String platform,
               int flags, int delay, int recommendedRate);
    public native void setMicrophoneGain(long streamPtr, float gain);
    public native void setVolumeGain(long streamPtr, float gain);
    public native void setEchoLimiterType(long streamPtr, boolean SpeckMode);
    public native void forceSpeakerState(long streamPtr, boolean speakerEnable);
    public native float getQuality(long streamPtr);
	public native void iterate(long streamPtr);
	public native void setDelayMs(long streamPtr, int delay_in_ms);
	public native void setUid(long streamPtr, int uid);
}
