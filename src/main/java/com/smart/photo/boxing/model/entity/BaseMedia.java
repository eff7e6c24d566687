package com.smart.photo.boxing.model.entity;

import java.io.Serializable;

/**
 * One file of the device's media store, as the picker lists it and hands it back. Two medias are
 * the same file when their paths are equal, which is how a selection passed back into the picker
 * is found again in the list.
 */
public abstract class BaseMedia implements Serializable {

    /** Row id in the media store; empty for a photo just taken that is not scanned yet. */
    protected String mId;
    /** Absolute path of the file. */
    protected String mPath;

    public BaseMedia(String id, String path) {
        this.mId = id;
        this.mPath = path;
    }

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BaseMedia)) {
            return false;
        }
        String otherPath = ((BaseMedia) o).mPath;
        return mPath == null ? otherPath == null : mPath.equals(otherPath);
    }

    @Override
    public int hashCode() {
        return mPath == null ? 0 : mPath.hashCode();
    }
}
