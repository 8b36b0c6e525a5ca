/*
 * Evaluates a planar cubic Bezier curve from four control points, giving positions from Bernstein
 * weights and unit tangents from the derivative polynomial. Splitting at a parameter uses repeated
 * linear interpolation to build two cubic halves that meet on the curve, and length is estimated
 * by CurveHelper with 10.
 */
package ru.fenrador.math.curve.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.interpolation.float64.InterpolationDouble
import ru.fenrador.math.vector.float64.Vector2d
import kotlin.math.pow

@Serializable
data class BezierCubic2d(val p0: Vector2d, val p1: Vector2d, val p2: Vector2d, val p3: Vector2d) : LazyCurve2d() {

    override fun getPosition(t: Double): Vector2d {
        // The four weights always sum to 1; at t = 0.5 they are 0.125, 0.375, 0.375, 0.125.
        val s = 1 - t

        val k0 = s.pow(3)
        val k1 = (3 * t * s.pow(2))
        val k2 = (3 * t.pow(2) * s)
        val k3 = t.pow(3)

        return Vector2d(
            p0.x * k0 + p1.x * k1 + p2.x * k2 + p3.x * k3,
            p0.y * k0 + p1.y * k1 + p2.y * k2 + p3.y * k3
        )
    }

    override fun length(): Double {
        return CurveHelper.calculateLength(this, 10)
    }

    fun translate(offset: Vector2d) = BezierCubic2d(p0 + offset, p1 + offset, p2 + offset, p3 + offset)

    override fun divide(t: Double): Pair<BezierCubic2d, BezierCubic2d> {
        // H blends the two inner control points; each further interpolation uses the same t.
        val H = InterpolationDouble.vector2(p1, p2, t)

        val L0 = this.p0
        val R3 = this.p3

        val L1 = InterpolationDouble.vector2(p0, p1, t)
        val L2 = InterpolationDouble.vector2(L1, H, t)
        val R2 = InterpolationDouble.vector2(p2, p3, t)
        val R1 = InterpolationDouble.vector2(H, R2, t)

        // R0 is the curve point at t and serves as both the left half's end and the right half's
        // start.
        val R0 = InterpolationDouble.vector2(L2, R1, t)
        val L3 = R0

        return Pair(BezierCubic2d(L0, L1, L2, L3), BezierCubic2d(R0, R1, R2, R3))
    }

    companion object {

        fun byDirection(start: Vector2d, startDirection: Vector2d, finish: Vector2d, finishDirection: Vector2d): BezierCubic2d {
            // The finish direction is subtracted, so it points along the travel into finish.
            return BezierCubic2d(start, start + startDirection, finish - finishDirection, finish)
        }
    }

    override fun getTangent(t: Double): Vector2d {
        return Vector2d(
            bezierTangent(t, p0.x, p1.x, p2.x, p3.x),
            bezierTangent(t, p0.y, p1.y, p2.y, p3.y)
        ).normalize()
    }

    private fun bezierTangent(t: Double, a: Double, b: Double, c: Double, d: Double): Double {
        // C1, C2 and C3 are the expanded cubic's coefficients; the result is its derivative
        // 3·C1·t² + 2·C2·t + C3.
        val C1 = d - 3.0 * c + 3.0 * b - a
        val C2 = 3.0 * c - 6.0 * b + 3.0 * a
        val C3 = 3.0 * b - 3.0 * a
        return 3.0 * C1 * t * t + 2.0 * C2 * t + C3
    }
}
