/*
 * Exercises the feedback screen opened with FromWhere 1. Submit stays disabled until the text is
 * long enough or a photo is added, a submission without a chosen reason only shows a warning, and
 * a full one starts an ACTION_SEND_MULTIPLE mail whose attachments include crash.log and data.zip
 * as provider URIs. setUp resets the app statics and LogUtil so each test writes its log afresh,
 * and registers the FileProvider the attachments need.
 */
package com.zennolix.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.LogUtil;
import app.application.AppApplication;
import cylalin.appcompat.app.FeedbackView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import selravex.applockfinger.fingerprintapplock.R;

/** The feedback screen from Settings (FromWhere 1). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        AppApplication.appContext = context;
        // The last test checks that sending sets isInForeground, so it starts false here.
        AppApplication.isInForeground = false;
        // LogUtil starts uninitialized with no log directory, so a test's first log call sets up
        // the directory for the current files dir.
        LogUtil.logDir = null;
        LogUtil.initialized = false;
        // Robolectric creates no manifest provider: the mail attachments go through this one.
        ProviderInfo info = new ProviderInfo();
        info.authority = context.getPackageName() + ".provider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        // FileProvider caches its roots per authority for the process; each test has new dirs.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so it is reached by reflection.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private FeedbackActivity open() {
        Intent intent = new Intent(context, FeedbackActivity.class).putExtra("FromWhere", 1);
        // setup takes the activity through create, start and resume; idling then runs work it
        // posted.
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void anEmptyOrReasonlessSubmissionIsRefused() {
        FeedbackActivity activity = open();
        FeedbackView view = activity.findViewById(R.id.feedback_view);
        assertFalse("no text and no photo", view.submitTV.isEnabled());

        view.inputET.setText("abc");
        // Three characters still leave submit disabled, and the hint shows please_tell_more
        // formatted with 6.
        assertFalse("too short", view.submitTV.isEnabled());
        assertEquals(context.getString(R.string.please_tell_more, "6"), view.inputET.getHint().toString());

        view.inputET.setText("It does not lock WhatsApp");
        assertTrue(view.submitTV.isEnabled());
        view.submitTV.performClick();
        assertEquals("no reason chosen: the warning shows", View.VISIBLE, view.warningTV.getVisibility());
        // A refused submission starts no activity and leaves the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aReasonAndTextGoToTheMailAppWithCrashLog() throws Exception {
        // Logs a known line before the screen opens, so crash.log has text to look for.
        LogUtil.logDefault("lock service started");
        FeedbackActivity activity = open();
        FeedbackView view = activity.findViewById(R.id.feedback_view);
        RecyclerView reasons = activity.findViewById(R.id.rv_reason);
        // The first reason row is the one the mail body names as fail_lock_apps.
        reasons.getChildAt(0).performClick();
        view.inputET.setText("It does not lock WhatsApp");
        view.submitTV.performClick();

        Intent mail = null;
        // The mail intent appears later than the click, so the main looper is drained every 25 ms
        // for up to 5 s.
        for (int i = 0; i < 200 && mail == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            mail = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the mail intent", mail);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body is the type label, a colon and the reason, then a newline and the text, a blank
        // line, and "(App v" before the version.
        assertTrue(body, body.startsWith(context.getString(R.string.fb_type) + ":" + context.getString(R.string.fail_lock_apps) + "\nIt does not lock WhatsApp\n\n(App v"));
        ArrayList<Uri> attachments = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        Uri log = null;
        for (Uri uri : attachments) {
            if (uri.getPath().endsWith("crash.log")) {
                log = uri;
            }
        }
        assertNotNull("crash.log is attached: " + attachments, log);
        assertTrue(attachments.toString(), attachments.toString().contains("data.zip"));
        // The provider's "files" root is filesDir: the attachment is files/log/crash.log.
        assertEquals("/files/log/crash.log", log.getPath());
        String text = new String(Files.readAllBytes(new File(context.getFilesDir(), "log/crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.contains("lock service started"));
        // After sending, the screen finishes and sets isInForeground.
        assertTrue("the screen closes", activity.isFinishing());
        assertTrue("Home thanks on its next resume", AppApplication.isInForeground);
    }

    @Test
    public void upToFourGalleryPhotosAndAPhotoNeedsNoText() throws Exception {
        FeedbackActivity activity = open();
        FeedbackView view = activity.findViewById(R.id.feedback_view);
        RecyclerView photos = activity.findViewById(R.id.rv_photo);
        File picked = new File(context.getCacheDir(), "picked.jpg");
        Files.write(picked.toPath(), new byte[]{1, 2, 3});
        // Each round clicks the first photo slot, chooses gallery in the dialog and answers the
        // pick with a file Uri. The list grows to i + 1 items until the fourth photo, when it
        // stays at 4: after one photo there are 2 items, after four there are 4.
        for (int i = 1; i <= 4; i++) {
            photos.getChildAt(0).findViewById(R.id.iv_photo).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_gallery).performClick();
            Intent pick = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            // Returns the picked file as the gallery result, as a picker app would.
            shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("photo " + i + " alone allows sending", view.submitTV.isEnabled());
            assertEquals(i < 4 ? i + 1 : 4, photos.getAdapter().getItemCount());
        }
    }
}
