package app.pincode;

import com.talvelor.gesture.core.GestureViewManager;

import app.callback.GestureCallback;

public class ResetPinTask implements Runnable {

	public final PinCodeView pinView;

	public ResetPinTask(PinCodeView pcv) {
		this.pinView = pcv;
	}

	@Override
	public void run() {
		// Tells the manager the first PIN was taken, then clears typed digits but keeps savedPassword for
		// confirmation.
		GestureCallback gc = pinView.manager;
		if (gc != null) {
			((GestureViewManager) gc).onReset(2);
		}
		pinView.reset(false);
	}
}
