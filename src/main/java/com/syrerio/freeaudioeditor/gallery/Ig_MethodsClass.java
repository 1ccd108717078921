/*
 * Provides two stateless helpers: one turns a byte count into a readable size string, the other
 * reports whether external storage has more than about 200 MB free. Neither method touches
 * instance state, so any instance gives the same result.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.text.DecimalFormat;

public class Ig_MethodsClass {

    public String setBytes(long size_file) {
        DecimalFormat df = new DecimalFormat("0.00");
        String ret_str = "";
        // Units are binary (1024, 1048576, 1073741824), so 1536 becomes 1536 / 1024.0 = 1.5 and is
        // shown as "1.50 KB"; negative sizes also land here, so -5 gives "-5 Byte".
        if (size_file < 1024) {
            ret_str = "" + size_file + " Byte";
        } else if (size_file < 1048576) {
            // Exact unit boundaries print without decimals, while 1025 prints as "1.00 KB".
            if (size_file == 1024) {
                ret_str = "1 KB";
            } else {
                float x = (float) (size_file / 1024.0);
                ret_str = "" + df.format(x) + " KB";
            }
        } else if (size_file < 1073741824) {
            if (size_file == 1048576) {
                ret_str = "1 MB";
            } else {
                float mb = (float) (size_file / 1048576.0);
                ret_str = "" + df.format(mb) + " MB";
            }
        } else {
            if (size_file == 1073741824) {
                ret_str = "1 GB";
            } else {
                float gb = (float) (size_file / 1073741824.0);
                ret_str = "" + df.format(gb) + " GB";
            }
        }
        return ret_str;
    }

    public boolean checkMemory(Context context) {
        boolean isMemoryAvailable = false;

        // Before KitKat, only the path in SECONDARY_STORAGE is tried first; if that variable is
        // unset, nothing is measured and the result stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                File path = new File(System.getenv("SECONDARY_STORAGE"));
                // This threshold is decimal (200,000,000 bytes), unlike the 200 MiB test used
                // below.
                if (path.getFreeSpace() > 200000000) {
                    isMemoryAvailable = true;
                } else {
                    try {
                        StatFs stat = new StatFs(Environment
                                .getExternalStorageDirectory().getPath());
                        // Both factors are widened to long before multiplying, because 1,000,000
                        // blocks of 4096 bytes (4,096,000,000) would overflow an int.
                        long bytesAvailable = (long) stat.getAvailableBlocks()
                                * (long) stat.getBlockSize();
                        // Integer division truncates to whole MiB, so 200.9 MiB free becomes 200,
                        // which is not greater than 200 and yields false.
                        if (bytesAvailable / (1024 * 1024) > 200) {
                            isMemoryAvailable = true;
                        } else {
                            isMemoryAvailable = false;
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else {
            // Any exception from StatFs leaves the result at its initial false.
            try {
                StatFs stat = new StatFs(Environment
                        .getExternalStorageDirectory().getPath());
                long bytesAvailable = (long) stat.getAvailableBlocks()
                        * (long) stat.getBlockSize();
                if (bytesAvailable / (1024 * 1024) > 200) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                }
            } catch (Exception e) {
            }
        }
        return isMemoryAvailable;
    }
}
