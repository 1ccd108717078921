/*
 * An immutable pair of a clip path and its id. The adapter reports the id as the item id, so each
 * clip needs a different id.
 */
package com.syrerio.freeaudioeditor.gallery;

/** One clip of the merge list: its path and a stable id for the drag grid. */
public class Ig_CustomListCutInfo {
    private final String segmentname;
    private final int id;

    public Ig_CustomListCutInfo(String segmentname, int id) {
        this.segmentname = segmentname;
        this.id = id;
    }

    public String getSegmentname() {
        return segmentname;
    }

    public int getId() {
        return id;
    }
}
