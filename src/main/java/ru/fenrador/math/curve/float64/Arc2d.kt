/*
 * Represents a circular arc as a center, a start angle, a signed sweep and a radius, and works out
 * both endpoints once at construction. The companion factory finds the center from a start point,
 * a start tangent and an end point, then picks the sweep sign from which side of the tangent the
 * end lies on. The traversal methods map t linearly from startAngle (t = 0) to finishAngle (t =
 * 1), and the sign of deltaAngle sets the direction. Every operation returns a new arc rather than
 * changing this one.
 */
package ru.fenrador.math.curve.float64

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sign
import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.HPI
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.PI2
import ru.fenrador.math.geometry.PointAroundRay
import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.polar.float64.PolarCoordinateDouble
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.rotateCW
import ru.fenrador.math.vector.float64.Vector2d

/**
 * Circular arc around `center` with radius `range`, starting at `startAngle`
 * and spanning the signed angle `deltaAngle`.
 */
@Serializable
data class Arc2d(
    val center :  Vector2d,
    val startAngle : RadianDouble,
    val deltaAngle : RadianDouble,
    val range : Double
) : Curve2d {

    /**
     * Not normalized, so it can fall outside one turn, for example 3.0 + 1.0 = 4.0.
     */
    val finishAngle = startAngle + deltaAngle

    override val start = center + PolarCoordinateDouble(range, startAngle).toDecart()
    override val finish = center + PolarCoordinateDouble(range, finishAngle).toDecart()

    companion object {

        /*
            @return arc from start to finish (with interior angle equal to two times tangent angle)
         */
        fun byTangent(start: Vector2d, startTangent: Vector2d, finish: Vector2d): Arc2d {
            // The work is done relative to start: the center lies on the normal to the tangent
            // through the origin and on the chord's perpendicular bisector through p1. When the
            // tangent is parallel to the chord, the lines never meet and an exception is thrown.
            val startLine = startTangent.rotateCCW()
            val endLine = (finish - start).rotateCW()
            val p1 = (finish - start) / 2.0
            val centerOffset = Intersection2Double.getLineWithLine(
                Line(Vector2d.ZERO, startLine),
                Line(p1, p1 + endLine)
            ) ?: throw Exception("Invalid center")
            val center = start + centerOffset

            var alpha0 = RadianDouble.byDirection(start - center).value
            var alpha1 = RadianDouble.byDirection(finish - center).value
            val radius = center.distTo(start)

            // The side of the tangent ray that finish lies on fixes the sweep sign. Shifting
            // alpha1 by a full turn keeps |delta| below 2π; for example, with LEFT, alpha0 = 3.0
            // and alpha1 = -3.0 becomes 3.28, giving delta 0.28.
            val pad = Geometry2Double.getPointAroundRay(Vector2d.ZERO, startTangent, finish - start, 0.0)
            if (pad == PointAroundRay.LEFT) {
                if (alpha1 < alpha0) {
                    alpha1 += PI2
                }
            } else {
                if (alpha1 > alpha0) {
                    alpha1 -= PI2
                }
            }

            val delta = alpha1 - alpha0
            return Arc2d(center, RadianDouble(alpha0), RadianDouble(delta), radius)
        }
    }

    override fun invert(): Arc2d {
        // Traces the same points in reverse by starting at the old finish with the sweep negated.
        return Arc2d(center, finishAngle, -deltaAngle, range)
    }


    /**
     * Moves the offset into the sweep's own half-turn range and then compares it with deltaAngle.
     * For example, start 0, delta 1.0 and angle -0.5 give 5.78, so the result is false.
     */
    fun isAngleInside(angle: RadianDouble): Boolean {
        val offset = angle - startAngle
        val control = offset.normalize().value

        return if (deltaAngle.value >= 0.0) {
            val control2 = control + (if (control < 0.0) PI2 else 0.0)
            control2 >= 0 && control2 <= deltaAngle.value
        } else {
            val control2 = control - (if (control > 0.0) PI2 else 0.0)
            control2 >= deltaAngle.value && control2 <= 0
        }
    }

    override fun grow(startOffset: Double, finishOffset: Double): Curve2d {
        // Offsets are arc lengths: dividing by the radius gives radians, and the sign makes
        // positive offsets lengthen the arc. For example, range 2 and startOffset 1 move the start
        // back 0.5 rad. A zero sweep has sign 0 and so never grows.
        val changeStartAngle = RadianDouble(startOffset / range * deltaAngle.value.sign)
        val changeFinishAngle = RadianDouble(finishOffset / range * deltaAngle.value.sign)
        return Arc2d(
            center,
            startAngle - changeStartAngle,
            deltaAngle + (changeStartAngle + changeFinishAngle),
            range
        )
    }

    /**
     * Returns the t whose angle points at position. The result is not clamped, so points beyond
     * the finish give t > 1.
     */
    override fun getProjection(position: Vector2d): Double {
        val directAngle = RadianDouble.byDirection(position - center)

        val offset = directAngle - startAngle
        var control = offset.normalize().value

        return if (deltaAngle.value >= 0.0) {
            if (control < 0.0) control += PI2
            control / deltaAngle.value
        } else {
            if (control > 0.0) control -= PI2
            control / deltaAngle.value
        }
    }

    override fun divide(t: Double): Pair<Curve2d, Curve2d> {
        // The second piece begins exactly where the first ends, so together they cover the
        // original sweep.
        val deltaAngleFirst = linearInterpolate(0.0, deltaAngle.value, t)
        val deltaAngleLast = deltaAngle.value - deltaAngleFirst

        return Pair(
            Arc2d(center, startAngle, RadianDouble(deltaAngleFirst), range),
            Arc2d(center, startAngle + RadianDouble(deltaAngleFirst), RadianDouble(deltaAngleLast), range)
        )
    }

    fun getAngle(t: Double): RadianDouble {
        // Because t is linear in angle, equal steps of t cover equal arc lengths, and t outside
        // 0..1 extrapolates past the ends.
        return RadianDouble(linearInterpolate(startAngle.value, finishAngle.value, t))
    }

    override fun getPosition(t: Double): Vector2d {
        val angle = getAngle(t)
        return center + PolarCoordinateDouble(range, angle).toDecart()
    }

    override fun getTangent(t: Double): Vector2d {
        // Turns the radius direction 90° toward the direction of travel. A zero sweep takes the
        // -HPI branch.
        val delta = if (deltaAngle.value > 0.0) HPI else -HPI
        return PolarCoordinateDouble(1.0, getAngle(t) + RadianDouble(delta)).toDecart()
    }

    override fun getNormal(t: Double): Vector2d {
        // In both branches the result equals the tangent turned +90°; for a positive sweep it
        // points at the center.
        val delta = if (deltaAngle.value > 0.0) -PI else 0.0
        return PolarCoordinateDouble(1.0, getAngle(t) + RadianDouble(delta)).toDecart()
    }

    override fun length(): Double {
        // Uses the absolute sweep, so range 2 with delta -π gives 2π.
        return range * abs(deltaAngle.value)

    }

}
