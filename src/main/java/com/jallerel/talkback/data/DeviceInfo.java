/*
 * Mutable holder for one device's identity strings and its numeric audio settings, exposed through
 * getters and setters with no checks. Three accessors use camelCase names (getRecommendedRate,
 * getMicGain, getVolGain) while their fields keep snake_case names, so anything that matches by
 * field name sees recommended_rate, mic_gain and vol_gain.
 */
package com.jallerel.talkback.data;

public class DeviceInfo {
    private String manufacturer;
    private String model;
    private String platform;
    /**
     * Stored as a raw int: no bit meanings are defined or tested in this class.
     */
    private int flags;
    private int recommended_rate;
    private int delay;
    private String equalizer;
    /**
     * The gains are floats with no clamping, and like every numeric field here they read 0 until
     * set.
     */
    private float mic_gain;
    private float vol_gain;

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getRecommendedRate() {
        return recommended_rate;
    }

    public void setRecommendedRate(int recommended_rate) {
        this.recommended_rate = recommended_rate;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public String getEqualizer() {
        return equalizer;
    }

    public void setEqualizer(String equalizer) {
        this.equalizer = equalizer;
    }

    public float getMicGain() {
        return mic_gain;
    }

    public void setMicGain(float mic_gain) {
        this.mic_gain = mic_gain;
    }

    public float getVolGain() {
        return vol_gain;
    }

    public void setVolGain(float vol_gain) {
        this.vol_gain = vol_gain;
    }
}
