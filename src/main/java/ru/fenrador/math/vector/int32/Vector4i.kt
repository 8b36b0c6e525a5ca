/*
 * An immutable, serializable four-component Int vector. Every operation returns a new instance
 * built component by component and does not check for overflow. The Euclidean length converts to
 * Float for the square root and rounds the result, and `distTo` builds on it. `normalize` passes
 * through `Vector4f` and converts back.
 */
package ru.fenrador.math.vector.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.api.AbstractVector4
import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.float64.Vector4d
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

@Serializable
data class Vector4i(override val x: Int, override val y: Int, override val z: Int, override val w: Int) : AbstractVector4<Vector4i, Int> {
    /**
     * Fills all four components with `i`, so `Vector4i(3)` is (3, 3, 3, 3) and the no-arg form is
     * the zero vector.
     */
    constructor(i: Int) : this(i, i, i, i)
    constructor() : this(0)

    companion object {
        val ZERO = Vector4i(0)
        val ONE = Vector4i(1)
        // Refers to the same instance as `ONE`.
        val XYZW = ONE
        val X = Vector4i(1, 0, 0, 0)
        val Y = Vector4i(0, 1, 0, 0)
        val Z = Vector4i(0, 0, 1, 0)
        val W = Vector4i(0, 0, 0, 1)
    }

    override val xAxis: Vector4i get() {
        return Vector4i(x, 0, 0, 0)
    }

    override val yAxis: Vector4i get() {
        return Vector4i(0, y, 0, 0)
    }

    override val zAxis: Vector4i get() {
        return Vector4i(0, 0, z, 0)
    }

    override val wAxis: Vector4i get() {
        return Vector4i(0, 0, 0, w)
    }

    /**
     * Multiplies all four components, so it is 0 whenever any component is 0; negative components
     * can make it negative.
     */
    override fun volume(): Int {
        return x * y * z * w
    }

    /**
     * Takes the rounded Euclidean length of the difference: from (3, 4, 0, 0) to ZERO it gives 5.
     */
    override fun distTo(other: Vector4i): Int {
        return (this - other).length()
    }

    override fun lengthOne(): Int {
        return abs(x) + abs(y) + abs(z) + abs(w)
    }

    /**
     * The squares are summed in Int before the Float conversion, so an overflowed sum reaches
     * sqrt. For (1, 1, 0, 0), sqrt(2) ≈ 1.414 rounds to 1.
     */
    override fun length(): Int {
        return sqrt((x * x + y * y + z * z + w * w).toFloat()).roundToInt()
    }

    override fun lengthInf(): Int {
        return maxOf(abs(x), abs(y), abs(z), abs(w))
    }

    override fun lengthSquared(): Int {
        return x * x + y * y + z * z + w * w
    }

    override fun absoluteMinimum(): Int {
        return minOf(abs(x), abs(y), abs(z), abs(w))
    }

    override fun absoluteMaximum(): Int {
        return maxOf(abs(x), abs(y), abs(z), abs(w))
    }

    /**
     * The integer result depends on how `Vector4f.normalize` and `roundToVector4i` scale and round
     * each component.
     */
    override fun normalize(): Vector4i {
        return toVector4f().normalize().roundToVector4i()
    }

    override val sign: Vector4i get() {
        return Vector4i(x.sign, y.sign, z.sign, w.sign)
    }

    override val absoluteValue: Vector4i get() {
        return Vector4i(abs(x), abs(y), abs(z), abs(w))
    }

    override fun dot(value: Vector4i): Int {
        return x * value.x + y * value.y + z * value.z + w * value.w
    }


    override fun mod(other: Vector4i): Vector4i {
        // Kotlin `%` truncates, so the remainder takes the dividend's sign, and a zero divisor
        // component throws ArithmeticException.
        val rx = x % other.x
        val ry = y % other.y
        val rz = z % other.z
        val rw = w % other.w

        // a nonzero remainder whose sign differs from the divisor gets the divisor added (floor modulo)
        return Vector4i(
            rx + (other.x and ((rx xor other.x) and (rx or -rx) shr 31)),
            ry + (other.y and ((ry xor other.y) and (ry or -ry) shr 31)),
            rz + (other.z and ((rz xor other.z) and (rz or -rz) shr 31)),
            rw + (other.w and ((rw xor other.w) and (rw or -rw) shr 31))
        )
    }

    override fun upper(other: Vector4i): Vector4i {
        return Vector4i(max(x, other.x), max(y, other.y), max(z, other.z), max(w, other.w))
    }

    override fun lower(other: Vector4i): Vector4i {
        return Vector4i(min(x, other.x), min(y, other.y), min(z, other.z), min(w, other.w))
    }

    /**
     * Raises each component to at least `min`, then lowers it to at most `max`. If `min` exceeds
     * `max` on an axis, `max` wins.
     */
    fun clamp(min: Vector4i, max: Vector4i): Vector4i {
        return upper(min).lower(max)
    }

    override operator fun plus(position: Vector4i): Vector4i {
        return Vector4i(x + position.x, y + position.y, z + position.z, w + position.w)
    }

    override operator fun minus(position: Vector4i): Vector4i {
        return Vector4i(x - position.x, y - position.y, z - position.z, w - position.w)
    }

    /**
     * Integer division truncates toward zero, and a zero divisor throws ArithmeticException.
     */
    override operator fun div(value: Int): Vector4i {
        return Vector4i(x / value, y / value, z / value, w / value)
    }

    override operator fun div(value: Vector4i): Vector4i {
        return Vector4i(x / value.x, y / value.y, z / value.z, w / value.w)
    }

    override operator fun times(value: Int): Vector4i {
        return Vector4i(x * value, y * value, z * value, w * value)
    }

    override operator fun times(value: Vector4i): Vector4i {
        return Vector4i(x * value.x, y * value.y, z * value.z, w * value.w)
    }

    override operator fun unaryMinus(): Vector4i {
        return Vector4i(-x, -y, -z, -w)
    }

    /**
     * Unlike `mod`, the result keeps the dividend's sign: -7 rem 3 is -1.
     */
    override operator fun rem(value: Vector4i): Vector4i {
        return Vector4i(x.rem(value.x), y.rem(value.y), z.rem(value.z), w.rem(value.w))
    }

    override operator fun rem(value: Int): Vector4i {
        return Vector4i(x.rem(value), y.rem(value), z.rem(value), w.rem(value))
    }

    /**
     * Holds only if every component satisfies the relation. For (1, 5, 0, 0) and (2, 3, 0, 0),
     * neither `greater` nor `less` is true.
     */
    override infix fun greater(other: Vector4i): Boolean {
        return x > other.x && y > other.y && z > other.z && w > other.w
    }

    override infix fun greaterOrEq(other: Vector4i): Boolean {
        return x >= other.x && y >= other.y && z >= other.z && w >= other.w
    }

    override infix fun less(other: Vector4i): Boolean {
        return x < other.x && y < other.y && z < other.z && w < other.w
    }

    override infix fun lessOrEq(other: Vector4i): Boolean {
        return x <= other.x && y <= other.y && z <= other.z && w <= other.w
    }

    override fun toVector4f(): Vector4f {
        return Vector4f(x.toFloat(), y.toFloat(), z.toFloat(), w.toFloat())
    }

    /**
     * Returns this same instance rather than a copy.
     */
    override fun toVector4i(): Vector4i {
        return this
    }

    override fun toVector4d(): Vector4d {
        return Vector4d(x.toDouble(), y.toDouble(), z.toDouble(), w.toDouble())
    }

    fun getXYZ(): Vector3i {
        return Vector3i(x, y, z)
    }

    fun getXYW(): Vector3i {
        return Vector3i(x, y, w)
    }

    fun getXZW(): Vector3i {
        return Vector3i(x, z, w)
    }

    fun getYZW(): Vector3i {
        return Vector3i(y, z, w)
    }

    /**
     * Truncates toward zero through `div(2)`: (3, -3, 1, 0) becomes (1, -1, 0, 0).
     */
    override fun half(): Vector4i {
        return div(2)
    }

    override fun toString(): String {
        return "V4i($x, $y, $z, $w)"
    }

    /**
     * Indices 0 to 3 map to x, y, z, w, and any other index throws Error.
     */
    fun component(index: Int): Int {
        return when (index) {
            0 -> x
            1 -> y
            2 -> z
            3 -> w
            else -> throw Error("Only 4 components enabled")
        }

    }

}
