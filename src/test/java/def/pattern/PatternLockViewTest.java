/*
 * Checks the pattern view inside a 300×300 frame. Drawn dots become a string of indexes, and a dot
 * passed over on the way between two others is filled in once. Under a GestureViewManager in LOCK
 * mode, three dots are refused with the error tip and no callback, while four dots advance to step
 * 1. draw sends synthetic touches at the centres the view reports for each column and row.
 */
package def.pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.textview.GestureChangeTextView;

import def.callback.AdListener;
import def.error.AdError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import selravex.applockfinger.fingerprintapplock.R;

@RunWith(RobolectricTestRunner.class)
public class PatternLockViewTest {
    private Activity activity;
    private PatternViewComponent view;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PatternViewComponent(activity, null);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 300×300 size gives the dots real centres once layout has run during the idle
        // below.
        root.addView(view, new FrameLayout.LayoutParams(300, 300));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Touches the dots (0..8 from the top left) in order, then lifts the finger. */
    private void draw(int... dots) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // Dot d is at column d % 3 and row d / 3, so dot 7 is column 1, row 2.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.centerX(dots[i] % 3), view.centerY(dots[i] / 3), 0));
        }
        int last = dots[dots.length - 1];
        // The ACTION_UP on the last dot ends the gesture and fires the detected callback.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, view.centerX(last % 3), view.centerY(last / 3), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDrawnDotsBecomeTheirIndexesAndAJumpedDotIsTakenOnce() {
        List<String> drawn = new ArrayList<>();
        view.setOnPatternListener(new PatternListener() {
            public void onStarted() {}
            public void onPatternProgress(List<PatternLockView.Cell> pattern) {}
            public void onPatternDetected(List<PatternLockView.Cell> pattern) {
                drawn.add(PatternHelper.patternToString(view, pattern));
            }
            public void onPatternCleared() {}
        });
        draw(0, 3, 6, 7, 8);
        draw(0, 2, 1, 8);  // 0 -> 2 passes over 1, which is not taken again; 2 -> 8 takes 5
        draw(6, 2);        // the diagonal through the centre
        assertEquals(List.of("03678", "01258", "642"), drawn);
    }

    @Test
    public void aNewPatternNeedsFourDots() {
        GestureChangeTextView tip = new GestureChangeTextView(activity, null);
        tip.setText("");
        // The tip starts empty with set_unlock_pattern_tip set as its error text, so showing that
        // text is what marks the refusal.
        tip.setSettingErrorText(R.string.set_unlock_pattern_tip);
        List<String> heard = new ArrayList<>();
        GestureViewManager.Builder builder = new GestureViewManager.Builder();
        // LOCK mode with the view and the tip registered and a default pattern component; build()
        // wires them together with this callback.
        builder.state.mode = AdError.LOCK;
        builder.addView(4, view);
        builder.addView(2, tip);
        builder.setPatternComponent(new DefaultPatternComponent());
        builder.setCallback(new AdListener() {
            public void onStepChanged(int key) { heard.add("step " + key); }
            public void onInputChanged(int length) {}
            public boolean isAutoSubmit() { return false; }
            public boolean isInputVibrationEnabled() { return false; }
            public String getTipText() { return ""; }
            public void onInputError(int key, int status) { heard.add("error " + status); }
            public void onInputComplete(int key, String password, AdError mode) { heard.add("set " + password); }
        });
        builder.build();

        // Three dots call no callback at all, put the view in MODE_WRONG and show the error text.
        draw(0, 1, 2);
        assertTrue(heard.isEmpty());
        assertEquals(PatternLockView.MODE_WRONG, view.getViewMode());
        assertEquals(activity.getString(R.string.set_unlock_pattern_tip), tip.getText().toString());

        // Four dots only move the flow to step 1; no error and no completed password are reported.
        draw(0, 1, 2, 5);
        assertEquals(List.of("step 1"), heard);
    }
}
