/*
 * An immutable three-component double vector for arithmetic, distance measures and conversion to
 * the float, int, unsigned, quaternion and four-component types. Every operation builds a new
 * Vector3d component by component, so instances, including the companion constants, can be shared
 * freely. The comparison methods hold only when all three components satisfy them, so two vectors
 * can be neither greater nor less than each other.
 */
package ru.fenrador.math.vector.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.api.AbstractVector3
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.int32.Vector3i
import ru.fenrador.math.vector.uint32.Vector3u
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.toPrecision
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

@Serializable
data class Vector3d(
    override val x: Double,
    override val y: Double,
    override val z: Double,
) : AbstractVector3<Vector3d, Double> {
    companion object {
        val NaN = Vector3d(Double.NaN)
        val ZERO = Vector3d(0.0)
        val HALF = Vector3d(0.5)
        val ONE = Vector3d(1.0)
        /**
         * XYZ is the same instance as ONE, not a copy.
         */
        val XYZ = ONE
        val X = Vector3d(1.0, 0.0, 0.0)
        val Y = Vector3d(0.0, 1.0, 0.0)
        val Z = Vector3d(0.0, 0.0, 1.0)
        /**
         * These vectors have 1.0 on the named axes, so times(Vector3d) with one of them keeps only
         * those axes, e.g. (2,3,4) * XY = (2,3,0).
         */
        val YZ = Vector3d(0.0, 1.0, 1.0)
        val XZ = Vector3d(1.0, 0.0, 1.0)
        val XY = Vector3d(1.0, 1.0, 0.0)
    }

    constructor() : this(0.0)

    /**
     * Fills all three components with i; the no-argument constructor passes 0.0 here.
     */
    constructor(i: Double) : this(i, i, i)

    override val xAxis: Vector3d get() {
        return Vector3d(x, 0.0, 0.0)
    }

    override val yAxis: Vector3d get() {
        return Vector3d(0.0, y, 0.0)
    }

    override val zAxis: Vector3d get() {
        return Vector3d(0.0, 0.0, z)
    }

    /**
     * This is the product of the components, so it is negative when an odd number of them are
     * negative, e.g. (2,3,-1) gives -6.0.
     */
    override fun volume(): Double {
        return x * y * z
    }

    override infix fun distTo(other: Vector3d): Double {
        return (this - other).length()
    }

    /**
     * The sum of absolute values, e.g. (1,-2,3) gives 6.0.
     */
    override fun lengthOne(): Double {
        return abs(x) + abs(y) + abs(z)
    }

    override fun length(): Double {
        return sqrt(x * x + y * y + z * z)
    }

    /**
     * Gives the same result as absoluteMaximum.
     */
    override fun lengthInf(): Double {
        return max(abs(x), max(abs(y), abs(z)))
    }

    /**
     * Skips the sqrt, so it can compare distances without changing their order.
     */
    override fun lengthSquared(): Double {
        return x * x + y * y + z * z
    }

    override fun absoluteMinimum(): Double {
        return min(abs(x), min(abs(y), abs(z)))
    }

    override fun absoluteMaximum(): Double {
        return max(abs(x), max(abs(y), abs(z)))
    }

    /**
     * kotlin.math.sign gives -1.0, 0.0 or 1.0 per component and keeps NaN as NaN.
     */
    override val sign: Vector3d get() {
        return Vector3d(sign(x), sign(y), sign(z))
    }

    override val absoluteValue: Vector3d get() {
        return Vector3d(abs(x), abs(y), abs(z))
    }

    override infix fun dot(value: Vector3d): Double {
        return x * value.x + y * value.y + z * value.z
    }

    /**
     * Kotlin mod takes the divisor's sign, so (-1.0).mod(3.0) is 2.0, while rem gives -1.0.
     */
    override infix fun mod(other: Vector3d): Vector3d {
        return Vector3d(x.mod(other.x), y.mod(other.y), z.mod(other.z))
    }

    override infix fun upper(other: Vector3d): Vector3d {
        return Vector3d(max(x, other.x), max(y, other.y), max(z, other.z))
    }

    override infix fun lower(other: Vector3d): Vector3d {
        return Vector3d(min(x, other.x), min(y, other.y), min(z, other.z))
    }

    /**
     * First raises each component to at least min, then lowers it to at most max, e.g. (5,-1,2)
     * within (0,0,0)..(3,3,3): upper gives (5,0,2), lower gives (3,0,2). If a min component
     * exceeds the max component, max wins.
     */
    fun clamp(min: Vector3d, max: Vector3d): Vector3d {
        return upper(min) lower max
    }

    fun clamp(area: Box3d): Vector3d {
        return clamp(area.min, area.max)
    }

    override operator fun plus(position: Vector3d): Vector3d {
        return Vector3d(x + position.x, y + position.y, z + position.z)
    }

    override operator fun minus(position: Vector3d): Vector3d {
        return Vector3d(x - position.x, y - position.y, z - position.z)
    }

    override operator fun div(value: Double): Vector3d {
        return Vector3d(x / value, y / value, z / value)
    }

    override operator fun div(value: Vector3d): Vector3d {
        return Vector3d(x / value.x, y / value.y, z / value.z)
    }

    override operator fun times(value: Double): Vector3d {
        return Vector3d(x * value, y * value, z * value)
    }

    override operator fun times(value: Vector3d): Vector3d {
        return Vector3d(x * value.x, y * value.y, z * value.z)
    }

    /**
     * Multiplying by -1.0 turns 0.0 into -0.0, and data-class equals tells the two apart.
     */
    override operator fun unaryMinus(): Vector3d {
        return this * -1.0
    }

    override operator fun rem(value: Vector3d): Vector3d {
        return Vector3d(x % value.x, y % value.y, z % value.z)
    }

    override operator fun rem(value: Double): Vector3d {
        return Vector3d(x % value, y % value, z % value)
    }

    /**
     * With (2,0,2) against (1,1,1), greater and less both return false.
     */
    override fun greater(other: Vector3d): Boolean {
        return x > other.x && y > other.y && z > other.z
    }

    override fun greaterOrEq(other: Vector3d): Boolean {
        return x >= other.x && y >= other.y && z >= other.z
    }

    override fun less(other: Vector3d): Boolean {
        return x < other.x && y < other.y && z < other.z
    }

    override fun lessOrEq(other: Vector3d): Boolean {
        return x <= other.x && y <= other.y && z <= other.z
    }

    /**
     * A zero vector divides 0.0 by 0.0, so every component comes out NaN.
     */
    override fun normalize(): Vector3d {
        val len = length()
        return Vector3d(x / len, y / len, z / len)
    }

    val quaternion: QuaternionDouble
        get() = QuaternionDouble(x, y, z, 0.0)

    override fun toVector3f(): Vector3f {
        return Vector3f(x.toFloat(), y.toFloat(), z.toFloat())
    }

    override fun toVector3d(): Vector3d {
        return this
    }

    /**
     * toInt truncates toward zero, maps NaN to 0 and clamps to the Int range.
     */
    override fun toVector3i(): Vector3i {
        return Vector3i(x.toInt(), y.toInt(), z.toInt())
    }

    /**
     * toUInt maps negative values and NaN to 0 and clamps large values to UInt.MAX_VALUE.
     */
    override fun toVector3u(): Vector3u {
        return Vector3u(x.toUInt(), y.toUInt(), z.toUInt())
    }

    /**
     * roundToInt sends ties toward positive infinity (2.5 to 3, -2.5 to -2), clamps to the Int
     * range and throws IllegalArgumentException on NaN.
     */
    fun round(): Vector3d {
        return Vector3d(x.roundToInt().toDouble(), y.roundToInt().toDouble(), z.roundToInt().toDouble())
    }

    fun roundToVector3i(): Vector3i {
        return Vector3i(x.roundToInt(), y.roundToInt(), z.roundToInt())
    }

    fun ceilToVector3i(): Vector3i {
        return Vector3i(x.ceilToInt(), y.ceilToInt(), z.ceilToInt())
    }


    /**
     * Right-handed: X cross Y gives (0,0,1), which is Z.
     */
    infix fun cross(value: Vector3d): Vector3d {
        return Vector3d(y * value.z - z * value.y, z * value.x - x * value.z, x * value.y - y * value.x)
    }

    fun toPrecision(precision: Int): String {
        return x.toPrecision(precision) +
                "; " + y.toPrecision(precision) +
                "; " + z.toPrecision(precision)
    }

    /**
     * Reads each component through component(0..2), so any NaN or infinite component makes the
     * result false.
     */
    fun isFinite(): Boolean {
        return (0 until 3).all { component(it).isFinite() }
    }
    val xy: Vector2d
        get() = Vector2d(x, y)

    val yz: Vector2d
        get() = Vector2d(y, z)

    val xz: Vector2d
        get() = Vector2d(x, z)

    fun expand(w: Double): Vector4d {
        return Vector4d(x, y, z, w)
    }

    override fun half(): Vector3d {
        return this * 0.5
    }

    /**
     * Replaces only the data-class string; equals and hashCode still compare the exact component
     * values.
     */
    override fun toString(): String {
        return "V3d(x=" + x.toPrecision(2) + ", y=" + y.toPrecision(2) + ", z=" + z.toPrecision(2) + ")"
    }

    /**
     * Any index outside 0..2 throws kotlin.Error, which a catch of Exception does not catch.
     */
    fun component(index: Int): Double {
        return when (index) {
            0 -> x
            1 -> y
            2 -> z
            else -> throw Error("Only 3 components enabled")
        }
    }
}
