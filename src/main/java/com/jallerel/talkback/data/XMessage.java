/*
 * Encodes and decodes one framed message. A frame is a 4-byte little-endian length followed by a
 * payload: uid and cmd as 4-byte little-endian ints, then data as UTF-8 text. The payload is
 * Deflate-compressed on send unless cmd is 101. On receive, a payload that fails to inflate is
 * parsed as it arrived. createByInputStream reads one frame from a stream and getBytes builds one
 * for writing. data is never null, because the constructor and setData ignore null.
 */
package com.jallerel.talkback.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class XMessage {
    private static String Tag = "XMessage";
    private int uid = -1;
    /**
     * These are the values a message built by the no-argument constructor carries.
     */
    private int cmd = 111;
    private String data = "";

    public XMessage() {
    }

    public XMessage(int cmd, String data) {
        this(-1, cmd, data);
    }

    public XMessage(int uid, int cmd, String data) {
        this.uid = uid;
        this.cmd = cmd;
        if (data != null)
            this.data = data;
    }

    /**
     * Expects the payload without its length prefix. If fewer than 8 bytes are left after
     * inflating, the header reads or the String length go out of range and throw.
     */
    public XMessage(byte[] bytes) throws UnsupportedEncodingException {
        byte[] uncompressed = unCompress(bytes);
        uid = byte2int(uncompressed, 0);
        cmd = byte2int(uncompressed, 4);
        data = new String(uncompressed, 8, uncompressed.length - 8, "UTF-8");
    }

    public static XMessage createByInputStream(InputStream is) throws IOException {
        byte[] lenTemp = new byte[4];
        boolean headerRead = false;
        try {
            readBytes(is, lenTemp);
            headerRead = true;

            // len counts the payload bytes that follow, as written by getBytes. A zero length
            // yields a message with uid -1, cmd 0 and empty data.
            int len = byte2int(lenTemp, 0);
            if (len < 0)
                throw new IOException("invalid length: " + len);
            if (len != 0) {
                byte[] temp = readBytes(is, len);
                return new XMessage(temp);
            }
            return new XMessage(0, "");
        } catch (SocketTimeoutException e) {
            // A timeout before the 4 length bytes are complete returns a message with cmd -1
            // instead of failing. Once the length is known, a timeout during the payload is
            // rethrown.
            if (headerRead)
                throw e;
            System.out.println("createByInputStream:" + e.toString());
            return new XMessage(-1, "");
        }
    }

    /**
     * This takes an XMessage, so it overloads rather than overrides equals(Object), which keeps
     * identity comparison; a null argument throws NullPointerException.
     */
    public boolean equals(XMessage msg) {
        return msg.getUid() == this.uid && msg.getCmd() == this.cmd && this.data.equals(msg.getData());
    }

    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] temp = getBytesWithoutLength();
        byte[] result = new byte[temp.length + 4];
        // Example: uid 1, cmd 101 and empty data give an 8-byte uncompressed payload, so the frame
        // is 12 bytes and begins 08 00 00 00.
        byte[] length = int2byte(temp.length);
        System.arraycopy(length, 0, result, 0, 4);
        System.arraycopy(temp, 0, result, 4, temp.length);
        return result;
    }

    public byte[] getBytesWithoutLength() throws UnsupportedEncodingException {
        byte[] dataBytes = data.getBytes("UTF-8");
        byte[] result = new byte[8 + dataBytes.length];
        byte[] uidBytes = int2byte(uid);
        byte[] cmdBytes = int2byte(cmd);
        System.arraycopy(uidBytes, 0, result, 0, 4);
        System.arraycopy(cmdBytes, 0, result, 4, 4);
        System.arraycopy(data.getBytes("UTF-8"), 0, result, 8, dataBytes.length);
        if (cmd == 101)//cmd 101 不压缩
            return result;
        return compress(result);//数据进行压缩
    }

    public int length() {
        // Uses the platform default charset and counts the uncompressed payload without the 4-byte
        // prefix, so it can differ from getBytes().length.
        return data.getBytes().length + 8;
    }

    public int getUid() {
        return uid;
    }

    public int getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(String data) {
        if (data != null)
            this.data = data;
    }

    private static int byte2int(byte[] res, int index) {
        // Reads four bytes little-endian and masks each so that sign bits do not spread; bytes 2C
        // 01 00 00 give 0x2C | 0x0100 = 300.
        return (res[index + 0] & 0xff) | ((res[index + 1] << 8) & 0xff00) | ((res[index + 2] << 24) >>> 8) | (res[index + 3] << 24);
    }

    // 压缩
    private byte[] compress(byte[] data) {
        byte[] output = data;

        Deflater compresser = new Deflater();

        compresser.reset();
        compresser.setInput(data);
        // finish() marks all input as supplied, so the loop keeps draining 2048-byte chunks until
        // finished() turns true.
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[2048];
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            // On any failure the uncompressed bytes are sent instead.
            output = data;
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // end() frees the native zlib memory held by the Deflater.
        compresser.end();
        return output;
    }

    // 解压缩
    private byte[] unCompress(byte[] data) {
        byte[] output = new byte[0];

        boolean error = false;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[2048];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // A zero-byte inflate while more input is needed means the stream is truncated.
                // Without this throw, finished() would never turn true and the loop would spin
                // forever.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary()))
                    throw new java.util.zip.DataFormatException("incomplete data");
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e) {
            error = true;
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        decompresser.end();

        if(error)
            output = data;
        return output;
    }

    private static byte[] readBytes(InputStream is, int len) throws IOException {
        // The buffer is capped at 8192 bytes so that a large declared length is not allocated up
        // front; the output stream grows as data arrives.
        byte[] buf = new byte[Math.min(len, 8192)];
        ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
        int remain = len;
        while (remain > 0) {
            int nRead = is.read(buf, 0, Math.min(buf.length, remain));
            // End of stream before len bytes have arrived is reported as a closed socket.
            if (nRead < 0)
                throw new SocketException("closed");
            bos.write(buf, 0, nRead);
            remain -= nRead;
        }
        return bos.toByteArray();
    }

    private static void readBytes(InputStream is, byte[] b) throws IOException {
        int total = b.length;
        int start = 0;
        int remain = total;
        int nRead;

        while (start < total) {
            // read may return fewer bytes than asked for, so the loop advances start until the
            // array is full.
            nRead = is.read(b, start, remain);
            if(nRead < 0)
                throw new SocketException("closed");
            start += nRead;
            remain -= nRead;
        }
    }

    private byte[] int2byte(int value) {
        byte[] result = new byte[4];
        // Writes the low byte first, the reverse of byte2int; 300 becomes 2C 01 00 00.
        result[0] = (byte) (value & 0xff);
        result[1] = (byte) ((value >> 8) & 0xff);
        result[2] = (byte) ((value >> 16) & 0xff);
        result[3] = (byte) (value >>> 24);
        return result;
    }
}
