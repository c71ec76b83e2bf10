/*
 * Wires a pattern view, a pin keypad, a pin indicator and tip text views to gesture components and
 * one AdListener, all held in a State object that Builder fills. Builder collects views by id (4
 * pattern, 8 keypad, 16 indicator, 1 and 2 text) and components by key (1 pattern, 2 pin), and
 * adds defaults in build(). The constructor attaches the components, configures the views and
 * hands itself to them as their callback. Views then report drawings and resets through the
 * GestureCallback methods, which forward to the keyed component and the listener. onStateChanged
 * tears State down once the lifecycle reaches DESTROYED.
 */
package com.talvelor.gesture.core;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talvelor.gesture.core.component.PatternViewComponent;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;
import com.talvelor.gesture.view.textview.GestureChangeTextView;

import def.error.AdError;
import def.pattern.DefaultPatternComponent;
import def.component.DefaultPinComponent;
import def.callback.AdListener;
import def.callback.GestureComponent;
import app.callback.GestureCallback;
import app.pincode.Destroyable;
import app.pincode.PinCodeView;
import def.pattern.PatternLockView;

import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

public class GestureViewManager implements GestureCallback, LifecycleEventObserver {

	public final State state;

	/**
	 * The manager keeps the Builder's own State object, so Builder calls made after build() still
	 * change this manager. Nothing is attached or configured unless at least one view was added,
	 * even if components exist.
	 */
	public GestureViewManager(Builder builder, LaunchOptions options) {
		this.state = builder.state;
		if(state.views.size() > 0 ) {
			for(int i = 0; i < state.components.size(); i++) {
				GestureComponent component = state.components.valueAt(i);
				if (component != null) {
					// Each non-null component gets the whole State before any view is configured.
					component.attach(state);
				}
			}

			State state = this.state;
			if (state != null) {
				PatternViewComponent patternView = state.getPatternView();
				if (patternView != null) {
					AdError mode = this.state.mode;
					// The pattern view casts managerCallback back to GestureViewManager to reach
					// State and the listener.
					patternView.managerCallback = this;
					patternView.setCurrentMode(mode);
					patternView.setInStealthMode(this.state.stealthMode);
				}

				PinCodeView pinCodeView = this.state.getPinView();
				PinNumberIndicatorView pinIndicator = this.state.getPinNumberIndicator();
				if (pinCodeView != null) {
					// The indicator may be null and is still passed to the keypad. Only an
					// indicator that is present gets this manager as its callback, which it asks
					// for isRtl when placing filled circles.
					pinCodeView.setIndicator(pinIndicator);
					if (pinIndicator != null) {
						pinIndicator.setResultCallback(this);
					}

					boolean randomOrder = this.state.shuffleOrder;
					if (null != pinCodeView.style && null != pinCodeView.style.numberValues) {
						try {
							int[] pinNumber = pinCodeView.style.numberValues;
							if (randomOrder) {
								// Shuffle the keypad values in place
								Random random = new Random();
								// Fisher–Yates: for i from the length down to 1, a random slot k
								// in [0, i) is swapped into slot i-1. With 10 values, the first
								// pass can move any value into the last slot.
								for (int i = pinNumber.length; i > 0; i--) {
									int k = random.nextInt(i);
									int temp = pinNumber[k];
									pinNumber[k] = pinNumber[i - 1];
									pinNumber[i - 1] = temp;
								}

								// dirty records that the array was shuffled, so a manager built
								// later without shuffleOrder restores the order.
								pinCodeView.dirty = true;
								pinCodeView.setPinNumbers(pinNumber);
							} else if (pinCodeView.dirty) {
								// Restore the order: sorted, with the smallest value moved to the end
								pinCodeView.dirty = false;
								// For the values 0 to 9 this gives 1,2,...,9,0. An empty array
								// throws at pinNumber[0], and the catch below absorbs it.
								Arrays.sort(pinNumber);
								int temp = pinNumber[0];
								int len = pinNumber.length;

								System.arraycopy(pinNumber, 1, pinNumber, 0, len - 1);
								pinNumber[pinNumber.length - 1] = temp;
								pinCodeView.setPinNumbers(pinNumber);
							}
						} catch (Exception e) {
						}
					}

					Objects.requireNonNull(this.state);
					int[] defaultPattern = this.state.defaultPattern;
					if (defaultPattern != null) {
						// applyNumberStyle is called with 0 and the default pattern only when
						// State holds one.
						pinCodeView.applyNumberStyle(0, defaultPattern);
					}

					AdError mode = this.state.mode;
					pinCodeView.manager = this;
					pinCodeView.setCurrentMode(mode);
					// attemptLimit, which is 100 unless changed, is handed over as the keypad's
					// unlockDelayMs.
					pinCodeView.unlockDelayMs = this.state.attemptLimit;
				}
			}
		}
	}

	@Override
	public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
		// The target state is DESTROYED only for ON_DESTROY, so teardown runs at the end of the
		// owner's lifecycle.
		if (event.getTargetState() == Lifecycle.State.DESTROYED) {
			State state = this.state;
			if (state != null) {
				state.destroyComponents();
				// Clearing comes after destroyComponents, so every component and Destroyable view
				// is notified first. Afterwards the view getters return null, and listener-backed
				// queries fall back to their defaults.
				this.state.views.clear();
				this.state.components.clear();

				this.state.callback = null;
			}

		}
	}

	@Override
	public void onStart(int key) {
		AdListener resultCallback = this.state.callback;
		if (resultCallback != null) {
			resultCallback.onStepChanged(key);
		}
	}

	@Override
	public void onResult(int key, String result, AdError mode) {
		// The keyed component learns of the confirmation before the listener receives the result.
		GestureComponent component = this.state.components.get(key);
		if (component != null) {
			component.onConfirmed();
		}

		AdListener resultCallback = this.state.callback;
		if (resultCallback != null) {
			resultCallback.onInputComplete(key, result, mode);
		}
	}

	@Override
	public boolean allowsInput() {
		AdListener callback = this.state.callback;
		// With no listener, nothing vibrates, layout is LTR, and the stored password is empty. An
		// empty password makes the pattern view skip its unlock check.
		return callback != null ? callback.isInputVibrationEnabled() : false;
	}

	@Override
	public boolean isRtl() {
		AdListener callback = this.state.callback;
		// Answers with the listener's isAutoSubmit value. PinNumberIndicatorView uses this answer
		// to decide whether to mirror its circles.
		return callback != null ? callback.isAutoSubmit() : false;
	}

	@Override
	public String getStoredPassword() {
		AdListener callback = this.state.callback;
		return callback != null ? callback.getTipText() : "";
	}

	@Override
	public void onStatus(int key, int status) {}

	@Override
	public void onReset(int key) {
		// This is the same listener call as onStart, followed by onStarted on the keyed component.
		// The pattern view calls this after it stores a first drawing.
		AdListener callback = this.state.callback;
		if (callback != null) {
			callback.onStepChanged(key);
		}

		GestureComponent component = this.state.components.get(key);
		if (component != null) {
			component.onStarted();
		}
	}

	public boolean isComponentActive(int key) {
		GestureComponent component = this.state.components.get(key);
		return component != null ? component.isActive() : false;
	}

	/**
	 * Error code 2 is sent for a drawing that does not match. The pattern view sends code 1 itself
	 * for one that is too short.
	 */
	public void onPatternFailed(int key, boolean status) {
		GestureComponent component = this.state.components.get(key);
		if (component != null) {
			component.onFailed();
		}

		AdListener resultCallback = this.state.callback;
		if (resultCallback != null) {
			resultCallback.onInputError(key, 2);
		}

	}

	public void resetComponent(int key) {
		GestureComponent component = this.state.components.get(key);
		if (component != null) {
			component.reset();
		}

		// The keypad gets reset(true) here, against reset(false) in clearInput. Clearing the
		// pattern list as well drops the stored first drawing, so the next drawing starts a new
		// recording.
		PinCodeView callback1 = this.state.getPinView();
		if (callback1 != null) {
			callback1.reset(true);
		}

		PatternViewComponent callback = this.state.getPatternView();
		if (callback != null) {
			callback.clearPattern();
			callback.pattern.clear();
		}
	}

	public void clearInput() {
		PinCodeView pinCodeView = this.state.getPinView();
		if (pinCodeView != null) {
			pinCodeView.reset(false);
		}

		// Only the drawn cells are cleared. The pattern view's stored first drawing is kept, so a
		// pending confirmation step stays pending.
		PatternLockView patternView = this.state.getPatternView();
		if (patternView != null) {
			patternView.clearPattern();
		}
	}

	public static final class State {

		/**
		 * Views keyed by id: 4 is the pattern view, 8 the pin keypad, 16 the pin indicator, and 1
		 * and 2 the tip text views. A typed getter returns null when the view under its id has
		 * another type.
		 */
		public final SparseArray<View> views = new SparseArray<>( 4);
		/**
		 * Components keyed 1 for the pattern and 2 for the pin input. The same key is passed
		 * through every callback.
		 */
		public final SparseArray<GestureComponent> components = new SparseArray<>( 4);
		public boolean shuffleOrder = false;

		public boolean stealthMode = false;
		public int[] defaultPattern = null;
		public int attemptLimit = 100;
		public AdListener callback;

		public AdError mode;

		/**
		 * Components are destroyed before views, and only views that implement Destroyable are
		 * notified.
		 */
		public void destroyComponents() {
			Destroyable destroyable;
			if(components.size() > 0) {
				for(int i = 0; i < components.size(); i++) {
					GestureComponent component = components.valueAt(i);
					if(component != null) component.onDestroy();
				}
			}

			if(views.size() > 0) {
				for(int k = 0; k < views.size(); k++) {
					View view = views.valueAt(k);
					if(view instanceof Destroyable) {
						destroyable = (Destroyable) view;
						destroyable.onDestroy();
					}
				}
			}
		}

		public PatternViewComponent getPatternView() {
			View view = this.views.get(4);
			return view instanceof PatternViewComponent ? (PatternViewComponent) view : null;
		}

		public PinNumberIndicatorView getPinNumberIndicator() {
			View view = this.views.get(16);
			return view instanceof PinNumberIndicatorView ? (PinNumberIndicatorView) view : null;
		}

		public PinCodeView getPinView() {
			View view = this.views.get(8);
			return view instanceof PinCodeView ? (PinCodeView) view : null;
		}

		public GestureChangeTextView getTextView(int id) {
			View view = this.views.get(id);
			return view instanceof GestureChangeTextView ? (GestureChangeTextView) view : null;
		}

		public boolean isUnlockMode() {
			return AdError.UNLOCK == this.mode;
		}

		/** Shows the step's text (GestureChangeTextView.NORMAL ...) on the tip views 1 and 2. */
		public void showTexts(int step) {
			for (int id = 1; id <= 2; id++) {
				GestureChangeTextView textView = getTextView(id);
				if (textView != null) {
					textView.showText(step);
				}
			}
		}
	}

	public static class LaunchOptions {}

	public static class Builder {
		public boolean usesDefaultPattern = true;
		public boolean usesDefaultIndicator = true;
		public final State state = new State();

		/**
		 * Clearing usesDefaultPattern keeps build() from replacing this component under key 1.
		 */
		public Builder setPatternComponent(GestureComponent component) {
			this.usesDefaultPattern = false;
			// A custom pattern component with no explicit mode gets LOCK, the same mode build()
			// would pick.
			if(state.mode == null) {
				state.mode = AdError.LOCK;
			}
			state.components.put(1, component);

			return this;
		}

		public Builder addView(int id, View view) {
			// Plain text views are ignored; only GestureChangeTextView is registered
			if (view instanceof TextView && !(view instanceof GestureChangeTextView)) {
				return this;
			}

			// A later view with the same id replaces the earlier one.
			state.views.put(id, view);
			return this;
		}

		public GestureViewManager build() {
			if(state.mode == null)
				state.mode = AdError.LOCK;

			if(usesDefaultPattern)
				state.components.put(1, new DefaultPatternComponent());
			// Nothing in this Builder clears usesDefaultIndicator, so build() always stores a
			// DefaultPinComponent under key 2.
			if(usesDefaultIndicator)
				state.components.put(2, new DefaultPinComponent());

			return new GestureViewManager(Builder.this, null);
		}

		public Builder setCallback(AdListener callback) {
			state.callback = callback;
			return this;
		}
	}
}
