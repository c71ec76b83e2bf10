/*
 * Tests LogUtil's file log and how CrashHandler decides which uncaught exceptions to record,
 * swallow or pass on. setUp resets LogUtil's static directory and init flag, and installs a
 * default handler that collects whatever CrashHandler passes on; tearDown restores the earlier
 * handler. The log is written on another thread, so awaitLog polls the file until the expected
 * text appears.
 */
package app.ui.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.analytics.LogUtil;
import app.application.AppApplication;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The diagnostics log (files/log/crash.log) and the crash handler that records into it. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private Context context;
    /**
     * Holds the throwables that reached the collecting default handler installed in setUp.
     */
    private final List<Throwable> passedOn = new ArrayList<>();
    private Thread.UncaughtExceptionHandler previous;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppApplication.appContext = context;
        // LogUtil keeps its directory and setup in statics; each test has its own files dir.
        LogUtil.logDir = null;
        LogUtil.initialized = false;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        // This is set before any CrashHandler is made, so crashes it passes on land in passedOn.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn.add(e));
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(previous);
    }

    /** The file printer writes on its own thread: wait until the log holds the text. */
    static String awaitLog(Context context, String text) throws Exception {
        File log = new File(context.getFilesDir(), "log/crash.log");
        String content = "";
        // Polls up to 100 rounds of 50 ms, about 5 s. It returns whatever was read even if the
        // text never appears, leaving the caller's assertion to fail.
        for (int i = 0; i < 100 && !content.contains(text); i++) {
            Thread.sleep(50);
            content = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        return content;
    }

    @Test
    public void logLinesGoToCrashLogWithATimestamp() throws Exception {
        LogUtil.logDefault("lock service started");
        String content = awaitLog(context, "lock service started");
        // The whole file must be one line: a yyyy-MM-dd HH:mm:ss.SSS timestamp, a colon and the
        // text, with only whitespace after it.
        assertTrue(content, content.matches("(?s)\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}: lock service started\\s*"));
    }

    @Test
    public void backgroundCrashesAreRecordedAndCameraCrashesSwallowed() throws Exception {
        CrashHandler handler = new CrashHandler(context);
        // The worker is never started; it only serves as a thread other than the one that built
        // the handler.
        Thread worker = new Thread(() -> { }, "worker");

        IllegalStateException crash = new IllegalStateException("scan failed");
        handler.uncaughtException(worker, crash);
        assertTrue(awaitLog(context, "scan failed").contains("java.lang.IllegalStateException: scan failed"));
        assertEquals(1, passedOn.size());

        // The cause names Camera.open. Such a crash is logged with isMatched:true and is not
        // passed on.
        RuntimeException camera = new RuntimeException("Fail to connect to camera service",
                new RuntimeException("android.hardware.Camera.open"));
        handler.uncaughtException(worker, camera);
        assertTrue(awaitLog(context, "isMatched:true").contains("Fail to connect to camera service"));
        assertEquals("the camera crash is not passed on", 1, passedOn.size());

        // A crash on the thread that made the handler (the main thread) goes straight on, unlogged.
        handler.uncaughtException(Thread.currentThread(), new IllegalArgumentException("main crash"));
        assertEquals(2, passedOn.size());
        LogUtil.logDefault("next line");
        // Once a later line has been written, the main-thread crash is still absent from the log,
        // showing it was never recorded.
        assertFalse(awaitLog(context, "next line").contains("main crash"));
    }
}
