/*
 * Maps captured keys to projections. Other keys give null. A star projection becomes an
 * out-variance projection of its type, and any other projection passes through unchanged.
 */
package app.types

import app.collections.ArgumentProjection
import app.collections.ArgumentSubstitution
import app.collections.FixedProjection
import app.collections.ItemInfo
import app.collections.ProjectionVariance
import app.typeutil.CapturedKey

class ProjectionSubstitutor : ArgumentSubstitution() {
    override fun projectionFor(key: ItemInfo): ArgumentProjection? {
        val captured = key as? CapturedKey ?: return null
        return if (captured.projection().isStar()) FixedProjection(ProjectionVariance.OUT_VARIANCE, captured.projection().type) else captured.projection()
    }
}
