/*
 * Describes one video by its id, name, date added, size, file path and thumbnail path. Identity
 * rests on the id alone, which lets VedioAdapter keep checked videos in a hash set.
 */
package com.photoselector.model;

import java.io.Serializable;

/**
 * One video of the MediaStore as the video picker shows it.
 */
public class Vedio implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private long addDate;
    private long size;
    private String vedioPath;
    private String picPath;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getVedioPath() {
        return vedioPath;
    }

    public void setVedioPath(String vedioPath) {
        this.vedioPath = vedioPath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    @Override
    public boolean equals(Object o) {
        // Two objects with the same id are equal even if their paths or names differ; null and
        // other types are never equal.
        return o instanceof Vedio && ((Vedio) o).id == id;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR of its two halves, as Long.hashCode does; id 5
        // gives 5.
        return (int) (id ^ (id >>> 32));
    }
}
