/*
 * A plain data holder whose fields callers read directly.
 */
package com.syrerio.freeaudioeditor.gallery;

/** One media folder of the gallery, or an ad placeholder row. Folders are equal by bucket id. */
public class Ig_BucketEntry {
    public int bucketId;
    public String bucketName;
    public String bucketUrl;
    private boolean flag = false;

    public Ig_BucketEntry(int bucketId, String bucketName, String bucketUrl, boolean flag) {
        this.bucketId = bucketId;
        // A null name becomes empty, so callers can use the name without a null check.
        this.bucketName = bucketName == null ? "" : bucketName;
        this.bucketUrl = bucketUrl;
        this.flag = flag;
    }

    /**
     * Leaves bucketId at 0 and the strings null, so all such entries equal each other and any
     * folder whose id is 0.
     */
    public Ig_BucketEntry(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Ig_BucketEntry && ((Ig_BucketEntry) o).bucketId == bucketId;
    }

    @Override
    public int hashCode() {
        return bucketId;
    }
}
