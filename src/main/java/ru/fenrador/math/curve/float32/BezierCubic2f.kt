/*
 * Models an immutable, serializable 2D cubic Bezier curve from four control points. Positions come
 * from Bernstein weights, and tangents come from the per-axis derivative, normalized. Dividing and
 * translating build new curves rather than changing this one. The byDirection factory derives the
 * two inner controls from the endpoint directions.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.vector.float32.Vector2f
import kotlin.math.pow

@Serializable
data class BezierCubic2f(val p0: Vector2f, val p1: Vector2f, val p2: Vector2f, val p3: Vector2f) : ParametricCurve2f {
    /**
     * The four weights always sum to 1; at t=0.5 they are 0.125, 0.375, 0.375 and 0.125.
     */
    override fun getPosition(t: Float): Vector2f {
        val s = 1 - t
        val k0 = (s).pow(3f)
        val k1 = 3f * t * (s).pow(2f)
        val k2 = 3f * (t).pow(2f) * s
        val k3 = (t).pow(3f)
        return Vector2f(
            p0.x * k0 + p1.x * k1 + p2.x * k2 + p3.x * k3, p0.y * k0 + p1.y * k1 + p2.y * k2 + p3.y * k3
        )
    }

    override fun length(): Float {
        return CurveHelper.calculateLength(this, 10)
    }

    fun translate(offset: Vector2f): BezierCubic2f {
        return BezierCubic2f(p0 + offset, p1 + offset, p2 + offset, p3 + offset)
    }

    /**
     *  @return two segments
     */
    override fun divide(t: Float): Pair<BezierCubic2f, BezierCubic2f> {
        // H blends the two inner controls; L2 and R1 then mix it with the outer blends, and R0 is
        // built from those and reused as L3, so both halves meet at one point.
        val H = InterpolationFloat.vector2(p1, p2, t)
        val L0 = p0
        val R3 = p3
        val L1 = InterpolationFloat.vector2(p0, p1, t)
        val L2 = InterpolationFloat.vector2(L1, H, t)
        val R2 = InterpolationFloat.vector2(p2, p3, t)
        val R1 = InterpolationFloat.vector2(H, R2, t)
        val R0 = InterpolationFloat.vector2(L2, R1, t)
        val L3 = R0

        return Pair(
            BezierCubic2f(L0, L1, L2, L3), BezierCubic2f(R0, R1, R2, R3)
        )
    }

    override fun getTangent(t: Float): Vector2f {
        return Vector2f(bezierTangent(t, p0.x, p1.x, p2.x, p3.x), bezierTangent(t, p0.y, p1.y, p2.y, p3.y)).normalize()
    }

    private fun bezierTangent(t: Float, a: Float, b: Float, c: Float, d: Float): Float {
        val C1 = (d - 3.0f * c + 3.0f * b - a)
        val C2 = (3.0f * c - 6.0f * b + 3.0f * a)
        val C3 = (3.0f * b - 3.0f * a)

        // This is the derivative of C1·t³ + C2·t² + C3·t + a; at t=0 it reduces to 3(b - a).
        return 3.0f * C1 * t * t + 2.0f * C2 * t + C3
    }

    companion object {
        /**
         *  [s]        [e]
         * <--[startDirection]   <--[finishDirection]
         */
        fun byDirection(
            start: Vector2f, startDirection: Vector2f, finish: Vector2f, finishDirection: Vector2f
        ): BezierCubic2f {
            // The curve leaves start with derivative 3·startDirection and reaches finish with
            // derivative 3·finishDirection.
            return BezierCubic2f(
                start, start + startDirection, finish - finishDirection, finish
            )
        }
    }

}
