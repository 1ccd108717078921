/*
 * Holds the app's custom C2D_MESSAGE permission name as a constant.
 */
package com.syrerio.freeaudioeditor;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.syrerio.freeaudioeditor.permission.C2D_MESSAGE";
    }
}
