/*
 * Runnable posted once a full PIN matches: it hard-resets the view, then reports onResult with
 * code 2, the matched PIN and the view's mode.
 */
package app.pincode;

import com.talvelor.gesture.core.GestureViewManager;

import app.callback.GestureCallback;

public class SubmitPinTask implements Runnable {

	public final String s;
	public final PinCodeView pcv;

	public SubmitPinTask(PinCodeView pcv, String s) {
		this.pcv = pcv;
		this.s = s;
	}

	@Override
	public void run() {
		pcv.reset(true);
		GestureCallback gc = pcv.manager;
		if (gc == null) return;
		((GestureViewManager) gc).onResult(2, s, pcv.mode);
	}
}
