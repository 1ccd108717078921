/*
 * Holds one gallery entry as either a URL string or an arbitrary object, plus a boolean flag fixed
 * at construction; only the object and the flag have getters, while url and imgId are read
 * directly.
 */
package com.syrerio.freeaudioeditor.gallery;

public class Ig_MediaModel {
    public String url = null;

    boolean flag;
    Object ob;
    /**
     * Stays "0" unless the three-argument constructor supplies an id.
     */
    public String imgId = "0";

    public Ig_MediaModel(boolean getflag) {
        flag = getflag;
    }

    public Ig_MediaModel(String url, boolean getflag) {
        this.url = url;
        flag = getflag;
    }

    public Ig_MediaModel(Object object, boolean getflag) {
        this.ob = object;
        flag = getflag;
    }

    public Object getObj() {
        return ob;
    }

    public Ig_MediaModel(String url, String imgId, boolean getflag) {
        this.url = url;
        flag = getflag;
        this.imgId = imgId;
    }

    public boolean getFlag() {
        return flag;
    }
}
