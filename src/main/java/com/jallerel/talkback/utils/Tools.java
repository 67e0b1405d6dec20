package com.jallerel.talkback.utils;

import java.net.DatagramSocket;

/**
 * Small helpers for the audio channel.
 */
public class Tools {

    /**
     * A UDP port that is free on this device right now (the system picks it), or -1 if none could
     * be had.
     */
    public static int getLocalPort() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket(0);
            return socket.getLocalPort();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
    }
}
