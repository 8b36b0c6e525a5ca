/*
 * Evaluates a smooth curve over 2D control points by blending a quadratic piece around the point
 * nearest t; divide returns Part views that remap t onto this curve rather than new points.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.misc.clamp
import kotlin.math.roundToInt

@Serializable
class Bezier2f(
    val points: List<Vector2f>
) : ParametricCurve2f {


    /**
     * Rejecting an empty list lets getPosition always read points[0].
     */
    init {
        if (points.isEmpty()) {
            throw Error("Curve must contains points")
        }
    }

    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        return Pair(Part(this, 0f, t), Part(this, t, 1f))
    }

    /**
     * The stretch of [source] between from and to, run over its own t in 0..1.
     */
    private class Part(val source: Bezier2f, val from: Float, val to: Float) : ParametricCurve2f {
        override fun getPosition(t: Float): Vector2f = source.getPosition(from + (to - from) * t)

        override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
            // Mapping the split into the source's range keeps nested Parts indexing the original
            // curve.
            val middle = from + (to - from) * t
            return Pair(Part(source, from, middle), Part(source, middle, to))
        }

        override fun length(): Float = CurveHelper.calculateLength(this, 10)
    }

    override fun getPosition(t: Float): Vector2f {
        val segments = points.size - 1

        if (segments == 0) {
            return points[0]
        }
        if (segments == 1) {
            return InterpolationFloat.vector2(points[0], points[1], t)
        }

        // With three points and t = 0.3, factor is 0.6, index rounds to 1 and fract is 0.1.
        val factor = segments * clamp(t, 0f, 1f)
        val index = factor.roundToInt()
        // fract spans 0..1 over half a segment on each side of index; at t = 0 or 1 it is 0.5,
        // which lands on the end point.
        val fract = factor - index + 0.5f

        val main = points[index]

        var last = points.getOrNull(index - 1)
        var next = points.getOrNull(index + 1)

        // Missing neighbours at the ends are mirrored through the nearest control point
        if (last == null) {
            // last is null only at index 0, where next exists because segments is at least 2.
            val dir = next!! - main
            last = main - dir
        }
        if (next == null) {
            val dir = last - main
            next = main - dir
        }
        // Quadratic piece from the midpoint before the nearest control point to the midpoint after it
        val a = (last + main) / 2f
        val b = main
        val c = (next + main) / 2f

        return BezierQuadratic2f(a, b, c).getPosition(fract)
    }

    override fun length(): Float {
        return CurveHelper.calculateLength(this, 10)
    }


}
