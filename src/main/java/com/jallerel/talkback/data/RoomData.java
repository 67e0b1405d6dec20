/*
 * Mutable state for one room: names and images, owner and guest id lists, a fixed-size seat array
 * with matching audio ports, and live and button settings. The constructor sizes speakers and
 * audioPorts from the shared audioPortNum of 5. Only the online count is guarded by the object's
 * lock. Every other accessor returns or replaces the stored reference directly, so lists and
 * arrays are shared with callers.
 */
package com.jallerel.talkback.data;

import java.util.ArrayList;
import java.util.List;

public class RoomData {
    /**
     * Static and shared by every instance, it fixes the length of the arrays that the constructor
     * creates.
     */
    private static int audioPortNum = 5;


    private List<Integer> master;
    private List<Integer> guestsList;

    private String name;
    private String info;
    /**
     * Held as an Integer so that "never set" is null, which getOnlineNum reports as 0.
     */
    private Integer onlineNum;
    private SpeakSeat[] speakers;


    private int roomId;
    private String audioServer;
    private int[] audioPorts;
    private String imgUrl;
    private String background;
    private int free_gift_interval;
    private LiveInfo liveInfo;
    private ButtonControl buttonControl;
    private int room_type;

    /**
     * Starts as an empty list, unlike master and guestsList, which stay null until set.
     */
    private List<Integer> serviceUsers = new ArrayList<>();//有权限的用户

    public RoomData() {
        // Each new room gets 5 seats, all null, and 5 ports, all 0. The setters below can swap in
        // arrays of any length, so code should not assume 5 after they run.
        speakers = new SpeakSeat[audioPortNum];
        audioPorts = new int[audioPortNum];
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getOnlineNum() {
        // Locks on this, the same monitor as the synchronized setter, so a reader never sees a
        // count mid-update; a count never set returns 0.
        synchronized (this) {
            return onlineNum == null ? 0 : onlineNum;
        }
    }

    public synchronized void setOnlineNum(int data) {
        this.onlineNum = data;
    }

    public List<Integer> getMaster() {
        return master;
    }

    public void setMaster(List<Integer> master) {
        this.master = master;
    }

    public SpeakSeat[] getSpeakers() {
        return speakers;
    }

    /**
     * The array is stored as given, with no length check against audioPortNum.
     */
    public void setSpeakers(SpeakSeat[] speakers) {
        this.speakers = speakers;
    }

    public String getAudioServer() {
        return audioServer;
    }

    public void setAudioServer(String audioServer) {
        this.audioServer = audioServer;
    }


    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int[] getAudioPorts() {
        return audioPorts;
    }

    /**
     * Same as setSpeakers: any length is accepted and the array is not copied.
     */
    public void setAudioPorts(int[] audioPorts) {
        this.audioPorts = audioPorts;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public List<Integer> getServiceUsers() {
        return serviceUsers;
    }

    public void setServiceUsers(List<Integer> serviceUsers) {
        this.serviceUsers = serviceUsers;
    }

    public int getFree_gift_interval() {
        return free_gift_interval;
    }

    public void setFree_gift_interval(int free_gift_interval) {
        this.free_gift_interval = free_gift_interval;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public ButtonControl getButtonControl() {
        return buttonControl;
    }

    public void setButtonControl(ButtonControl buttonControl) {
        this.buttonControl = buttonControl;
    }

    public List<Integer> getGuestsList() {
        return guestsList;
    }

    public void setGuestsList(List<Integer> guestsList) {
        this.guestsList = guestsList;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }
}
