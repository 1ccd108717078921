/*
 * Ends the calling thread when the worker pid is killed, and does nothing for any other pid, since
 * the superclass is never called.
 */
package com.syrerio.freeaudioeditor;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/** The system's side of killProcess: killing a worker's process ends the calling thread there, as that process's end would. */
@Implements(Process.class)
public class ShadowProcessEnding extends ShadowProcess {
    /** The pid the tests give the worker processes in the running-service list. */
    public static final int WORKER_PID = 4242;

    @Implementation
    protected static void killProcess(int pid) {
        if (pid == WORKER_PID) {
            throw new ThreadDeath();
        }
    }
}
