/*
 * Converts a rectangle and an int into a T, and maps points.
 */
package app.geometry;

import android.graphics.PointF;
import android.graphics.RectF;

public interface PointConverter<T> {
    T convert(RectF rectf, int i);

    PointF mapPoint(PointF pointf);
}
