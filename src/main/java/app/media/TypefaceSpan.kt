package app.media

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/** A [MetricAffectingSpan] that applies the given [Typeface] to a run of text. */
class TypefaceSpan(@JvmField val typeface: Typeface) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) { paint.typeface = typeface }
    /**
     * Measurement gets the same typeface as drawing, so measured widths match the drawn text.
     */
    override fun updateMeasureState(paint: TextPaint) { paint.typeface = typeface }
}
