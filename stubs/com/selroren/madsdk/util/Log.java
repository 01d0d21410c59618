package com.selroren.madsdk.util;

import android.text.TextUtils;

/**
 * Stand-in for the MH SDK's logger: joins its arguments into one android.util.Log line.
 */
public class Log {
    public static void d(Object... args) {
        android.util.Log.d("madsdk", TextUtils.join(" ", args));
    }
}
