/*
 * RadianFloat wraps a Float angle in radians as an inline, serializable value and supports
 * arithmetic, comparison, formatting and conversion to degrees, Double or a unit direction vector.
 * Arithmetic and comparison work on the raw value and never wrap, so results may leave [0, 2π)
 * until normalize is called. The companion builds angles from direction vectors through atan2
 * shifted into [0, 2π). It also measures undirected and directed distances and interpolates across
 * the 0/2π seam, and all of these first reduce angles with absMod.
 */
package ru.fenrador.math.angle.float32

import kotlinx.serialization.Serializable
import kotlin.jvm.JvmInline
import kotlin.math.abs
import kotlin.math.atan2
import ru.fenrador.math.angle.Angle
import ru.fenrador.math.angle.AngleBuilder
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.FHPI
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.geometry.FRADIAN_TO_DEGREE
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.misc.toPrecision

@JvmInline
@Serializable
value class RadianFloat(val value: Float) : Angle<RadianFloat, Float> {
    /**
     * Maps any finite value into [0, 2π) through absMod; for example, -1 becomes about 5.2832.
     */
    override fun normalize(): RadianFloat = RadianFloat(absMod(value, FPI2))
    override fun isFinite(): Boolean {
        return !value.isInfinite() && !value.isNaN()
    }

    override operator fun plus(other: RadianFloat): RadianFloat = RadianFloat(value + other.value)
    override operator fun minus(other: RadianFloat): RadianFloat = RadianFloat(value - other.value)
    override operator fun plus(other: Float): RadianFloat = RadianFloat(value + other)
    override operator fun minus(other: Float): RadianFloat = RadianFloat(value - other)
    override operator fun unaryMinus(): RadianFloat = RadianFloat(-value)
    override operator fun times(factor: Float): RadianFloat = RadianFloat(value * factor)
    override operator fun div(factor: Float): RadianFloat = RadianFloat(value / factor)

    /**
     * Compares raw values, so 2π + 0.1 counts as greater than 0.2 even though it is the smaller
     * angle after normalizing.
     */
    override operator fun compareTo(other: Float): Int {
        return value.compareTo(other)
    }

    override operator fun compareTo(other: RadianFloat): Int {
        return value.compareTo(other.value)
    }

    fun toDegree(): DegreeFloat = DegreeFloat(value * FRADIAN_TO_DEGREE)
    fun toRadianDouble() = RadianDouble(value.toDouble())

    override fun format(precision:Int) = value.toPrecision(precision)
    override fun toString() = format(3)

    fun toDirection(): Vector2f {
        // The sine and cosine are computed in Double and narrowed, giving a unit vector with x =
        // cos and y = sin.
        return Vector2f(Math.cos(value.toDouble()).toFloat(), Math.sin(value.toDouble()).toFloat())
    }

    fun distTo(other: RadianFloat): RadianFloat {
        return betweenAngle(this, other)
    }

    companion object : AngleBuilder<RadianFloat, Float, Vector2f> {
        override val ZERO = RadianFloat(0f)
        val PI2 = RadianFloat(FPI2)
        val PI = RadianFloat(FPI)
        val HPI = RadianFloat(FHPI)
        /**
         * MAX is one full turn, and the directed distance adds it to wrap the second angle
         * forward.
         */
        override val MAX = PI2

        override fun byDirection(value: Vector2f): RadianFloat {
            return byDirection(value.x, value.y)
        }

        override fun byDirection(x: Float, y: Float): RadianFloat {
            return RadianFloat(byDirectionRadian(x, y))
        }

        fun byDirectionRadian(x: Float, y: Float): Float {
            return atan2(y, x).let {
                // atan2 returns (-π, π], so negative results get 2π added; (0, -1) gives -π/2,
                // which becomes 3π/2.
                if (it < 0f) PI2.value + it
                else it
            }
        }

        fun absMod(value: Float, mod: Float): Float {
            // The outer % mod keeps exact negative multiples from returning mod itself; for -2π,
            // mod - 0 = 2π, which reduces to 0.
            return if (value < 0f) (mod - (-value % mod)) % mod else value % mod
        }

        fun interpolateAngular(start: RadianFloat, finish: RadianFloat, position: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): RadianFloat {
            val startNormalized = start.normalize()
            val finishNormalized = finish.normalize()

            // Shifts finish by a full turn so the interpolator runs along the shorter arc; with
            // start 0.1 and finish 6.0 the gap exceeds π, so finish becomes about -0.283, and the
            // halfway point of about -0.09 normalizes to about 6.19.
            val finishAdapted = when {
                (abs(startNormalized.value - finishNormalized.value) <= FPI) -> finishNormalized.value
                (startNormalized.value > finishNormalized.value) -> finishNormalized.value + FPI2
                else -> finishNormalized.value - FPI2
            }

            return RadianFloat(interpolator(startNormalized.value, finishAdapted, position)).normalize()
        }

        /**
         *  angle from A to B (not directed)
         */
        fun betweenDirections(directionA: Vector2f, directionB: Vector2f): RadianFloat {
            val angleA = byDirection(directionA)
            val angleB = byDirection(directionB)
            return betweenAngle(angleA, angleB)
        }

        /**
         * Returns the smaller of the two wrapped differences, a value in [0, π]; for A = 0.5 and B
         * = 6.0, 5.5 loses to about 0.783.
         */
        fun betweenAngle(angleA:RadianFloat, angleB:RadianFloat):RadianFloat {
            val distAToBRadian = (angleB  - angleA).normalize()
            val distBToARadian = (angleA  - angleB).normalize()

            return if (distAToBRadian.value <= distBToARadian.value) {
                distAToBRadian
            } else {
                distBToARadian
            }
        }
        /**
         *  directed angle from A to B
         */
        fun betweenDirectionsDirected(directionA: Vector2f, directionB: Vector2f): RadianFloat {
            val angleA = byDirection(directionA)
            val angleB = byDirection(directionB)
            return betweenAnglesDirected(angleA, angleB)
        }

        fun betweenAnglesDirected(angleA:RadianFloat, angleB:RadianFloat):RadianFloat {
            val compareA = angleA.normalize()
            var compareB = angleB.normalize()

            // When B lies before A, B moves up one turn, so the result is the counterclockwise
            // distance in [0, 2π); for A = 5 and B = 1 the result is about 2.283.
            if (compareB < compareA) {
                compareB += MAX
            }

            return compareB - compareA
        }
    }
}
