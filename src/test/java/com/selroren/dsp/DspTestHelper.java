package com.selroren.dsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selroren.dsp.example.ExampleActivity;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import dspserver.DspServer;

/**
 * Starts the DSP server stand-in once, before the library reads dsp.host, and reads what the
 * example's listeners logged and what the server saw.
 */
public class DspTestHelper {
    public static DspServer server;

    public static void startServer() throws Exception {
        ShadowLog.stream = System.out;
        if (server == null) {
            server = new DspServer(0);
            System.setProperty("dsp.host", "http://127.0.0.1:" + server.port());
        }
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The callbacks logged by ExampleActivity.Listener, in order. */
    public static List<String> logged() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            list.add(item.msg);
        }
        return list;
    }

    /** How many requests the server saw that contain every part. */
    public static long seen(String... parts) {
        return server.requests.stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }
}
