/*
 * A double-precision polar point: a range plus a RadianDouble angle, serializable, convertible to
 * a Cartesian Vector2d, with companion factories for raw Double angles.
 */
package ru.fenrador.math.polar.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.DEGREE_TO_RADIAN
import ru.fenrador.math.vector.float64.Vector2d
import kotlin.math.cos
import kotlin.math.sin

/**
 * angle: 0 - directed to direction (1, 0) on decart system
 */
@Serializable
data class PolarCoordinateDouble(val range: Double, val angle: RadianDouble) {

    fun toDecart(): Vector2d {
        // Same projection as the Float version; e.g. range 1 at π/2 gives roughly (0, 1), since
        // cos(π/2) in Double is a tiny nonzero value.
        return Vector2d(range * cos(angle.value), range * sin(angle.value))
    }

    companion object {
        fun byRadian(range: Double, radian: Double): PolarCoordinateDouble {
            return PolarCoordinateDouble(range, RadianDouble(radian))
        }

        fun byDegree(range: Double, degree: Double): PolarCoordinateDouble {
            // The degree input is multiplied by DEGREE_TO_RADIAN before wrapping, so toDecart
            // always works in radians.
            return PolarCoordinateDouble(range, RadianDouble(degree * DEGREE_TO_RADIAN))
        }
    }
}
