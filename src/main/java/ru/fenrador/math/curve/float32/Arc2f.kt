/*
 * Models a circular arc by center, radius `range`, start angle and signed sweep `deltaAngle`, and
 * serves it as a `ParametricCurve2f`. The parameter t maps linearly onto the angle from
 * `startAngle` to `finishAngle`, so position, tangent and normal all go through `getAngle`.
 * Containment and projection shift the normalized angle difference by a full turn so that its sign
 * matches the sweep. `byTangent` builds an arc from a start point, a start tangent and an end
 * point, and returns a straight `LineCurve2f` when no center can be found.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.geometry.FHPI
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.PointAroundRay
import ru.fenrador.math.geometry.float32.Geometry2Float
import ru.fenrador.math.geometry.float32.toLine2d
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.rotateCW
import ru.fenrador.math.vector.float32.Vector2f
import kotlin.math.abs
import kotlin.math.sign

@Serializable
data class Arc2f(
    val center: Vector2f, val startAngle: RadianFloat, val deltaAngle: RadianFloat, val range: Float
) : ParametricCurve2f {
    /**
     * The finish angle is not normalized: for example, a start of 3.0 and a sweep of 1.0 give 4.0.
     */
    val finishAngle = startAngle + deltaAngle

    override val start = center + PolarCoordinateFloat(range, startAngle).toDecart()

    override val finish = center + PolarCoordinateFloat(range, finishAngle).toDecart()

    override fun invert(): Arc2f {
        return Arc2f(center, finishAngle, -deltaAngle, range)
    }

    /**
     * Checks whether the angle lies in the sector swept from startAngle by deltaAngle (in its direction).
     */
    fun isAngleInside(angle: RadianFloat): Boolean {
        // If the normalized difference has the opposite sign to the sweep, a full turn is added or
        // subtracted below so that it can be compared directly with `deltaAngle`.
        var control = (angle - startAngle).normalize().value

        return if (deltaAngle.value >= 0) {
            if (control < 0) {
                control += FPI2
            }
            0.0f <= control && control <= deltaAngle.value
        } else {
            if (control > 0) {
                control -= FPI2
            }
            deltaAngle.value <= control && control <= 0.0f
        }
    }

    override fun grow(startOffset: Float, finishOffset: Float): ParametricCurve2f {
        // Dividing an arc-length offset by the radius turns it into an angle, and the sweep sign
        // makes positive offsets lengthen the arc. For example, with range 2 and a positive sweep,
        // a start offset of 1 moves the start back 0.5 rad and widens the sweep by 0.5. With a
        // zero sweep, `sign` is 0, so nothing changes.
        val changeStartAngle = startOffset / range * sign(deltaAngle.value)
        val changeFinishAngle = finishOffset / range * sign(deltaAngle.value)
        return Arc2f(center, startAngle - changeStartAngle, deltaAngle + (changeStartAngle + changeFinishAngle), range)
    }

    /**
     * Returns the fraction of the sweep reached by the point's direction. Points outside the sweep
     * give values above 1, and a zero sweep divides by zero.
     */
    override fun getProjection(position: Vector2f): Float {
        val angle = RadianFloat.byDirection(position - center)
        var control = (angle - startAngle).normalize().value

        return if (deltaAngle.value >= 0) {
            if (control < 0) {
                control += FPI2
            }
            control / deltaAngle.value
        } else {
            if (control > 0) {
                control -= FPI2
            }
            control / deltaAngle.value
        }
    }

    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        // The first part sweeps t times the total, and the second part starts where the first ends
        // with the remaining sweep.
        val deltaAngleFirst = linearInterpolatef(0.0f, deltaAngle.value, t)
        val deltaAngleLast = deltaAngle.value - deltaAngleFirst
        return Pair(
            Arc2f(center, startAngle, RadianFloat(deltaAngleFirst), range),
            Arc2f(center, startAngle + RadianFloat(deltaAngleFirst), RadianFloat(deltaAngleLast), range)
        )
    }

    fun getAngle(t: Float): RadianFloat {
        return RadianFloat(linearInterpolatef(startAngle.value, finishAngle.value, t))
    }

    override fun getPosition(t: Float): Vector2f {
        val angle = getAngle(t)
        return center + PolarCoordinateFloat(range, angle).toDecart()
    }

    override fun getTangent(t: Float): Vector2f {
        // The unit tangent sits a quarter turn from the radius direction, on the side of the
        // sweep. A zero sweep takes the negative branch.
        val delta = if (deltaAngle.value > 0) FHPI else -FHPI
        return PolarCoordinateFloat(1.0f, getAngle(t) + delta).toDecart()
    }

    override fun getNormal(t: Float): Vector2f {
        // For a positive sweep the normal points from the curve toward the center; otherwise it
        // points along the radius, away from the center.
        val delta = if (deltaAngle.value > 0) -FPI else 0.0f
        return PolarCoordinateFloat(1.0f, getAngle(t) + RadianFloat(delta)).toDecart()
    }

    override fun length(): Float {
        // The absolute value makes arcs with a negative sweep report a positive length.
        return range * abs(deltaAngle.value)
    }

    companion object {
        fun byRadian(center: Vector2f, startAngle: Float, deltaAngle: Float, range: Float): Arc2f {
            return Arc2f(center, RadianFloat(startAngle), RadianFloat(deltaAngle), range)
        }

        fun byTangent(start: Vector2f, startTangent: Vector2f, finish: Vector2f): ParametricCurve2f {
            val startNormal = startTangent.rotateCCW()

            val basis = finish - start
            val middleNormal = basis.rotateCW()
            val middlePoint = (finish + start) / 2.0f

            // The center lies on the perpendicular to the tangent through `start` and also on the
            // chord's perpendicular bisector. When these lines do not meet, for example when
            // `finish` lies along the tangent, the result is null.
            val center =
                Intersection2Double.getLineWithLine(Line.byDelta(start, startNormal).toLine2d(), Line.byDelta(middlePoint, middleNormal).toLine2d())?.toVector2f()
            if (center != null) {
                var startAngle = RadianFloat.byDirection(start - center).value
                var finishAngle = RadianFloat.byDirection(finish - center).value
                val range = center.distTo(start)

                // The side of the tangent ray on which the chord points picks the sweep direction.
                // LEFT forces the finish angle above the start angle, giving a positive sweep; any
                // other result makes the sweep zero or negative.
                val pad = Geometry2Float.getPointAroundRay(Vector2f.ZERO, startTangent, finish - start, 0.0f)

                if (pad == PointAroundRay.LEFT) {
                    if (finishAngle < startAngle) {
                        finishAngle += FPI2
                    }
                } else {
                    if (finishAngle > startAngle) {
                        finishAngle -= FPI2
                    }
                }

                val deltaAngle = finishAngle - startAngle

                return Arc2f(center, RadianFloat(startAngle), RadianFloat(deltaAngle), range)
            }
            // Used as the fallback when no center exists.
            return LineCurve2f(start, finish)
        }
    }
}
