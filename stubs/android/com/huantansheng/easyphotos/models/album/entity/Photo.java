// Stand-in for the EasyPhotos album picker library (com.huantansheng.easyphotos): one picked item.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

/**
 * One picture (or video) of the album. The picker fills every field from MediaStore; callers that
 * wrap plain paths pass null / 0 for what they don't know.
 */
public class Photo {
    public String name;
    public Uri uri;
    public String path;
    /** Date taken / modified, in milliseconds. */
    public long time;
    public int width;
    public int height;
    /** Rotation in degrees (0, 90, 180, 270). */
    public int orientation;
    /** File size in bytes. */
    public long size;
    /** Video length in milliseconds, 0 for pictures. */
    public long duration;
    /** Mime type, e.g. "image/jpeg". */
    public String type;

    public Photo(String name, Uri uri, String path, long time, int width, int height,
                 int orientation, long size, long duration, String type) {
        this.name = name;
        this.uri = uri;
        this.path = path;
        this.time = time;
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.size = size;
        this.duration = duration;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Photo)) {
            return false;
        }
        Photo other = (Photo) o;
        return path != null ? path.equals(other.path) : uri != null && uri.equals(other.uri);
    }

    @Override
    public int hashCode() {
        return path != null ? path.hashCode() : (uri != null ? uri.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Photo{name=" + name + ", uri=" + uri + ", path=" + path + ", size=" + size
                + ", " + width + "x" + height + ", type=" + type + "}";
    }
}
