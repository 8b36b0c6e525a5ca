/*
 * Models a serializable quadratic Bézier curve from three control points. Positions are computed
 * by weighting the points, and splitting builds two smaller curves of the same type from
 * interpolated points.
 */
package ru.fenrador.math.curve.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.interpolation.float64.InterpolationDouble
import ru.fenrador.math.vector.float64.Vector2d
import kotlin.math.pow

@Serializable
data class BezierQuadratic2d(
    val p0: Vector2d,
    val p1: Vector2d,
    val p2: Vector2d,
) : LazyCurve2d() {

    /**
     * Weights sum to 1 for any t; e.g. t = 0.5 gives k0 = 0.25, k1 = 0.5, k2 = 0.25.
     */
    override fun getPosition(t: Double): Vector2d {
        val k0 = (1f - t).pow(2)
        val k1 = 2f * (1f - t) * t
        val k2 = t.pow(2)

        return Vector2d(
            p0.x * k0 + p1.x * k1 + p2.x * k2,
            p0.y * k0 + p1.y * k1 + p2.y * k2,
        )
    }

    override fun length(): Double {
        return CurveHelper.calculateLength(this, 10)
    }

    /**
     * Interpolates the control legs at t, then interpolates between those results to get H; H ends
     * the left half and starts the right.
     */
    override fun divide(t: Double): Pair<BezierQuadratic2d, BezierQuadratic2d> {
        val AB = InterpolationDouble.vector2(p0, p1, t)
        val BC = InterpolationDouble.vector2(p1, p2, t)

        val H = InterpolationDouble.vector2(AB, BC, t)

        return BezierQuadratic2d(p0, AB, H) to BezierQuadratic2d(H, BC, p2)
    }

}
