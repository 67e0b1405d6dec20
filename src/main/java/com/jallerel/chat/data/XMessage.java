/*
 * Packs chat frames and reads them back. An int id, an int cmd and UTF-8 text are written as two
 * 4-byte little-endian ints followed by the text bytes. That block is deflated and given a 4-byte
 * little-endian prefix holding the compressed length. getBytes builds an outgoing frame.
 * createByInputStream reads one frame from a stream using the two readBytes helpers, and the
 * byte[] constructor inflates and unpacks it.
 */
package com.jallerel.chat.data;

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

    private int id = -1;
    private int cmd = 0;
    /**
     * Never null: the constructors and setData ignore a null argument, so the empty default or the
     * previous text stays.
     */
    private String data = "";

    public XMessage() {

    }

    public XMessage(int id, int cmd, String data) {
        super();
        this.id = id;
        this.cmd = cmd;
        if (data != null) {
            this.data = data;
        }
    }

    public XMessage(int cmd, String data) {
        this(-1, cmd, data);
    }

    /**
     * Expects the compressed block without its length prefix. If inflating fails, unCompress
     * returns the input unchanged and it is parsed as raw id, cmd and text. In either case the
     * block needs at least 8 bytes.
     */
    public XMessage(byte[] bytes) throws UnsupportedEncodingException {
        bytes = unCompress(bytes);
        id = byte2int(bytes, 0);
        cmd = byte2int(bytes, 4);
        data = new String(bytes,8,bytes.length-8,"UTF-8");
    }

    /**
     * Reads exactly one frame. A timeout before the first length byte arrives yields a message
     * with id -1 and cmd -1, so callers can keep polling. A zero length yields an empty message
     * with cmd 0. A negative length or end of stream raises an IOException.
     */
    public static XMessage createByInputStream(InputStream iStream)
            throws IOException {
        byte[] lenbuff = new byte[4];
        try {
            readBytes(iStream, lenbuff);
            int length = byte2int(lenbuff, 0);
            if (length < 0) {
                throw new IOException("invalid message length: " + length);
            }
            if (length != 0) {
                lenbuff = readBytes(iStream, length);
                return new XMessage(lenbuff);
            } else {
                return new XMessage(0, "");
            }
        }catch(SocketTimeoutException e){
            System.out.println("createByInputStream:"+e.toString());
            return  new XMessage(-1, "");
        }
    }

    public boolean equals(XMessage msg) {
        return msg.getId() == this.id && msg.getCmd() == this.cmd
                && this.data.equals(msg.getData());
    }

    /**
     * Example: id 1, cmd 2 and data "hi" give 10 raw bytes. If deflate turns them into n bytes,
     * the result is n + 4 bytes, and the first four hold n with the low byte first.
     */
    public byte[] getBytes() throws UnsupportedEncodingException {
        byte[] tmp = getBytesWithoutLength();
        byte[] length = int2byte(tmp.length);

        byte[] data = new byte[tmp.length + 4];
        System.arraycopy(length, 0, data, 0, 4);
        System.arraycopy(tmp, 0, data, 4, tmp.length);
        return data;
    }

    public byte[] getBytesWithoutLength() throws UnsupportedEncodingException {
        int datalen = data.getBytes("UTF-8").length;
        byte[] tmp = new byte[datalen + 8];
        System.arraycopy(int2byte(id), 0, tmp, 0, 4);
        System.arraycopy(int2byte(cmd), 0, tmp, 4, 4);
        System.arraycopy(data.getBytes("UTF-8"), 0, tmp, 8, datalen);
        return compress(tmp);
    }

    public int length() {
        return data.getBytes().length + 8;
    }

    public int getId() {
        return id;
    }

    public int getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public void setData(String data) {
        if (data != null) {
            this.data = data;
        }
    }

    /**
     * Reads four bytes at start as a little-endian int. The masks and the shift pair on byte 2
     * keep sign extension of the lower bytes out of the higher bits. Example: bytes 0x10 0x00 0x00
     * 0x00 give 16.
     */
    private static int byte2int(byte[] res, int start) {
        return (res[start + 0] & 0xff) | ((res[start + 1] << 8) & 0xff00)
                | ((res[start + 2] << 24) >>> 8) | (res[start + 3] << 24);
    }

    /**
     * 压缩
     */
    private byte[] compress(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.reset();
        deflater.setInput(data);
        deflater.finish();

        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[2048];
            while (!deflater.finished()) {
                int i = deflater.deflate(buf);
                bos.write(buf, 0, i);
            }
            data = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        deflater.end();
        return data;

    }

    /**
     * 解压缩
     */
    private byte[] unCompress(byte[] data) {
        // Stays empty unless inflation completes; after any exception the method returns the
        // original input instead.
        byte[] output = new byte[0];

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
        boolean exception = false;
        try {
            byte[] buf = new byte[2048];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                bos.write(buf, 0, i);
            }
            output = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            exception = true;
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        decompresser.end();
        return exception ? data : output;
    }

    private static byte[] readBytes(InputStream iStream, int length)
            throws IOException {
        // Collects exactly length bytes. Once the body has begun, a read timeout is retried with
        // no limit.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(Math.min(length, 2048));
        byte[] buf = new byte[2048];
        int remaining = length;
        while (remaining > 0) {
            int len;
            try {
                len = iStream.read(buf, 0, Math.min(buf.length, remaining));
            } catch (SocketTimeoutException e) {
                continue;
            }
            if (len < 0)
                throw new SocketException("closed");
            bos.write(buf, 0, len);
            remaining -= len;
        }
        return bos.toByteArray();
    }

    /**
     * Fills the whole array. A timeout before any byte arrives is rethrown, which lets
     * createByInputStream report an idle stream. After a partial read the timeout is retried, so
     * the prefix is never split.
     */
    private static void readBytes(InputStream iStream, byte[] data)
            throws IOException {
        int l = data.length;
        int offset = 0;
        while (offset < l) {
            int len;
            try {
                len = iStream.read(data, offset, l - offset);
            } catch (SocketTimeoutException e) {
                if (offset == 0)
                    throw e;
                continue;
            }
            if (len < 0)
                throw new SocketException("closed");
            offset += len;
        }
    }

    /**
     * Little-endian, matching byte2int: 16 becomes 0x10 0x00 0x00 0x00. The unsigned shift on the
     * top byte keeps negative values intact.
     */
    private byte[] int2byte(int res) {
        byte[] targets = new byte[4];

        targets[0] = (byte) (res & 0xff);// 最低位
        targets[1] = (byte) ((res >> 8) & 0xff);// 次低位
        targets[2] = (byte) ((res >> 16) & 0xff);// 次高位
        targets[3] = (byte) (res >>> 24);// 最高位,无符号右移。
        return targets;
    }
}
