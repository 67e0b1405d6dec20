package com.dj.zigonglanternfestival.custom;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Reads and writes one text file (UTF-8) named fileName in the folder (an absolute path; missing
 * folders are made on writing).
 */
public class FileWriteRead {
    private final File file;

    public FileWriteRead(String folder, String fileName) {
        this.file = new File(folder, fileName);
    }

    /** Replaces the file's content; false when it cannot be written. */
    public boolean writeFileSdcard(String fileContent) {
        FileOutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            out = new FileOutputStream(file);
            out.write((fileContent == null ? "" : fileContent).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The file's content, or "" when it is missing or unreadable. */
    public String readFileSdcard() {
        if (!file.exists()) return "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) bos.write(buf, 0, n);
            return new String(bos.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean checkFileSdcard() {
        return file.exists() && file.isFile();
    }
}
