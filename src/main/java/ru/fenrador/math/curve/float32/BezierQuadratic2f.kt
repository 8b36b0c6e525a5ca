/*
 * Quadratic Bézier curve on three control points: getPosition blends them with Bernstein weights,
 * length delegates to CurveHelper.calculateLength, and divide returns two quadratic pieces.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.vector.float32.Vector2f
import kotlin.math.pow

@Serializable
data class BezierQuadratic2f(val p0: Vector2f, val p1: Vector2f, val p2: Vector2f) : ParametricCurve2f {

    override fun getPosition(t: Float): Vector2f {
        // The three weights always sum to 1; at t = 0.5 they are 0.25, 0.5, 0.25.
        val s = 1 - t

        val k0 = s.pow(2)
        val k1 = 2 * s * t
        val k2 = t.pow(2)

        return Vector2f(
            p0.x * k0 + p1.x * k1 + p2.x * k2,
            p0.y * k0 + p1.y * k1 + p2.y * k2,
        )
    }

    override fun length(): Float {
        return CurveHelper.calculateLength(this, 10)
    }

    // De Casteljau subdivision at parameter t
    override fun divide(t: Float): Pair<BezierQuadratic2f, BezierQuadratic2f> {
        val AB = InterpolationFloat.vector2(p0, p1, t)
        val BC = InterpolationFloat.vector2(p1, p2, t)
        // H comes from interpolating the two edge points; it ends the first half and starts the
        // second.
        val H = InterpolationFloat.vector2(AB, BC, t)

        return Pair(
            BezierQuadratic2f(p0, AB, H),
            BezierQuadratic2f(H, BC, p2),
        )
    }
}
