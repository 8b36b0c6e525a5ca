/*
 * An immutable, serializable two-component integer vector implementing AbstractVector2 with Int as
 * its scalar type. Every operation returns a new Vector2i or a scalar and never changes the
 * receiver. Arithmetic and comparisons work per component. Euclidean results are computed in
 * floating point and rounded back to Int. Converters lift the vector into float, double,
 * three-component or Dimension2i forms, and toString delegates to format.
 */
package ru.fenrador.math.vector.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.vector.api.AbstractVector2
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.misc.format.FormatType
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

@Serializable
data class Vector2i(
	override val x: Int,
	override val y: Int,
) : AbstractVector2<Vector2i, Int> {
	constructor() : this(0)
	constructor(xy: Int) : this(xy, xy)


	override val xAxis
		get() = Vector2i(x, 0)

	override val yAxis
		get() = Vector2i(0, y)


	override fun axisProjection(useXAxis: Boolean): Vector2i {
		return if (useXAxis) xAxis else yAxis
	}

	/**
	 * The product of the components, which is negative when exactly one component is negative.
	 */
	override fun volume(): Int {
		return x * y
	}

	override fun distTo(other: Vector2i): Int {
		// The Euclidean length of the difference, rounded, so (0,0) to (1,1) gives sqrt(2)≈1.41,
		// which rounds to 1.
		return (this - other).length()
	}

	override fun lengthOne(): Int {
		return abs(x) + abs(y)
	}

	override fun length(): Int {
		// The squares are summed in Int before conversion to Float, then rounded; (3,4) gives 5.
		return sqrt((x * x + y * y).toFloat()).roundToInt()
	}

	override fun lengthInf(): Int {
		return maxOf(abs(x), abs(y))
	}

	override fun lengthSquared(): Int {
		return x * x + y * y
	}

	override fun absoluteMinimum(): Int {
		return minOf(abs(x), abs(y))
	}

	override fun absoluteMaximum(): Int {
		return maxOf(abs(x), abs(y))
	}

	override val sign: Vector2i
		get() = Vector2i(x.sign, y.sign)
	override val absoluteValue: Vector2i
		get() = Vector2i(abs(x), abs(y))

	override fun dot(value: Vector2i): Int {
		return (x * value.x + y * value.y)
	}

	/**
	 * Kotlin's mod takes the divisor's sign, so (-1).mod(3) is 2, while rem below gives -1 % 3 =
	 * -1.
	 */
	override infix fun mod(other: Vector2i): Vector2i {
		return Vector2i(
			x.mod(other.x),
			y.mod(other.y)
		)
	}

	override fun upper(other: Vector2i): Vector2i {
		return Vector2i(maxOf(x, other.x), maxOf(y, other.y))
	}

	override fun lower(other: Vector2i): Vector2i {
		return Vector2i(minOf(x, other.x), minOf(y, other.y))
	}

	/**
	 * Raises each component to min, then lowers it to max, so max wins where min exceeds it;
	 * (5,-2) clamped to (0,0)..(3,3) gives (3,0).
	 */
	fun clamp(min: Vector2i, max: Vector2i): Vector2i {
		return upper(min).lower(max)
	}

	fun clamp(limit: Box2i): Vector2i {
		return clamp(limit.min, limit.max)
	}

	override operator fun plus(position: Vector2i): Vector2i = Vector2i(x + position.x, y + position.y)

	override operator fun minus(position: Vector2i): Vector2i = Vector2i(x - position.x, y - position.y)

	override operator fun div(value: Int): Vector2i = Vector2i(x / value, y / value)

	override operator fun div(value: Vector2i): Vector2i = Vector2i(x / value.x, y / value.y)

	override operator fun times(value: Int): Vector2i = Vector2i(x * value, y * value)

	override operator fun times(value: Vector2i): Vector2i = Vector2i(x * value.x, y * value.y)

	override operator fun unaryMinus(): Vector2i = Vector2i(-x, -y)


	override operator fun rem(value: Vector2i): Vector2i = Vector2i(x % value.x, y % value.y)

	override operator fun rem(value: Int): Vector2i = Vector2i(x % value, y % value)


	/**
	 * Both components must satisfy the test, so (1,3) and (2,2) are neither greater nor lessOrEq
	 * each other.
	 */
	override infix fun greater(other: Vector2i): Boolean = (x > other.x && y > other.y)

	override infix fun greaterOrEq(other: Vector2i): Boolean = (x >= other.x && y >= other.y)

	override infix fun less(other: Vector2i): Boolean = (x < other.x && y < other.y)

	override infix fun lessOrEq(other: Vector2i): Boolean = (x <= other.x && y <= other.y)


	fun addDimension(z: Int): Vector3i {
		return Vector3i(x, y, z)
	}

	override fun toVector2d(): Vector2d {
		return Vector2d(x.toDouble(), y.toDouble())
	}

	override fun toVector2f(): Vector2f {
		return Vector2f(x.toFloat(), y.toFloat())
	}

	override fun toVector2i(): Vector2i {
		return this
	}

	fun toDimension2i(): Dimension2i {
		return Dimension2i(x, y)
	}


	/**
	 * Each component is divided by the float length and rounded, so (3,4) becomes (0.6,0.8) and
	 * then (1,1). A zero vector yields NaN, which roundToInt rejects by throwing.
	 */
	override fun normalize(): Vector2i {
		val length = sqrt((x * x + y * y).toFloat())
		return Vector2i((x / length).roundToInt(), (y / length).roundToInt())
	}

	/**
	 * Returns a Vector2d, so the fraction is kept rather than truncated.
	 */
	operator fun div(value: Double): Vector2d {
		return Vector2d(x / value, y / value)
	}

	fun expand(z: Int): Vector3i {
		return Vector3i(x, y, z)
	}

	/**
	 * Integer division truncates toward zero: (-3,5) gives (-1,2).
	 */
	override fun half(): Vector2i {
		return this / 2
	}

	override fun toString(): String {
		return format()
	}

	companion object {
		val ZERO = Vector2i(0, 0)
		val X = Vector2i(1, 0)
		val Y = Vector2i(0, 1)
		val ONE = Vector2i(1, 1)
		/**
		 * The same instance as ONE.
		 */
		val XY = ONE
	}


	/**
	 * Index 0 is x and index 1 is y; any other index throws an Error.
	 */
	fun component(index: Int): Int {
		return when (index) {
			0 -> x
			1 -> y
			else -> throw Error("Only 2 components enabled")
		}
	}

	fun format(type: FormatType = FormatType.NORMAL): String {
		return when (type) {
			FormatType.NORMAL -> "V2i($x, $y)"
			FormatType.DETAIL -> "Vector2i(x=$x, y=$y)"
			// For example, (3,4) gives "3x4".
			FormatType.SHORT -> "${x}x$y"
		}
	}
}
