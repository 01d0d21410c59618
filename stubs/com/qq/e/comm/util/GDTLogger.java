package com.qq.e.comm.util;

import android.util.Log;

/**
 * Stand-in for the GDT SDK's logger: writes to android.util.Log.
 */
public class GDTLogger {
    public static void e(String msg, Throwable t) {
        Log.e("GDTLogger", msg, t);
    }
}
