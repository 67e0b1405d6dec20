/*
 * Keeps nothing but one fixed File built from the folder and name. Writing replaces the whole
 * file, reading is handed to FileUtil, and existence is checked separately.
 */
package com.dj.zigonglanternfestival.custom;

import com.dj.zigonglanternfestival.utils.FileUtil;

import java.io.File;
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
            // Missing parent folders are created first; if that fails, the write stops before the
            // file is opened.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return false;
            }
            out = new FileOutputStream(file);
            // Null content writes an empty file instead of failing.
            out.write((fileContent == null ? "" : fileContent).getBytes("UTF-8"));
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path, including after an exception. Close errors are
            // ignored because the return value is already decided.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** The file's content, or "" when it is missing or unreadable (FileUtil reads it). */
    public String readFileSdcard() {
        String content = FileUtil.getFileString(file.getPath());
        return content == null ? "" : content;
    }

    public boolean checkFileSdcard() {
        // A directory with this name does not count as the file.
        return file.exists() && file.isFile();
    }
}
