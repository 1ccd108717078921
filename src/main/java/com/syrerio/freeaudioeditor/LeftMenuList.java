/*
 * Holds one menu entry: a title and an icon resource id, plus a second icon id that stays 0 until
 * setIconRed is called.
 */
package com.syrerio.freeaudioeditor;

public class LeftMenuList {

    private int icon;
    private int iconRed;
    private String title;

    public LeftMenuList(int icn, String titl) {
        icon = icn;
        title = titl;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icn) {
        icon = icn;
    }

    public int getIconRed() {
        return iconRed;
    }

    public void setIconRed(int icnrd) {
        iconRed = icnrd;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String titl) {
        title = titl;
    }

}
