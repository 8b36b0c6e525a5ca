/*
 * Wraps a Float degree value as an angle whose arithmetic never wraps by itself, so only normalize
 * folds a value into [0, 360) through the companion's absMod. The companion builds angles from
 * direction vectors via RadianFloat, interpolates across the 0/360 seam, and measures shortest-arc
 * and directed distances by normalizing differences or endpoints. Conversions to radians and to
 * direction vectors go through RadianFloat.
 */
package ru.fenrador.math.angle.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.Angle
import ru.fenrador.math.angle.AngleBuilder
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.geometry.FDEGREE_TO_RADIAN
import ru.fenrador.math.geometry.FMAX_DEGREE
import ru.fenrador.math.geometry.FRADIAN_TO_DEGREE
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.misc.toPrecision
import kotlin.math.abs

/**
 *  Угол, оборот которого равен 360 градусам (2PI рад)
 */
@JvmInline
@Serializable
value class DegreeFloat(val value: Float) : Angle<DegreeFloat, Float> {

    companion object : AngleBuilder<DegreeFloat, Float, Vector2f> {
        override val ZERO = DegreeFloat(0f)
        override val MAX = DegreeFloat(FMAX_DEGREE)
        val HALF = DegreeFloat(180f)
        val QUARTER = DegreeFloat(90f)

        /**
         * [-360;360] -> [0; 360)
         * */
        private fun absMod(value: Float, mod: Float): Float {
            // Kotlin % keeps the sign of the dividend, so negatives need their own branch, e.g.
            // -370: 370 % 360 = 10 and 360 - 10 = 350; the outer % turns -360 (which gives 360)
            // into 0.
            return if (value < 0f) {
                (mod - (-value) % mod) % mod
            } else {
                value % mod
            }
        }

        /**
         * The radian result is scaled to degrees but not normalized, so its range is whatever
         * byDirectionRadian returns.
         */
        override fun byDirection(x: Float, y: Float): DegreeFloat {
            return DegreeFloat(RadianFloat.byDirectionRadian(x, y) * FRADIAN_TO_DEGREE)
        }

        fun interpolateAngular(
            a: DegreeFloat,
            b: DegreeFloat,
            weightB: Float,
            interpolator: (Float, Float, Float) -> Float = linearInterpolatef
        ): DegreeFloat {
            val startNormalized = a.normalize().value
            val finishNormalized = b.normalize().value
            // The finish is shifted by a full turn when the endpoints are over 180 apart so the
            // interpolator follows the short arc, e.g. 350 to 10 becomes 350 to 370, and weight
            // 0.5 gives 360, normalized to 0.
            val finishAdapted = if (abs(startNormalized - finishNormalized) <= 180f) {
                finishNormalized
            } else {
                if (startNormalized > finishNormalized) {
                    finishNormalized + FMAX_DEGREE
                } else {
                    finishNormalized - FMAX_DEGREE
                }
            }

            // The adapted finish can leave [0, 360), so the interpolated value is normalized
            // again.
            return DegreeFloat(interpolator(startNormalized, finishAdapted, weightB)).normalize()
        }

        fun betweenDirections(directionA: Vector2f, directionB: Vector2f): DegreeFloat {
            return betweenAngles(byDirection(directionA), byDirection(directionB))
        }

        /**
         * 	Расстояние между двумя углами (по короткой дуге). [0; 180deg]
         */
        fun betweenAngles(angleA: DegreeFloat, angleB: DegreeFloat): DegreeFloat {
            // Both directed differences lie in [0, 360) and sum to a full turn unless they are
            // equal, so the smaller one is at most 180, e.g. A=10, B=350 gives 340 and 20, and 20
            // is returned.
            val distAToB = angleB.minus(angleA).normalize()
            val distBToA = angleA.minus(angleB).normalize()

            // At exactly 180 apart, distAToB wins the tie.
            return if (distAToB.value <= distBToA.value) distAToB else distBToA
        }

        fun betweenDirectionsDirected(directionA: Vector2f, directionB: Vector2f): DegreeFloat {
            return betweenAnglesDirected(byDirection(directionA), byDirection(directionB))
        }

        /**
         * Returns how far A must advance to reach B, in [0, 360), e.g. A=350, B=10: B becomes 370,
         * and 370 - 350 = 20; swapped, the result is 340.
         */
        fun betweenAnglesDirected(angleA: DegreeFloat, angleB: DegreeFloat): DegreeFloat {
            val adaptedA = angleA.normalize()
            var adaptedB = angleB.normalize()

            if (adaptedB < adaptedA) {
                adaptedB += MAX
            }

            return adaptedB.minus(adaptedA)
        }
    }

    /**
     * Works for any finite value, e.g. 725 gives 5 and -90 gives 270.
     */
    override fun normalize(): DegreeFloat {
        return DegreeFloat(
            absMod(value, FMAX_DEGREE)
        )
    }

    override fun isFinite(): Boolean {
        return value.isFinite()
    }

    fun toRadian(): RadianFloat {
        return RadianFloat(value * FDEGREE_TO_RADIAN)
    }

    fun toDegreeDouble(): DegreeDouble {
        return DegreeDouble(value.toDouble())
    }

    override fun plus(other: DegreeFloat): DegreeFloat {
        return DegreeFloat(value + other.value)
    }

    override fun minus(other: DegreeFloat): DegreeFloat {
        return DegreeFloat(value - other.value)
    }

    override fun plus(other: Float): DegreeFloat {
        return DegreeFloat(value + other)
    }

    override fun minus(other: Float): DegreeFloat {
        return DegreeFloat(value - other)
    }

    override fun unaryMinus(): DegreeFloat {
        return DegreeFloat(-value)
    }

    /**
     * Neither times nor div normalizes, and dividing by zero yields an infinite or NaN value that
     * isFinite reports.
     */
    override fun times(factor: Float): DegreeFloat {
        return DegreeFloat(value * factor)
    }

    override fun div(factor: Float): DegreeFloat {
        return DegreeFloat(value / factor)
    }

    /**
     * Compares raw, unnormalized values, so 370° counts as greater than 10° although they mark the
     * same direction.
     */
    override operator fun compareTo(other: Float): Int {
        return value.compareTo(other)
    }

    override fun compareTo(other: DegreeFloat): Int {
        return value.compareTo(other.value)
    }

    override fun format(precision: Int): String {
        return toPrecision(value, precision) + "°"
    }

    override fun toString(): String {
        return format(1)
    }

    fun toDirection(): Vector2f {
        return toRadian().toDirection()
    }

    /**
     * Shortest-arc distance in [0, 180], independent of argument order.
     */
    fun distTo(other: DegreeFloat): DegreeFloat {
        return betweenAngles(this, other)
    }
}
