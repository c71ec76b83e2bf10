/*
 * Runnable that forwards s and the component's mode to the manager callback's onResult with code
 * 1; it does nothing when the component has no callback.
 */
package app.pincode;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.core.component.PatternViewComponent;

import app.callback.GestureCallback;

public class NotifyTask implements Runnable {

	public final String s;
	public final PatternViewComponent component;

	public NotifyTask(PatternViewComponent component, String s) {
		this.component = component;
		this.s = s;
	}

	@Override
	public void run() {
		GestureCallback cb = component.managerCallback;
		if (cb == null) return;
		((GestureViewManager) cb).onResult(1, s, component.mode);
	}

}
