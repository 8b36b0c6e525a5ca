/*
 * A single-precision polar point: a range plus a radian angle, serializable, with conversion to a
 * Cartesian Vector2f and companion factories that take raw Float angles.
 */
package ru.fenrador.math.polar.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.geometry.FDEGREE_TO_RADIAN
import ru.fenrador.math.vector.float32.Vector2f
import kotlin.math.cos
import kotlin.math.sin

/**
 * angle: 0 - directed to direction (1, 0) on decart system
 */
@Serializable
data class PolarCoordinateFloat(val range: Float, val angle: RadianFloat) {

    fun toDecart(): Vector2f {
        // x = range·cos(angle), y = range·sin(angle); e.g. range 2 at angle 0 gives (2, 0), and a
        // negative range lands on the opposite side.
        return Vector2f(range * cos(angle.value), range * sin(angle.value))
    }

    companion object {
        fun byRadian(range: Float, radian: Float): PolarCoordinateFloat {
            return PolarCoordinateFloat(range, RadianFloat(radian))
        }

        fun byDegree(range: Float, degree: Float): PolarCoordinateFloat {
            // Scales by FDEGREE_TO_RADIAN so that the stored value is in radians.
            return PolarCoordinateFloat(range, RadianFloat(degree * FDEGREE_TO_RADIAN))
        }
    }
}
