/*
 * Represents an angle in radians as an inline wrapper around one Double that is never wrapped
 * automatically: arithmetic, comparison and conversions act on the raw value, and only normalize
 * maps it into [0, 2π) through absMod. The companion builds angles from direction vectors by
 * shifting atan2 into [0, 2π). interpolateAngular and betweenAngle both normalize their inputs
 * first, then shift the finish by a full turn when the gap exceeds π, so each works along the
 * shorter arc.
 */
package ru.fenrador.math.angle.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.Angle
import ru.fenrador.math.angle.AngleBuilder
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.geometry.RADIAN_TO_DEGREE
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.vector.api.AbstractVector2
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.misc.toPrecision
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

/**
 * The wrapped value may be negative, larger than 2π, infinite or NaN; callers needing a canonical
 * angle must call normalize.
 */
@JvmInline
@Serializable
value class RadianDouble(val value: Double) : Angle<RadianDouble, Double>, Comparable<RadianDouble>{
    companion object: AngleBuilder<RadianDouble, Double, Vector2d> {
        override val ZERO: RadianDouble = RadianDouble(0.0)
        val PI2: RadianDouble = RadianDouble(ru.fenrador.math.geometry.PI2)
        val PI: RadianDouble = RadianDouble(kotlin.math.PI)
        val HPI: RadianDouble = RadianDouble(ru.fenrador.math.geometry.HPI)

        override val MAX: RadianDouble = PI2

        override fun byDirection(value: Vector2d): RadianDouble {
            return byDirection(value.x, value.y)
        }

        override fun byDirection(x: Double, y: Double): RadianDouble {
            return RadianDouble(byDirectionRadian(x, y))
        }

        /**
         * atan2 returns values in [-π, π], so a negative result is shifted by 2π; for example,
         * direction (0, -1) gives -π/2, which becomes 3π/2.
         */
        fun byDirectionRadian(x: Double, y: Double): Double {
            val result = atan2(y, x)
            return if (result < 0) {
                PI2.value + result
            } else {
                result
            }
        }

        // Remainder that is always in [0, mod), also for negative values
        private fun absMod(value: Double, mod: Double): Double {
            return if (value < 0) {
                // Example: absMod(-1, 2π) gives m = 2π - 1. The final % turns the exact-multiple
                // case, such as -2π giving m = 2π, into 0 instead of mod.
                val m = mod - (-value % mod)
                m % mod
            } else {
                value % mod
            }
        }

        /**
         * Example: start 0.1 and finish 6.2 differ by 6.1 > π, so finish becomes about -0.083 and
         * interpolation passes through 0 rather than sweeping across π.
         */
        fun interpolateAngular(start: RadianDouble, finish: RadianDouble, position: Double, interpolator: (Double, Double, Double) -> Double = linearInterpolate): RadianDouble {
            val startNormalized = start.normalize().value
            val finishNormalized = finish.normalize().value

            // Shift the finish by a full turn so that the interpolation takes the shorter way
            val finishAdapted = if (abs(startNormalized - finishNormalized) <= PI.value) {
                finishNormalized
            } else {
                if (startNormalized > finishNormalized) {
                    finishNormalized + PI2.value
                } else {
                    finishNormalized - PI2.value
                }
            }
            // finishAdapted can lie outside [0, 2π), so the interpolated value may be negative or
            // at least 2π until it is normalized here.
            return RadianDouble(interpolator(startNormalized, finishAdapted, position)).normalize()
        }

        /**
         * Returns the unsigned shortest separation in [0, π]; for example, a = 0.1 and b = 6.2
         * give about 0.183.
         */
        fun betweenAngle(a: RadianDouble, b: RadianDouble): RadianDouble {
            val startNormalized = a.normalize().value
            val finishNormalized = b.normalize().value

            val finishAdapted = if (abs(startNormalized - finishNormalized) <= PI.value) {
                finishNormalized
            } else {
                if (startNormalized > finishNormalized) {
                    finishNormalized + PI2.value
                } else {
                    finishNormalized - PI2.value
                }
            }
            // After the shift, the distance is at most π and ignores direction, so a to b equals
            // b to a.
            return RadianDouble(abs(startNormalized - finishAdapted)).normalize()
        }
    }

    override fun normalize(): RadianDouble {
        return RadianDouble(absMod(value, PI2.value))
    }

    override fun isFinite(): Boolean {
        return !value.isInfinite() && !value.isNaN()
    }

    override operator fun plus(other: RadianDouble): RadianDouble {
        return RadianDouble(value + other.value)
    }

    override operator fun minus(other: RadianDouble): RadianDouble {
        return RadianDouble(value - other.value)
    }

    override operator fun plus(other: Double): RadianDouble {
        return RadianDouble(value + other)
    }

    override operator fun minus(other: Double): RadianDouble {
        return RadianDouble(value - other)
    }


    override operator fun unaryMinus() = RadianDouble(-value)

    override operator fun times(factor: Double): RadianDouble {
        return RadianDouble(value * factor)
    }

    override operator fun div(factor: Double): RadianDouble {
        return RadianDouble(value / factor)
    }

    /**
     * Compares raw values, so 2π + 0.1 ranks above 0.1 although both point the same way.
     */
    override operator fun compareTo(other: Double): Int {
        return value.compareTo(other)
    }

    override operator fun compareTo(other: RadianDouble): Int {
        return value.compareTo(other.value)
    }

    /**
     * Converts the raw value as is, so an unnormalized angle stays unnormalized in degrees.
     */
    fun toDegree(): DegreeDouble {
        return DegreeDouble(value * RADIAN_TO_DEGREE)
    }

    fun toRadianFloat(): RadianFloat {
        return RadianFloat(value.toFloat())
    }

    override fun format(precision: Int): String {
        return value.toPrecision(precision)
    }

    override fun toString(): String {
        return format(3)
    }

    /**
     * cos and sin are periodic, so the raw value gives the same unit vector as its normalized
     * form.
     */
    fun toDirection(): Vector2d {
        return Vector2d(cos(value), sin(value))
    }

    /**
     * Delegates to betweenAngle, so the result is symmetric in this and other.
     */
    fun distTo(other: RadianDouble): RadianDouble {
        return betweenAngle(this, other)
    }

}
