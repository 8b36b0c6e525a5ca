/*
 * Immutable four-component double vector. Every operator and comparison works component by
 * component and returns a new instance. Norms, the dot product and volume reduce the four
 * components to one Double. Conversions copy the fields into float, int, quaternion or
 * three-component forms, and the companion constants are shared ready-made instances.
 */
package ru.fenrador.math.vector.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.api.AbstractVector4
import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.int32.Vector4i
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.toPrecision
import kotlin.comparisons.maxOf
import kotlin.comparisons.minOf
import kotlin.math.roundToInt

@Serializable
data class Vector4d(
    override val x: Double,
    override val y: Double,
    override val z: Double,
    override val w: Double
) : AbstractVector4<Vector4d, Double> {
    /**
     * Delegates to the single-value constructor, which fills all four components, so the result
     * equals ZERO.
     */
    constructor() : this(0.0)

    constructor(i: Double) : this(i, i, i, i)

    companion object {
        // Every component is NaN, so isFinite returns false and each ordering test (greater, less
        // and the rest) against it is false.
        val NaN = Vector4d(Double.NaN)
        val ZERO = Vector4d(0.0)
        val HALF = Vector4d(0.5)
        val ONE = Vector4d(1.0)
        // Same instance as ONE, not a separate copy.
        val XYZW = ONE
        val X = Vector4d(1.0, 0.0, 0.0, 0.0)
        val Y = Vector4d(0.0, 1.0, 0.0, 0.0)
        val Z = Vector4d(0.0, 0.0, 1.0, 0.0)
        val W = Vector4d(0.0, 0.0, 0.0, 1.0)
    }

    /**
     * Keeps one component and zeroes the rest, e.g. (2,3,4,5).yAxis gives (0,3,0,0).
     */
    override val xAxis: Vector4d get() = Vector4d(x, 0.0, 0.0, 0.0)

    override val yAxis: Vector4d get() = Vector4d(0.0, y, 0.0, 0.0)

    override val zAxis: Vector4d get() = Vector4d(0.0, 0.0, z, 0.0)

    override val wAxis: Vector4d get() = Vector4d(0.0, 0.0, 0.0, w)

    /**
     * Zero if any component is zero; negative when an odd number of components is negative.
     */
    override fun volume(): Double = x * y * z * w

    override val sign: Vector4d get() = Vector4d(kotlin.math.sign(x), kotlin.math.sign(y), kotlin.math.sign(z), kotlin.math.sign(w))

    override val absoluteValue: Vector4d get() = Vector4d(kotlin.math.abs(x), kotlin.math.abs(y), kotlin.math.abs(z), kotlin.math.abs(w))

    override fun distTo(other: Vector4d): Double = (this - other).length()

    /**
     * L1 norm, the sum of magnitudes. For (1,-2,3,-4) this gives 10, length gives sqrt(30) and
     * lengthInf gives 4.
     */
    override fun lengthOne(): Double = kotlin.math.abs(x) + kotlin.math.abs(y) + kotlin.math.abs(z) + kotlin.math.abs(w)

    override fun length(): Double = kotlin.math.sqrt(x * x + y * y + z * z + w * w)

    override fun lengthInf(): Double = maxOf(kotlin.math.abs(x), kotlin.math.abs(y), kotlin.math.abs(z), kotlin.math.abs(w))

    override fun lengthSquared(): Double = x * x + y * y + z * z + w * w

    override fun absoluteMinimum(): Double = minOf(kotlin.math.abs(x), kotlin.math.abs(y), kotlin.math.abs(z), kotlin.math.abs(w))

    override fun absoluteMaximum(): Double = maxOf(kotlin.math.abs(x), kotlin.math.abs(y), kotlin.math.abs(z), kotlin.math.abs(w))

    override fun dot(value: Vector4d): Double = x * value.x + y * value.y + z * value.z + w * value.w

    // Floored modulo: the result takes the sign of the divisor
    override fun mod(other: Vector4d): Vector4d = Vector4d(
        x.mod(other.x),
        y.mod(other.y),
        z.mod(other.z),
        w.mod(other.w),
    )

    /**
     * Component-wise maximum; lower is the matching minimum, and clamp chains the two.
     */
    override fun upper(other: Vector4d): Vector4d = Vector4d(
        kotlin.math.max(x, other.x), kotlin.math.max(y, other.y), kotlin.math.max(z, other.z), kotlin.math.max(w, other.w)
    )

    override fun lower(other: Vector4d): Vector4d = Vector4d(
        kotlin.math.min(x, other.x), kotlin.math.min(y, other.y), kotlin.math.min(z, other.z), kotlin.math.min(w, other.w)
    )

    override operator fun plus(position: Vector4d): Vector4d {
        return Vector4d(x + position.x, y + position.y, z + position.z, w + position.w)
    }

    override operator fun minus(position: Vector4d): Vector4d {
        return Vector4d(x - position.x, y - position.y, z - position.z, w - position.w)
    }

    override operator fun div(value: Double): Vector4d {
        return Vector4d(x / value, y / value, z / value, w / value)
    }

    override operator fun div(value: Vector4d): Vector4d {
        return Vector4d(x / value.x, y / value.y, z / value.z, w / value.w)
    }

    override operator fun times(value: Double): Vector4d {
        return Vector4d(x * value, y * value, z * value, w * value)
    }

    override operator fun times(value: Vector4d): Vector4d {
        return Vector4d(x * value.x, y * value.y, z * value.z, w * value.w)
    }

    /**
     * Negates by scaling by -1.0, so a 0.0 component becomes -0.0.
     */
    override operator fun unaryMinus(): Vector4d = times(-1.0)

    /**
     * Truncated remainder: the result keeps the dividend's sign, so -1.0 % 3.0 is -1.0, while mod
     * gives 2.0.
     */
    override operator fun rem(value: Double): Vector4d {
        return Vector4d(x % value, y % value, z % value, w % value)
    }

    override operator fun rem(value: Vector4d): Vector4d {
        return Vector4d(x % value.x, y % value.y, z % value.z, w % value.w)
    }

    /**
     * True only when all four components pass. (1,5,0,0) against (2,4,0,0) is neither less nor
     * greater.
     */
    override infix fun greater(other: Vector4d): Boolean {
        return x > other.x && y > other.y && z > other.z && w > other.w
    }

    override infix fun greaterOrEq(other: Vector4d): Boolean {
        return x >= other.x && y >= other.y && z >= other.z && w >= other.w
    }

    override infix fun less(other: Vector4d): Boolean {
        return x < other.x && y < other.y && z < other.z && w < other.w
    }

    override infix fun lessOrEq(other: Vector4d): Boolean {
        return x <= other.x && y <= other.y && z <= other.z && w <= other.w
    }

    /**
     * Divides by the Euclidean length. The zero vector gives 0/0, so every component becomes NaN;
     * isFinite detects this.
     */
    override fun normalize(): Vector4d {
        val len = length()
        return Vector4d(x / len, y / len, z / len, w / len)

    }

    /**
     * Passes x, y, z and w to the QuaternionDouble constructor in that order.
     */
    val quaternion get() = QuaternionDouble(x, y, z, w)

    override fun toVector4f(): Vector4f = Vector4f(x.toFloat(), y.toFloat(), z.toFloat(), w.toFloat())
    /**
     * toInt truncates toward zero (2.7 gives 2, -2.7 gives -2), while roundToVector4i rounds to
     * nearest with ties upward (-2.5 gives -2).
     */
    override fun toVector4i(): Vector4i = Vector4i(x.toInt(), y.toInt(), z.toInt(), w.toInt())
    override fun toVector4d(): Vector4d = this
    /**
     * Rounds through Int, so components beyond the Int range come back saturated at the Int
     * limits. A NaN component makes roundToInt throw IllegalArgumentException.
     */
    fun round(): Vector4d = Vector4d(x.roundToInt().toDouble(), y.roundToInt().toDouble(), z.roundToInt().toDouble(), w.roundToInt().toDouble())

    fun roundToVector4i(): Vector4i = Vector4i(x.roundToInt(), y.roundToInt(), z.roundToInt(), w.roundToInt())

    fun ceilToVector4i(): Vector4i = Vector4i(x.ceilToInt(), y.ceilToInt(), z.ceilToInt(), w.ceilToInt())

    fun toPrecision(precision: Int) = "${x.toPrecision(precision)}; ${y.toPrecision(precision)}; ${z.toPrecision(precision)}; ${w.toPrecision(precision)}"

    /**
     * False as soon as any component is infinite or NaN.
     */
    fun isFinite(): Boolean {
        if (x.isInfinite() || x.isNaN()) return false
        if (y.isInfinite() || y.isNaN()) return false
        if (z.isInfinite() || z.isNaN()) return false
        if (w.isInfinite() || w.isNaN()) return false

        return true
    }

    /**
     * Raises components below min first, then lowers those above max. For example, x=5 with min 0
     * and max 3 gives 3. Where min exceeds max, max wins.
     */
    fun clamp(min: Vector4d, max: Vector4d): Vector4d = this.upper(min).lower(max)

    fun getXYZ(): Vector3d = Vector3d(x, y, z)
    fun getXYW(): Vector3d = Vector3d(x, y, w)
    fun getXZW(): Vector3d = Vector3d(x, z, w)
    fun getYZW(): Vector3d = Vector3d(y, z, w)
    override fun half(): Vector4d = times(0.5)

    /**
     * Shows two decimals, so unequal vectors can print identically.
     */
    override fun toString() = "V4d(x=${x.toPrecision(2)}, y=${y.toPrecision(2)}, z=${z.toPrecision(2)}, w=${w.toPrecision(2)})"

    /**
     * Index 0 to 3 maps to x, y, z, w. Any other index throws Error, which a catch of Exception
     * does not intercept.
     */
    fun component(index: Int): Double = when (index) {
        0 -> x
        1 -> y
        2 -> z
        3 -> w
        else -> throw Error("Only 4 components enabled")
    }
}
