/*
 * Pairs a rectangle with an int order so that sorting puts the highest order first; expandTo grows
 * a given rect to include a point.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public class PrioritizedBounds implements Comparable {

	public final RectF bounds;
	public final int order;

	public PrioritizedBounds(RectF bounds, int order) {
		this.bounds = bounds;
		this.order = order;
	}

	/**
	 * Mutates rect in place; e.g. left 5 with point x 2 gives left 2.
	 */
	public final void expandTo(RectF rect, PointF pointF) {
		rect.left = Math.min(rect.left, pointF.x);
		rect.top = Math.min(rect.top, pointF.y);
		rect.right = Math.max(rect.right, pointF.x);
		rect.bottom = Math.max(rect.bottom, pointF.y);
	}

	// sorts by descending order
	@Override
	public int compareTo(Object o) {
		PrioritizedBounds other = (PrioritizedBounds) o;
		Integer thisInt = Integer.valueOf(this.order);
		Integer otherInt = Integer.valueOf(other.order);
		return -thisInt.compareTo(otherInt);
	}

}
