/*
 * Acts as a second client of the server named by the panda.server.address system property,
 * speaking the app's XMessage frames. The constructor connects and starts a daemon reader that
 * queues every incoming frame. send writes one frame synchronously and returns the peer for
 * chaining. await takes frames off that queue until one with the wanted command turns up or 5 s
 * pass, and close() ends the reader by closing the socket.
 */
package com.dalvebex.panda;

import com.jallerel.talkback.data.XMessage;

import java.io.Closeable;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Another user on one of the server stand-in's sockets (talk room 9815, chat 9811), in the app's frames (XMessage). */
public class Peer implements Closeable {

    private final Socket socket;
    /**
     * Unbounded, filled only by the reader thread and drained only by await, so frames that arrive
     * before any await wait here.
     */
    private final BlockingQueue<XMessage> frames = new LinkedBlockingQueue<>();

    public Peer(int port) throws IOException {
        socket = new Socket(System.getProperty("panda.server.address"), port);
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    // Blocks until a whole frame is read; any IOException, including the one a
                    // closed socket gives, ends the loop and so the thread.
                    frames.add(XMessage.createByInputStream(socket.getInputStream()));
                }
            } catch (IOException e) {
                // closed
            }
        });
        // Daemon, so a reader still blocked in a read never keeps the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    public Peer send(int cmd, String json) throws IOException {
        socket.getOutputStream().write(new XMessage(cmd, json).getBytes());
        return this;
    }

    /** The data of the next frame with this command within 5 s, or null. */
    public String await(int cmd) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // Each poll waits only the time left to the deadline; once that is zero or less, frames
        // already queued are still returned but none is waited for. Frames with another command
        // are consumed here and lost to later awaits.
        for (XMessage m; (m = frames.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
            if (m.getCmd() == cmd) {
                return m.getData();
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        socket.close();
    }
}
