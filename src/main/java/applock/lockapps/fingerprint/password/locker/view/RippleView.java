/*
 * Draws a growing filled circle behind the contents of a FrameLayout or RelativeLayout, plays it
 * three times, then removes itself. addRipple puts a new RippleView under the host's other
 * children and calls setAnimator. setAnimator grows radius from 0 to half the host width in 400 ms
 * and redraws on every frame. When a pass ends, the radius goes back to 0 and RippleRedrawTask is
 * posted to start the next pass one second later, until rippleCount reaches 3. Listeners and the
 * task reach the view only through weak references, and the task does nothing once the view is
 * detached.
 */
package applock.lockapps.fingerprint.password.locker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

public class RippleView extends View {
	public static final int DEFAULT_VALUE = 0;

	/**
	 * Posted with a one-second delay after each pass to start the next one; set to null after the
	 * third pass and on detach.
	 */
	public RippleRedrawTask animationTask;
	/**
	 * Painted behind the circle through setBackgroundColor in addRipple.
	 */
	public int backgroundColor = Color.parseColor("#222638");

	public int bgAlpha;
	public int diameter;
	public int height;

	public float radius;
	/**
	 * Read only in the constructor, where it is copied into paint; assigning it later does not
	 * change the drawn circle.
	 */
	public int rippleColor = Color.parseColor("#4Dedd285");

	/**
	 * Number of passes started; setAnimator adds one, and it goes back to 0 after the third pass
	 * or on detach.
	 */
	public int rippleCount;
	/**
	 * Tracks window attachment so RippleRedrawTask never starts a pass on a detached view.
	 */
	public boolean attached = false;

	public Paint paint;
	public int width;

	public RippleView(Context context) {
		super(context);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setColor(rippleColor);
	}

	public static void addRipple(View view) {
		ViewGroup.MarginLayoutParams layoutParams;

		int width = view.getWidth();
		int height = view.getHeight();
		// Only these two host types are handled because the matching LayoutParams class must be
		// built; any other view gets no ripple. If the host has not been laid out yet, width and
		// height are 0 and the circle never grows past radius 0.
		if (view instanceof FrameLayout) {
			layoutParams = new FrameLayout.LayoutParams(width, height);
		} else {
			if (!(view instanceof RelativeLayout)) {
				return;
			}
			layoutParams = new RelativeLayout.LayoutParams(width, height);
		}
		ViewGroup parent = (ViewGroup) view;

		int childCount = parent.getChildCount();
		int i = 0;
		// Removes at most one existing RippleView, stopping at the first match, so repeated calls
		// restart the effect instead of stacking views.
		while (i < childCount) {
			View child = parent.getChildAt(i);
			if (!(child instanceof RippleView)) {
				i++;
			} else {
				parent.removeView(child);
				break;
			}
		}

		RippleView rippleView = new RippleView(view.getContext());
		rippleView.setClickable(true);
		// The diameter comes from the host width only: for a 300 x 120 host the circle grows to
		// radius 150, wider than the host is tall, and is clipped at the view edges.
		rippleView.diameter = view.getWidth();
		rippleView.animationTask = new RippleRedrawTask(rippleView);
		rippleView.setBackgroundColor(rippleView.backgroundColor);
		// Index 0 keeps the ripple under the host's other children, and setClickable(true) makes
		// it take any taps that reach it.
		parent.addView(rippleView, 0, layoutParams);
		setAnimator(rippleView);
	}

	private static void setAnimator(RippleView rippleView) {
		WeakReference<RippleView> view = new WeakReference<>(rippleView);
		// Counted when a pass starts, so the third pass ends with rippleCount at 3 and triggers
		// removal.
		rippleView.rippleCount = rippleView.rippleCount + 1;

		// ObjectAnimator drives the radius property through setRadius; diameter / 2 is integer
		// division, so a 301-pixel diameter gives a final radius of 150.
		ObjectAnimator animator =
				ObjectAnimator.ofFloat(rippleView, "radius", new float[]{0.0F, rippleView.diameter / 2})
						.setDuration(400L);
		animator.setInterpolator(new LinearInterpolator());

		class RippleInvalidateListener implements ValueAnimator.AnimatorUpdateListener {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				RippleView target = view.get();
				if (target == null) {
					return;
				}
				target.postInvalidate();
			}
		}
		animator.addUpdateListener(new RippleInvalidateListener());

		class RippleEndListener extends AnimatorListenerAdapter {
			@Override
			public void onAnimationEnd(Animator animator) {
				RippleView target = view.get();
				if (target == null) {
					return;
				}
				// The next task is queued before the limit check, so on the third pass
				// removeCallbacks cancels it again; removeView then detaches the view, and
				// onDetachedFromWindow clears its state.
				target.setRadius((float) DEFAULT_VALUE);
				target.postInvalidate();
				target.postDelayed(target.animationTask, 1000L);
				// after three ripples the view stops and removes itself
				if (target.rippleCount >= 3 && target.animationTask != null) {
					target.removeCallbacks(target.animationTask);
					target.animationTask = null;
					target.rippleCount = 0;
					ViewParent viewParent = target.getParent();
					if (viewParent instanceof ViewGroup) {
						((ViewGroup) viewParent).removeView(target);
					}
				}
			}

			@Override
			public void onAnimationStart(Animator animator) {
				if (view.get() == null) {
					return;
				}
			}
		}
		animator.addListener(new RippleEndListener());
		animator.start();
	}

	public int getBgAlpha() {
		return bgAlpha;
	}

	public float getRadius() {
		return radius;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing attached and animationTask stops a RippleRedrawTask that is still waiting from
		// starting another pass after the view leaves the window.
		attached = false;
		rippleCount = 0;
		diameter = 0;
		animationTask = null;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The circle is centred using the width and height cached in onSizeChanged.
		canvas.drawCircle(width / 2, height / 2, radius, paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		widthMeasureSpec = MeasureSpec.getSize(widthMeasureSpec);
		int width = widthMeasureSpec;
		// AT_MOST falls back to the full screen width and a height of 50 dp. EXACTLY and
		// UNSPECIFIED use the spec size, which for the fixed LayoutParams from addRipple is the
		// host's size.
		if (widthMode == MeasureSpec.AT_MOST) {
			width = getResources().getDisplayMetrics().widthPixels;
		}
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		heightMeasureSpec = MeasureSpec.getSize(heightMeasureSpec);
		int finalHeight = heightMeasureSpec;
		if (heightMode == MeasureSpec.AT_MOST) {
			finalHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50.0f, getResources().getDisplayMetrics());
		}
		setMeasuredDimension(width, finalHeight);
	}

	@Override
	public void onSizeChanged(int width, int height, int changeWidth, int changeHeight) {
		super.onSizeChanged(width, height, changeWidth, changeHeight);
		this.height = getHeight();
		this.width = getWidth();
	}

	public void setBgAlpha(int alpha) {
		bgAlpha = alpha;
	}

	public void setRadius(float rad) {
		radius = rad;
	}

	public static class RippleRedrawTask implements Runnable {
		public final WeakReference<RippleView> viewRef;

		public RippleRedrawTask(RippleView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void run() {
			RippleView view = viewRef.get();
			if (view != null && view.attached) {
				setAnimator(view);
			}
		}
	}
}
