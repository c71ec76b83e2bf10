/*
 * Implements a PIN keypad view. onFinishInflate builds one styled key per configured label and
 * wires every key to a shared listener, while handleKeyInput edits the typed digits held in sb and
 * mirrors the count on the indicator. Once the entry reaches pinCodeLimit outside NORMAL mode, a
 * first entry is saved and cleared via ResetPinTask. A later full entry is compared with the saved
 * or manager-stored password: a match posts SubmitPinTask and a mismatch reports onPatternFailed
 * to the manager. MainHandler delivers key strings on the main looper, and onDestroy drops its
 * pending messages.
 */
package app.pincode;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvelor.gesture.core.GestureViewManager;
import com.talvelor.gesture.view.pincode.PinNumberIndicatorView;

import def.callback.AdListener;
import app.callback.GestureCallback;
import app.listener.PinKeyListener;
import def.error.AdError;
import app.util.AndroidVersion;

public class PinCodeView extends ui.pincode.PinCodeView implements Destroyable {

	/**
	 * Delay in milliseconds before ResetPinTask or SubmitPinTask runs after the PIN reaches
	 * pinCodeLimit.
	 */
	public int unlockDelayMs = 10;
	public int defaultLimit = 1024;
	/**
	 * Bound to the main looper so handleMessage, and thus handleKeyInput, runs on the UI thread;
	 * msg.obj must be the key String, and an empty one means delete.
	 */
	public final MainHandler mainHandler = new MainHandler(Looper.getMainLooper());
	/**
	 * Digits typed so far; never longer than pinCodeLimit, because handleKeyInput only appends
	 * below it.
	 */
	public final StringBuilder sb = new StringBuilder();
	/**
	 * First full entry kept outside unlock mode, to be confirmed by the next entry; a hard reset
	 * clears it.
	 */
	public String savedPassword;
	
	public AdError mode;
	public final PinKeyListener clickListener = new NoLongClickListener();
	public GestureCallback manager;
	public PinNumberIndicatorView indicator;

	public PinCodeView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public PinCodeView(Context ctx, AttributeSet attrs, int defStyleAttr) {
		super(ctx, attrs, defStyleAttr);
	}

	/**
	 * hard also forgets savedPassword; with no indicator or nothing typed, it returns before
	 * clearing the digits or the indicator's error state.
	 */
	public void reset(boolean hard) {
		if (hard) {
			savedPassword = null;
		}

		if (indicator == null || sb.length() <= 0) return;

		if (sb.length() > 0) {
			sb.delete(0, sb.length());
		}

		indicator.errorShown = false;
		indicator.paint.setColor(indicator.normalColor);
		// -1 shows no digits filled.
		indicator.setCurrentIndex(-1);
	}

	@Override
	public void onDestroy() {
		// Passing null removes every pending message and callback on mainHandler.
		mainHandler.removeCallbacksAndMessages(null);
	}

	public void setCurrentMode(AdError me) {
		this.mode = me;
	}

	public void setIndicator(PinNumberIndicatorView progressView) {
		indicator = progressView;
	}

	@Override
	public String toString() {
		return sb.toString();
	}

	public final boolean isUnlockMode() {
		return AdError.UNLOCK == mode;
	}

	public String getPassword() {
		// An empty string means there is nothing to compare, so handleKeyInput neither submits nor
		// fails.
		if (manager == null || !isUnlockMode()) {
			return "";
		}
		return ((GestureViewManager) manager).getStoredPassword();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		PinKeyListener listener = clickListener;
		for (int i = 0; i < ((ShapeBackgroundFactory) backgroundFactory).style.labels.length; ++i) {
			ShapeBackgroundFactory factory = (ShapeBackgroundFactory) backgroundFactory;
			StyleAttributes style = factory.style;
			AppCompatTextView btn = null;
			if (factory.context != null && style != null) {
				AppCompatTextView key = new AppCompatTextView(factory.context, null);
				String label = style.labels[i];
				// a "null" label leaves an empty slot without a key
				if (!"null".equalsIgnoreCase(label)) {
					if ("del".equalsIgnoreCase(label)) {
						Drawable icon = style.pressedDrawable;
						if (icon != null) {
							int keySize = style.iconSize;
							// the delete icon is scaled relative to the key size
							int iconSize;
							if (keySize > 0) {
								// e.g. iconSize 90 gives (int) 50.04 = 50, a 50 px square icon.
								iconSize = (int) (keySize * 0.556);
							} else {
								iconSize = 0;
							}
							Drawable drawable;
							if (iconSize > 0) {
								drawable = AndroidVersion.resize(icon, iconSize, iconSize);
							} else {
								drawable = AndroidVersion.resize(icon, 0, 0);
							}
							if (drawable != null) {
								key.setCompoundDrawables(drawable, null, null, null);
							}
						}
					} else {
						key.setText(label);
					}
					key.setGravity(Gravity.CENTER);
					key.setIncludeFontPadding(false);
					int textAppearance = style.styleId;
					if (textAppearance != 0) {
						key.setTextAppearance(textAppearance);
					}
					if (style.highlightColor != 0) {
						// State lists take the first matching entry: unpressed keeps the current
						// text colour, pressed uses highlightColor.
						key.setTextColor(new ColorStateList(new int[][]{{-android.R.attr.state_pressed},
								{android.R.attr.state_pressed}}, new int[]{key.getCurrentTextColor(), style.highlightColor}));
					}
					Drawable background = style.normalDrawable;
					if (background == null) {
						int keyColor = style.iconColor;
						if (keyColor != 0) {
							// Without an explicit background, a shape filled with iconColor is
							// used; with neither, the key has no base background.
							background = factory.createShape(keyColor, 0);
						}
					}
					int pressedColor = style.pressedColor;
					if (pressedColor != 0) {
						// Effect 1 wraps the background in a ripple of pressedColor with no mask;
						// otherwise a pressed shape, rounded by style.textSize, is combined with
						// the normal background.
						if (style.pressedEffect == 1) {
							background = new RippleDrawable(ColorStateList.valueOf(style.pressedColor), background, null);
						} else {
							GradientDrawable pressed = factory.createShape(pressedColor, style.disabledColor);
							float cornerRadius = style.textSize;
							if (cornerRadius > 0.0F) {
								pressed.setCornerRadius(cornerRadius);
							}
							background = createPressedDrawable(pressed, background);
						}
					}
					key.setBackground(background);
					btn = key;
				}
			}
			// A skipped slot adds no view, so later keys sit one child index lower. E.g. labels
			// 1–9, null, 0, del: null at i=9 sets indentFromIndex to 9, and the textless del key
			// at i=11 gets iconViewIndex 10, its real child index.
			if (btn == null) {
				indentFromIndex = i;
			} else {
				if (TextUtils.isEmpty(btn.getText().toString())) {
					if (indentFromIndex >= 0) {
						iconViewIndex = (i - 1);
					} else {
						iconViewIndex = i;
					}
				}
				// Every key shares one listener; its long click returns false, so long presses are
				// not consumed.
				btn.setOnClickListener(listener);
				btn.setOnLongClickListener(listener);
				addView(btn);
			}
		}
	}

	public StringBuilder getTextContainer() {
		return sb;
	}

	public class NoLongClickListener extends PinKeyListener {
		@Override
		public boolean onLongClick(View v) {
			return false;
		}
	}

	public static void handleKeyInput(PinCodeView code, String key) {
		int len = code.getTextContainer().length();
		// An empty key acts as delete: it removes the last digit if there is one, and in unlock
		// mode it reports the new length to the state callback even when nothing was removed.
		if (TextUtils.isEmpty(key)) {
			if (len > 0) {
				code.getTextContainer().deleteCharAt(len - 1);
				if (code.indicator != null) {
					code.indicator.setCurrentIndex(code.getTextContainer().length());
				}
			}

			if (code.isUnlockMode() && code.manager != null) {
				AdListener listener = ((GestureViewManager) code.manager).state.callback;
				if (listener != null) {
					listener.onInputChanged(code.getTextContainer().length());
				}
			}

		} else if (len < code.pinCodeLimit) {
			code.getTextContainer().append(key);

			if (code.indicator != null) {
				code.indicator.setCurrentIndex(code.getTextContainer().length());
			}

			// NORMAL mode only collects digits; other modes check the PIN once it is full.
			if (AdError.NORMAL != code.mode) {
				if (code.getTextContainer().length() == code.pinCodeLimit) {
					// Setup step, e.g. limit 4: the first "1234" is saved and cleared after the
					// delay; a second "1234" matches savedPassword and submits, while "1243" calls
					// onPatternFailed.
					if (!code.isUnlockMode() && TextUtils.isEmpty(code.savedPassword)) {
						code.savedPassword = code.getTextContainer().toString();
						code.postDelayed(new ResetPinTask(code), code.unlockDelayMs);
						// Returning here skips comparing the entry with the value just saved.
						return;
					}

					String s;

					if (code.isUnlockMode()) {
						s = code.getPassword();
					} else {
						s = code.savedPassword;
					}

					if (!TextUtils.isEmpty(s)) {
						if (TextUtils.equals(s, code.getTextContainer().toString())) {
							code.postDelayed(new SubmitPinTask(code, s), code.unlockDelayMs);
						} else if (code.manager != null) {
							((GestureViewManager) code.manager).onPatternFailed(2, code.isUnlockMode());
						}
					}
				}
			}
		}
	}

	public class MainHandler extends Handler {

		public MainHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread for each message sent to mainHandler.
			PinCodeView.handleKeyInput(PinCodeView.this, (String) msg.obj);
		}

	}

}
