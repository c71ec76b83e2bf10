/*
 * Gives each vault test a fresh environment, plus waiting helpers for work that runs off the main
 * thread. setUp resets the statics, the storage and WorkManager. background, drain and until all
 * alternate idling the Robolectric main looper with short sleeps, so posts that worker threads
 * make to the main thread still run while the test thread waits. awaitVaultWork drains the
 * WorkManager executor and the vault's own executors, and joins the backup thread, before the
 * test's storage goes away. The WorkManager executor is static and shared by every test, which is
 * why awaitVaultWork must finish before the next setUp.
 */
package app.backup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import gallery.hidepictures.photovault.lockgallery.ss.databases.GalleryDatabase;
import testsupport.BehindSignatureChecks;

/** A fresh vault for each test: storage granted, an empty database, background work awaited. */
public final class VaultTestSupport {
    /**
     * A single thread runs WorkManager's tasks in order, so a marker that drain queues behind them
     * completes only after the earlier work.
     */
    private static final ExecutorService workExecutor = Executors.newSingleThreadExecutor();
    private static final Configuration workConfig = new Configuration.Builder().setExecutor(workExecutor).build();

    private VaultTestSupport() {
    }

    public static Context setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Both static context holders point at this test's application, replacing the previous
        // test's.
        def.app.AppContextHolder.appContext = context;
        app.application.AppApplication.appContext = context;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // All-files access, as the user grants it in the system settings.
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        // Allows all-files access for this uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), context.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowEnvironment.addExternalDir("sdcard");
        // A fresh WorkManager on this test's application, with an in-memory database: an earlier
        // test's one keeps its database in that test's sandbox, which is gone.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(context, workConfig, new WorkManagerTaskExecutor(workConfig.getTaskExecutor()), true));
        // Dropping the singleton before deleting the file means the next getInstance opens a new,
        // empty database instead of reusing the old handle.
        GalleryDatabase.destroyInstance();
        context.deleteDatabase(GalleryDatabase.DB_NAME);
        // AlbumHelper's static caches would otherwise carry paths and pending items over from the
        // previous test.
        AlbumHelper.pathCache.clear();
        AlbumHelper.pendingItems.clear();
        return context;
    }

    /**
     * Waits, while the test's storage is still in place, for the vault's background work: hiding,
     * recovery and the backup thread. A backup written after the next test began would land in
     * that test's vault and be recovered there.
     */
    public static void awaitVaultWork() throws Exception {
        // Two rounds, so that work finished in the first round which queued more on another
        // executor is caught by the second.
        for (int round = 0; round < 2; round++) {
            for (Executor executor : new Executor[] {workExecutor, PrivateFileStore.executor, ExecutorHolder.executor}) {
                drain(executor);
            }
            // An anonymous instance is made only to call awaitBackgroundWork.
            new BehindSignatureChecks() {}.awaitBackgroundWork();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Each thread named "vault-backup" is joined for up to 10 s. A thread still
                // running after that is left as it is.
                if ("vault-backup".equals(thread.getName())) thread.join(10_000);
            }
        }
    }

    /** A small file with the given content under the device's shared storage. */
    public static File mediaFile(String folder, String name, String content) throws IOException {
        // Missing folders are created, and an existing file with that name is overwritten.
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes());
        }
        return file;
    }

    /** Waits until the executor ran what was queued before, then runs the main thread's posts. */
    public static void drain(Executor executor) throws Exception {
        // The marker is a no-op task. On a single-thread executor, once it is done, every task
        // queued before it has run.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        executor.execute(marker);
        while (!marker.isDone()) {
            // Idling while waiting lets queued tasks that post to the main thread and wait on it
            // make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Rethrows any failure of the marker; the task has already finished at this point.
        marker.get(10, TimeUnit.SECONDS);
        // A last idle runs posts made by the final tasks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the work off the main thread (Room refuses the main thread) and waits for it. */
    public static <T> T background(java.util.concurrent.Callable<T> work) throws Exception {
        FutureTask<T> task = new FutureTask<>(work);
        // A new thread runs each call. An exception from work comes back from task.get wrapped in
        // an ExecutionException.
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    /** Runs the main thread and the vault's background work until the condition holds (at most 20 s). */
    public static void until(Callable<Boolean> done) throws Exception {
        // The deadline is 20 s. Each round advances the main looper's clock by 50 ms, so delayed
        // posts fire as well.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.call()) {
            // Fails as an assertion with "timed out" instead of looping forever.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The newest dialog once it shows the given view. */
    public static Dialog dialogWith(int id) throws Exception {
        // Only the latest dialog is checked. An older dialog that is still showing the view does
        // not count.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }
}
