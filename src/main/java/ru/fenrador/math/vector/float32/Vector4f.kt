/*
 * An immutable four-component float vector with per-component arithmetic, comparisons, norms,
 * rounding and conversions to int, double and quaternion forms. Operations return new vectors;
 * only toVector4f returns the receiver itself. Binary operators and the comparison methods work
 * per component, and a comparison is true only when it holds for all four components. For example,
 * (1,0,0,0) and (0,1,0,0) are neither greater nor lessOrEq to each other. The companion object
 * holds shared constants such as ZERO and the unit axes.
 */
package ru.fenrador.math.vector.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.api.AbstractVector4
import ru.fenrador.math.vector.float64.Vector4d
import ru.fenrador.math.vector.int32.Vector4i
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.toPrecision
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

@Serializable
data class Vector4f(override val x: Float, override val y: Float, override val z: Float, override val w: Float) : AbstractVector4<Vector4f, Float> {
	/**
	 * Each axis getter keeps one component and zeroes the rest, so (2,3,4,5).yAxis is (0,3,0,0).
	 */
	override val xAxis get() = Vector4f(x,0f,0f,0f)
	override val yAxis get() = Vector4f(0f,y,0f,0f)
	override val zAxis get() = Vector4f(0f,0f,z,0f)
	override val wAxis get() = Vector4f(0f,0f,0f,w)

	/**
	 * The product of all four components is zero if any component is zero and negative if an odd
	 * number of them are negative.
	 */
	override fun volume(): Float {
		return x * y * z * w
	}

	override fun distTo(other:Vector4f):Float {
		return (this - other).length()
	}
	/**
	 * Delegates to the single-value constructor, giving (0,0,0,0).
	 */
	constructor() : this(0f)
	constructor(i: Float) : this(i, i, i, i)

	/**
	 * Manhattan norm: (1,-2,3,-4) gives 10.
	 */
	override fun lengthOne(): Float {
		return abs(x) + abs(y) + abs(z) + abs(w)
	}
	override fun length(): Float {
		return sqrt(x * x + y * y + z * z + w * w)
	}

	/**
	 * Chebyshev norm; it gives the same result as absoluteMaximum.
	 */
	override fun lengthInf(): Float {
		return maxOf(abs(x), abs(y), abs(z), abs(w))
	}

	override fun lengthSquared(): Float {
		return x * x + y * y + z * z + w * w
	}
	override fun absoluteMinimum():Float {
		return minOf(abs(x), abs(y), abs(z), abs(w))
	}

	override fun absoluteMaximum():Float {
		return maxOf(abs(x), abs(y), abs(z), abs(w))
	}

	/**
	 * Float.sign gives -1, 0 or 1 for each component.
	 */
	override val sign: Vector4f get() {
		return Vector4f(x.sign, y.sign, z.sign, w.sign)
	}


	override val absoluteValue: Vector4f get() {
		return Vector4f(abs(x), abs(y), abs(z), abs(w))
	}

	override fun dot(value: Vector4f): Float {
		return x * value.x + y * value.y + z * value.z + w * value.w
	}

	// Remainder that takes the sign of the divisor
	override fun mod(other: Vector4f): Vector4f {
		// Kotlin's % keeps the dividend's sign, so each remainder is corrected below. For example,
		// -1 % 3 is -1; its sign differs from 3, so 3 is added, giving 2.
		var r0 = x % other.x
		var r1 = y % other.y
		var r2 = z % other.z
		var r3 = w % other.w

		// A zero remainder is left alone, because the sign of 0 differs from a nonzero divisor's
		// and would otherwise turn 0 into the divisor.
		if (r0 != 0f && r0.sign != other.x.sign) r0 += other.x
		if (r1 != 0f && r1.sign != other.y.sign) r1 += other.y
		if (r2 != 0f && r2.sign != other.z.sign) r2 += other.z
		if (r3 != 0f && r3.sign != other.w.sign) r3 += other.w
		return Vector4f(r0, r1, r2, r3)
	}

	override fun upper(other: Vector4f): Vector4f {
		return Vector4f(
			max(x, other.x),
			max(y, other.y),
			max(z, other.z),
			max(w, other.w)
		)
	}

	override fun lower(other: Vector4f): Vector4f {
		return Vector4f(
			min(x, other.x),
			min(y, other.y),
			min(z, other.z),
			min(w, other.w)
		)
	}

	/**
	 * upper(min) raises each component to at least min, then lower(max) caps it. With x=5, min 0
	 * and max 3 the result is 3. Where min exceeds max on a component, max wins.
	 */
	fun clamp(min: Vector4f, max: Vector4f): Vector4f {
		return upper(min).lower(max)
	}

	override operator fun plus(position: Vector4f): Vector4f {
		return Vector4f(x + position.x, y + position.y, z + position.z, w + position.w)
	}

	override operator fun minus(position: Vector4f): Vector4f {
		return Vector4f(x - position.x, y - position.y, z - position.z, w - position.w)
	}
	override operator fun div(value: Float): Vector4f {
		return Vector4f(x / value, y / value, z / value, w / value)
	}
	override operator fun div(value: Vector4f): Vector4f {
		return Vector4f(x / value.x, y / value.y, z / value.z, w / value.w)
	}
	override operator fun times(value: Float): Vector4f {
		return Vector4f(x * value, y * value, z * value, w * value)
	}
	override operator fun times(value: Vector4f): Vector4f {
		return Vector4f(x * value.x, y * value.y, z * value.z, w * value.w)
	}
	override operator fun unaryMinus(): Vector4f {
		return Vector4f(-x, -y, -z, -w)
	}
	/**
	 * Unlike mod, this keeps the dividend's sign, so -1 % 3 stays -1.
	 */
	override operator fun rem(value:Vector4f): Vector4f {
		return Vector4f(x % value.x, y % value.y, z % value.z, w % value.w)
	}
	override operator fun rem(value:Float): Vector4f {
		return Vector4f(x % value, y % value, z % value, w % value)
	}

	override fun greater(other: Vector4f): Boolean {
		return x > other.x && y > other.y && z > other.z && w > other.w
	}

	override fun greaterOrEq(other: Vector4f): Boolean {
		return x >= other.x && y >= other.y && z >= other.z && w >= other.w
	}


	override fun less(other: Vector4f): Boolean {
		return x < other.x && y < other.y && z < other.z && w < other.w
	}

	override fun lessOrEq(other: Vector4f): Boolean {
		return x <= other.x && y <= other.y && z <= other.z && w <= other.w
	}

	/**
	 * Divides by the Euclidean length; a zero vector gives 0/0, so every component becomes NaN.
	 */
	override fun normalize(): Vector4f {
		val len = length()
		return Vector4f(x / len, y / len, z / len, w / len)
	}

	fun getQuaternion(): QuaternionDouble {
		return QuaternionDouble(x.toDouble(), y.toDouble(), z.toDouble(), w.toDouble())
	}

	/**
	 * toInt truncates toward zero, so -1.7 becomes -1.
	 */
	override fun toVector4i(): Vector4i {
		return Vector4i(x.toInt(), y.toInt(), z.toInt(), w.toInt())
	}

	override fun toVector4d(): Vector4d {
		return Vector4d(x.toDouble(), y.toDouble(), z.toDouble(), w.toDouble())
	}
	override fun toVector4f(): Vector4f {
		return this
	}

	/**
	 * roundToInt rounds ties toward positive infinity (2.5 to 3, -2.5 to -2) and throws on NaN.
	 */
	fun round(): Vector4f {
		return Vector4f(x.roundToInt().toFloat(), y.roundToInt().toFloat(), z.roundToInt().toFloat(), w.roundToInt().toFloat())
	}

	fun roundToVector4i(): Vector4i {
		return Vector4i(x.roundToInt(), y.roundToInt(), z.roundToInt(), w.roundToInt())
	}

	fun ceilToVector4i(): Vector4i {
		return Vector4i(x.ceilToInt(), y.ceilToInt(), z.ceilToInt(), w.ceilToInt())
	}

	/**
	 * Each component is formatted with the given precision and the results are joined with "; ".
	 */
	fun toPrecision(precision:Int) : String {
		return x.toPrecision(precision) + "; " + y.toPrecision(precision) + "; " + z.toPrecision(precision) + "; " + w.toPrecision(precision)
	}

	fun isFinite():Boolean {
		return x.isFinite() && y.isFinite() && z.isFinite() && w.isFinite()
	}

	/**
	 * These getters each drop one component to make a three-component vector.
	 */
	val XYZ get() = Vector3f(x, y, z)
	val XYW get() = Vector3f(x, y, w)
	val XZW get() = Vector3f(x, z, w)
	val YZW get() = Vector3f(y, z, w)

	override fun half(): Vector4f {
		return this * 0.5f
	}

	override fun toString(): String {
		// Output shows two decimal places per component.
		return "V4f(x=${x.toPrecision(2)}, y=${y.toPrecision(2)}, z=${z.toPrecision(2)}, w=${w.toPrecision(2)})"
	}

	/**
	 * Index 0 to 3 maps to x, y, z, w in that order; any other index throws an Error.
	 */
	fun component(index: Int): Float {
		return when (index) {
			0 -> x
			1 -> y
			2 -> z
			3 -> w
			else -> throw Error("Only 4 components enabled")
		}
	}

	companion object {
		val NaN = Vector4f(Float.NaN)
		val ZERO = Vector4f(0f)
		val HALF = Vector4f(0.5f)
		val ONE = Vector4f(1f)
		/**
		 * XYZW is the same instance as ONE.
		 */
		val XYZW = ONE
		val X = Vector4f(1f, 0f, 0f, 0f)
		val Y = Vector4f(0f, 1f, 0f, 0f)
		val Z = Vector4f(0f, 0f, 1f, 0f)
		val W = Vector4f(0f, 0f, 0f, 1f)
	}
}
