// Stand-in for the native ffmpeg bridge (libvideokit): runs the machine's ffmpeg with the same
// arguments, as a list and never through a shell, and waits for it.
package com.dorsalia.ffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Videokit {
    private static final Videokit INSTANCE = new Videokit();

    public static Videokit getInstance() {
        return INSTANCE;
    }

    /** Returns true when ffmpeg exits with 0. */
    public boolean process(String[] args) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin"));
        for (int i = 0; i < args.length; i++) {
            command.add(args[i]);
            // The bridge's own ffmpeg took absolute paths in concat lists; this one needs -safe 0.
            if (args[i].equals("concat") && i > 0 && args[i - 1].equals("-f")) {
                command.add("-safe");
                command.add("0");
            }
        }
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(new File("/dev/null")).start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            return false;
        }
    }
}
