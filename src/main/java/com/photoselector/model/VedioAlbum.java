/*
 * Describes one album row. Name, count and both paths are set at construction; afterwards only
 * increaseCount, which adds one to the count, and setCheck, which sets the chosen flag, change
 * anything.
 */
package com.photoselector.model;

/**
 * One video album (a bucket folder, or the summary of all videos): name, number of videos, the
 * thumbnail of its cover, the cover video's path and whether it is the chosen album.
 */
public class VedioAlbum {
    private String name;
    private int count;
    /**
     * May be null, in which case VedioAlbumAdapter shows recent instead.
     */
    private String thumbPath;
    private String recent;
    private boolean isCheck;

    public VedioAlbum(String name, int count, String thumbPath, String recent, boolean isCheck) {
        this.name = name;
        this.count = count;
        this.thumbPath = thumbPath;
        this.recent = recent;
        this.isCheck = isCheck;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    /**
     * Adds one per call; nothing lowers the count.
     */
    public void increaseCount() {
        count++;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
