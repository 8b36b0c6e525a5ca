/*
 * Circle around center at distance range, driven by t: getPosition turns t into the angle FPI2 *
 * t, divide splits the circle into two arcs, and getParameterByPoint maps a point's direction back
 * to t.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.vector.float32.Vector2f

@Serializable
data class Circle2f(val center: Vector2f, val range: Float) : ParametricCurve2f {
    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        return Pair(Arc2f.byRadian(center, 0f, FPI2 * t, range), Arc2f.byRadian(center, FPI2 * t, FPI2 * (1f - t), range))
    }

    override fun getPosition(t: Float): Vector2f {
        val angle = FPI2 * t
        return center.plus(PolarCoordinateFloat.byRadian(range, angle).toDecart())
    }

    override fun length(): Float {
        return range * FPI2
    }

    /**
     * Divides the direction's angle by FPI2, reversing getPosition's angle = FPI2 * t.
     */
    fun getParameterByPoint(point: Vector2f): Float {
        val angle = RadianFloat.byDirection(point - center)
        return angle.value / FPI2
    }
}
