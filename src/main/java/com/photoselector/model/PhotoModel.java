/*
 * Carries one picture through the picker and into the preview as a serializable value. Equality
 * and hash use originalPath alone, so the check state, thumbnail and attached id do not matter
 * when models are compared or kept in hash collections.
 */
package com.photoselector.model;

import java.io.Serializable;

/**
 * One picture of the picker and the preview: its original path (a file path or a URL), a
 * thumbnail path, whether it is checked, and an id the caller may attach.
 */
public class PhotoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String originalPath;
    private String smalllPath;
    private boolean isChecked;
    private String unique;

    public PhotoModel() {
    }

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public PhotoModel(String originalPath, boolean isChecked) {
        this.originalPath = originalPath;
        this.isChecked = isChecked;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getSmalllPath() {
        return smalllPath;
    }

    public void setSmalllPath(String smalllPath) {
        this.smalllPath = smalllPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoModel)) {
            return false;
        }
        PhotoModel other = (PhotoModel) o;
        // Two models that both lack a path count as equal, and two models at "/a.jpg" are equal
        // even if only one is checked.
        return originalPath == null ? other.originalPath == null : originalPath.equals(other.originalPath);
    }

    @Override
    public int hashCode() {
        // Returns 0 for a missing path, matching equals, so equal models always share a hash.
        return originalPath == null ? 0 : originalPath.hashCode();
    }
}
