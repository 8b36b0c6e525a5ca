/*
 * Models an angle in degrees held as a Double. Arithmetic and comparison work on the raw value and
 * never wrap it, so the value can leave the turn until normalize is called. It converts to
 * radians, to the float form and to a direction vector, and the vector work goes through
 * RadianDouble. The interpolation and distance helpers normalize both inputs first, then move one
 * end by a full turn so the result follows the short way around.
 */
package ru.fenrador.math.angle.float64

import kotlin.jvm.JvmInline
import kotlin.math.abs
import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.Angle
import ru.fenrador.math.angle.AngleBuilder
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.geometry.DEGREE_TO_RADIAN
import ru.fenrador.math.geometry.MAX_DEGREE
import ru.fenrador.math.geometry.RADIAN_TO_DEGREE
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.misc.toPrecision

@Serializable
@JvmInline
value class DegreeDouble(val value: Double) : Angle<DegreeDouble, Double> {
	/**
	 * For finite values the result lies in [0, MAX_DEGREE). NaN or infinite input gives NaN,
	 * because % of an infinity is NaN.
	 */
	override fun normalize(): DegreeDouble {
		return DegreeDouble(absMod(value, MAX_DEGREE))
	}

	override fun isFinite(): Boolean = !value.isInfinite() && !value.isNaN()

	fun toRadian(): RadianDouble {
		return RadianDouble(value * DEGREE_TO_RADIAN)
	}

	fun toDegreeFloat(): DegreeFloat {
		return DegreeFloat(value.toFloat())
	}

	override operator fun plus(other: DegreeDouble): DegreeDouble {
		return DegreeDouble(value + other.value)
	}

	override operator fun minus(other: DegreeDouble): DegreeDouble {
		return DegreeDouble(value - other.value)
	}

	override operator fun plus(other: Double): DegreeDouble {
		return DegreeDouble(value + other)
	}

	override operator fun minus(other: Double): DegreeDouble {
		return DegreeDouble(value - other)
	}

	override operator fun unaryMinus(): DegreeDouble {
		return DegreeDouble(-value)
	}

	override operator fun times(factor: Double): DegreeDouble {
		return DegreeDouble(value * factor)
	}

	override operator fun div(factor: Double): DegreeDouble {
		return DegreeDouble(value / factor)
	}

	override operator fun compareTo(other: Double): Int {
		return value.compareTo(other)
	}

	override operator fun compareTo(other: DegreeDouble): Int {
		return value.compareTo(other.value)
	}

	override fun format(precision: Int): String {
		return "${toPrecision(value, precision)}°"
	}

	override fun toString(): String {
		return format(1)
	}

	fun toDirection(): Vector2d {
		return toRadian().toDirection()
	}

	/**
	 * Delegates to betweenAngle, so the result is the unsigned short-way gap.
	 */
	fun distTo(other: DegreeDouble): DegreeDouble = betweenAngle(this, other)

	companion object : AngleBuilder<DegreeDouble, Double, Vector2d> {
		override val ZERO = DegreeDouble(0.0)
		override val MAX = DegreeDouble(MAX_DEGREE)
		val HALF = DegreeDouble(180.0)
		val QUARTER = DegreeDouble(90.0)

		// Remainder that is never negative, also for negative values
		private fun absMod(value: Double, mod: Double): Double {
			return when {
				// With mod 360, -30 gives (360 - 30) % 360 = 330. With -360 the inner remainder is
				// 0, and the outer % turns 360 back into 0.
				value < 0.0 -> (mod - ((-value) % mod)) % mod
				else -> (value % mod)
			}
		}

		// The result is not normalized here, so its range is whatever byDirectionRadian returns,
		// scaled to degrees.
		override fun byDirection(x: Double, y: Double): DegreeDouble {
			return DegreeDouble(RadianDouble.byDirectionRadian(x, y) * RADIAN_TO_DEGREE)
		}

		override fun byDirection(value: Vector2d): DegreeDouble {
			return byDirection(value.x, value.y)
		}

		// weightB goes to the interpolator unchanged. The final normalize wraps any result that
		// crossed the seam back into the turn.
		fun interpolateAngular(a: DegreeDouble, b: DegreeDouble, weightB: Double, interpolator: (Double, Double, Double) -> Double = linearInterpolate): DegreeDouble {
			val start = a.normalize().value
			val finish = b.normalize().value

			// Shift the finish by a full turn so that the path goes the short way
			val finishAdapted = when {
				// At a gap of exactly 180 the finish is kept, so that tie runs the direct way.
				abs(start - finish) <= 180.0 -> finish
				start > finish -> finish + MAX_DEGREE
				else -> finish - MAX_DEGREE
			}
			return DegreeDouble(interpolator(start, finishAdapted, weightB)).normalize()
		}

		fun betweenAngle(a: DegreeDouble, b: DegreeDouble): DegreeDouble {
			val start = a.normalize().value
			val finish = b.normalize().value

			val finishAdapted = when {
				abs(start - finish) <= 180.0 -> finish
				start > finish -> finish + MAX_DEGREE
				else -> finish - MAX_DEGREE
			}
			// abs makes the gap unsigned, so betweenAngle(a, b) equals betweenAngle(b, a). For
			// example, 10 and 200 both give |190 - MAX_DEGREE|.
			return DegreeDouble(abs(start - finishAdapted)).normalize()
		}
	}
}
