/*
 * run does the file work on the calling thread: it adds the crash log when asked for and present,
 * zips the given files, then posts send to the main looper. send dismisses the progress dialog and
 * stops if the activity is finishing. Otherwise it turns each attachment into a FileProvider
 * content URI and starts an ACTION_SEND_MULTIPLE mail intent. The callback runs only when
 * startActivity did not throw.
 */
package app.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Sends the feedback: packs the files (the crash log and the photos) into one zip, then, on the
 * main thread, closes the progress dialog and hands the mail app a message to the support
 * address with the subject, the body and the attachments (the zip, and the crash log on its own
 * when attachLog is set), then runs the callback once the mail app took it.
 */
public class FeedbackTask implements Runnable {
    public final List<String> files;
    public final String zipPath;
    public final Activity activity;
    public final Dialog progressDialog;
    public final String email;
    public final String subject;
    public final String body;
    public final String logPath;
    public final boolean attachLog;
    public final Runnable callback;

    public FeedbackTask(List<String> files, String zipPath, Activity activity, Dialog progressDialog, String email,
                        String subject, String body, String logPath, boolean attachLog, Runnable callback) {
        this.files = files;
        this.zipPath = zipPath;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.email = email;
        this.subject = subject;
        this.body = body;
        this.logPath = logPath;
        this.attachLog = attachLog;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ArrayList<File> attachments = new ArrayList<>();
        // The log goes in on its own only when asked for and present; it can also sit in the zip
        // if files lists it.
        if (attachLog && logPath != null && new File(logPath).exists()) {
            attachments.add(new File(logPath));
        }
        // A null zip is left out, so the mail can still go with only the log or with no
        // attachment.
        File zip = zip(files, new File(zipPath));
        if (zip != null) {
            attachments.add(zip);
        }
        // Dialogs and startActivity need the main thread, so send is posted there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                send(attachments);
            }
        });
    }

    /** The files that exist, each under its own name, in one zip; null if none could be packed. */
    public static File zip(List<String> paths, File zipFile) {
        boolean packed = false;
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            byte[] buffer = new byte[8192];
            for (String path : paths) {
                File file = new File(path);
                // isFile is false for directories and for missing paths, so both are skipped.
                if (!file.isFile()) {
                    continue;
                }
                // Entries carry only the file name. If two paths share a name, putNextEntry throws
                // a duplicate-entry ZipException, which fails the whole zip.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
                packed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the zip, including files already written to it.
            packed = false;
        }
        if (!packed) {
            // Removes the empty or partial file; the try-with-resources has already closed the
            // stream.
            zipFile.delete();
            return null;
        }
        return zipFile;
    }

    void send(List<File> attachments) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Once the activity is finishing, nothing is sent and the callback does not run.
        if (activity.isFinishing()) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (File file : attachments) {
            try {
                // A file outside the provider's configured paths makes getUriForFile throw; that
                // attachment is dropped and the others still go.
                uris.add(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the mail app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // No mail app: nothing was sent, so the screen stays.
            e.printStackTrace();
            return;
        }
        if (callback != null) {
            callback.run();
        }
    }
}
