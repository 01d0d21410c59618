/*
 * Shared helpers for the Robolectric tests: one server per JVM, a polling wait that drives the
 * main looper, and readers over the example's log lines and the server's received requests.
 */
package com.selroren.dsp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.selroren.dsp.example.ExampleActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import dspserver.DspServer;

/**
 * Starts the DSP server stand-in once, before the library reads dsp.host; reads what the example's
 * listeners logged and what the server saw.
 */
public class DspTestHelper {
    public static DspServer server;

    /** Starts the server if it is not running, then the activity. */
    public static <T extends Activity> T startActivity(Class<T> type) throws Exception {
        ShadowLog.stream = System.out;
        // The static server survives across tests in the JVM, so only the first call sets
        // dsp.host, and AdConstant reads it only once, when it loads.
        if (server == null) {
            server = new DspServer(0);
            System.setProperty("dsp.host", "http://127.0.0.1:" + server.port());
        }
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Runs the main looper until the condition holds, 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // Runs 500 rounds of 20 ms; each idle runs main-looper tasks posted from background
        // threads, such as config callbacks.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** What the example's listener of that name logged, in order. */
    public static List<String> logged(String name) {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ExampleActivity.TAG)) {
            // The trailing space stops one name from matching a longer one; "unified onADReceive"
            // yields "onADReceive".
            if (item.msg.startsWith(name + " ")) {
                list.add(item.msg.substring(name.length() + 1));
            }
        }
        return list;
    }

    /** How many requests the server saw with every part. */
    public static long seen(String... parts) {
        // A request that contains all the parts counts once, however often each part occurs in it.
        return server.requests.stream().filter(r -> Arrays.stream(parts).allMatch(r::contains)).count();
    }
}
