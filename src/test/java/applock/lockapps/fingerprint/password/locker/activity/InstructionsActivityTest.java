/*
 * Checks the FAQ screen's accordion list and the links inside its answers. The RecyclerView is
 * laid out by hand so view holders exist; the test clicks rows, finds a ClickableSpan by its
 * linked text and calls it, then reads the Intent the screen started. Opened normally, a link goes
 * straight to SettingsActivity and the screen finishes. Opened with "from_third_lock", a link
 * first starts LockAppActivity, and only a RESULT_OK delivered back leads on to settings.
 */
package applock.lockapps.fingerprint.password.locker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selravex.applockfinger.fingerprintapplock.R;
import testsupport.BehindSignatureChecks;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest extends BehindSignatureChecks {

    /**
     * Returns the span whose covered text equals text exactly, inside the answer view of the row
     * at position. The row must already be laid out and its text Spanned; when nothing matches,
     * the AssertionError shows the whole answer.
     */
    private static ClickableSpan link(RecyclerView list, int position, String text) {
        TextView answer = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_value);
        Spanned spanned = (Spanned) answer.getText();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            String linked = spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString();
            if (linked.equals(text)) {
                return span;
            }
        }
        throw new AssertionError("no link " + text + " in " + spanned);
    }

    private static RecyclerView layOut(InstructionsActivity faq) {
        RecyclerView list = faq.findViewById(R.id.instruction_list);
        // A 1080 by 20000 layout is tall enough for all 8 rows to get bound holders;
        // findViewHolderForAdapterPosition gives null for rows not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 20000);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void oneQuestionOpenAtATimeAndALinkOpensItsSettingsRow() {
        InstructionsActivity faq = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        RecyclerView list = layOut(faq);
        assertEquals(8, list.getAdapter().getItemCount());
        // Item 1 starts expanded before any click.
        assertTrue(faq.items.get(1).expanded);

        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        // Laying out again rebinds the rows, so the newly expanded answer and its links are
        // present before link() reads them.
        list.layout(0, 0, 1080, 20000);
        assertTrue(faq.items.get(4).expanded);
        // Opening item 4 closed item 1: only one answer is open at a time.
        assertFalse(faq.items.get(1).expanded);

        link(list, 4, "Change password").onClick(list);
        Intent settings = shadowOf(faq).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("faq_change_password", false));
        assertTrue(faq.isFinishing());
    }

    @Test
    public void fromTheLockScreenALinkAsksForTheUnlockFirst() {
        Intent start = new Intent().putExtra("from_third_lock", true);
        InstructionsActivity faq = Robolectric.buildActivity(InstructionsActivity.class, start).setup().get();
        RecyclerView list = layOut(faq);
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        list.layout(0, 0, 1080, 20000);

        link(list, 2, "Fingerprint unlock").onClick(list);
        Intent unlock = shadowOf(faq).getNextStartedActivity();
        assertEquals(LockAppActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue(unlock.getBooleanExtra("intent_from_faq", false));

        // receiveResult hands back RESULT_OK as if the unlock succeeded. Only then is the settings
        // Intent with "faq_set_fingerprint" started, and unlike the plain case the screen stays
        // open.
        shadowOf(faq).receiveResult(unlock, Activity.RESULT_OK, null);
        Intent settings = shadowOf(faq).getNextStartedActivity();
        assertTrue(settings.getBooleanExtra("faq_set_fingerprint", false));
        assertFalse(faq.isFinishing());

        // A second link in the same answer opens the system fingerprint enrolment action directly,
        // with no unlock step.
        link(list, 2, "phone's fingerprint settings").onClick(list);
        assertEquals(Settings.ACTION_FINGERPRINT_ENROLL, shadowOf(faq).getNextStartedActivity().getAction());
    }
}
