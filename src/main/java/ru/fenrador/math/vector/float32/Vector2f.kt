/*
 * Immutable two-component float vector with arithmetic, norms, comparisons and conversions to
 * other vector types, polar form and three dimensions. Each operation builds a new instance from
 * per-component results and never changes the receiver. Rotation goes through polar form: toPolar
 * takes the length and direction angle, rotate adds to that angle, and the result converts back.
 * The comparison methods require both components to pass, so two vectors can be neither greater
 * nor less than each other. toString delegates to format with its defaults.
 */
package ru.fenrador.math.vector.float32

import kotlin.math.abs
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.vector.api.AbstractVector2
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.toPrecision
import ru.fenrador.misc.format.FormatType

@Serializable
data class Vector2f(
    override val x: Float,
    override val y: Float
) : AbstractVector2<Vector2f, Float> {
    /**
     * Puts the one value into both components. With no argument it gives the zero vector. The
     * companion constants NaN, ZERO, HALF and ONE are built this way.
     */
    constructor(i: Float = 0.0f) : this(i, i)

    /**
     * Signed area of the rectangle with these sides, so one negative component makes it negative:
     * (2, -3) gives -6.
     */
    override fun volume() = x * y

    override fun distTo(other: Vector2f): Float {
        return hypot(x - other.x, y - other.y)
    }

    /**
     * Manhattan norm: (3, -4) gives 7, while length gives 5 and lengthInf gives 4.
     */
    override fun lengthOne(): Float {
        return abs(x) + abs(y)
    }

    override fun length(): Float {
        return hypot(x, y)
    }

    override fun lengthInf(): Float {
        return max(abs(x), abs(y))
    }

    /**
     * Skips the square root, so it suits comparing against a squared distance.
     */
    override fun lengthSquared(): Float {
        return x * x + y * y
    }

    override fun absoluteMinimum(): Float {
        return min(abs(x), abs(y))
    }

    override fun absoluteMaximum(): Float {
        return max(abs(x), abs(y))
    }

    override val sign: Vector2f get() = Vector2f(sign(x), sign(y))
    override val absoluteValue: Vector2f get() = Vector2f(abs(x), abs(y))

    override infix fun dot(value: Vector2f): Float {
        return x * value.x + y * value.y
    }

    // Modulo whose result takes the sign of the divisor
    override infix fun mod(other: Vector2f): Vector2f {
        return Vector2f(x.mod(other.x), y.mod(other.y))
    }

    override infix fun upper(other: Vector2f): Vector2f {
        return Vector2f(max(x, other.x), max(y, other.y))
    }

    override infix fun lower(other: Vector2f): Vector2f {
        return Vector2f(min(x, other.x), min(y, other.y))
    }

    /**
     * upper first raises each component to at least min, then lower caps it at max: (5, -1)
     * clamped to (0, 0)..(3, 3) becomes (5, 0), then (3, 0). If min exceeds max on an axis, max
     * wins.
     */
    fun clamp(min: Vector2f, max: Vector2f) = this upper min lower max

    fun clamp(limit: Box2f): Vector2f {
        return clamp(limit.min, limit.max)
    }

    override operator fun plus(position: Vector2f): Vector2f {
        return Vector2f(x + position.x, y + position.y)
    }

    override operator fun minus(position: Vector2f): Vector2f {
        return Vector2f(x - position.x, y - position.y)
    }

    override operator fun div(value: Float): Vector2f {
        return Vector2f(x / value, y / value)
    }

    override operator fun div(value: Vector2f): Vector2f {
        return Vector2f(x / value.x, y / value.y)
    }

    override operator fun times(value: Float): Vector2f {
        return Vector2f(x * value, y * value)
    }

    override operator fun times(value: Vector2f): Vector2f {
        return Vector2f(x * value.x, y * value.y)
    }

    override operator fun unaryMinus(): Vector2f {
        return Vector2f(-x, -y)
    }

    /**
     * Unlike mod, the result keeps the sign of the dividend: -1f % 3f is -1, while (-1f).mod(3f)
     * is 2.
     */
    override infix fun rem(value: Vector2f): Vector2f {
        return Vector2f(x % value.x, y % value.y)
    }

    override infix fun rem(value: Float): Vector2f {
        return Vector2f(x % value, y % value)
    }

    /**
     * (1, 5) against (2, 3) makes both greater and less false, because each needs both axes to
     * hold.
     */
    override infix fun greater(other: Vector2f): Boolean {
        return x > other.x && y > other.y
    }

    override infix fun greaterOrEq(other: Vector2f): Boolean {
        return x >= other.x && y >= other.y
    }

    override infix fun less(other: Vector2f): Boolean {
        return x < other.x && y < other.y
    }

    override infix fun lessOrEq(other: Vector2f): Boolean {
        return x <= other.x && y <= other.y
    }

    override fun axisProjection(useXAxis: Boolean): Vector2f {
        return if (useXAxis) xAxis else yAxis
    }

    override val xAxis: Vector2f get() = Vector2f(x, 0f)
    override val yAxis: Vector2f get() = Vector2f(0f, y)

    fun addDimension(z: Float): Vector3f {
        return Vector3f(x, y, z)
    }

    /**
     * A zero vector has length 0, so both components become NaN.
     */
    override fun normalize(): Vector2f {
        val len = length()
        return Vector2f(x / len, y / len)
    }

    override fun toVector2d(): Vector2d {
        return Vector2d(x.toDouble(), y.toDouble())
    }

    /**
     * toInt truncates toward zero, so (1.7, -1.7) becomes (1, -1), whereas roundToVector2i gives
     * (2, -2).
     */
    override fun toVector2i(): Vector2i {
        return Vector2i(x.toInt(), y.toInt())
    }

    override fun toVector2f(): Vector2f {
        return this
    }

    /**
     * roundToInt throws IllegalArgumentException on NaN, so a non-finite vector makes this method
     * and roundToVector2i fail.
     */
    fun round(): Vector2f {
        return Vector2f(x.roundToInt().toFloat(), y.roundToInt().toFloat())
    }

    fun roundToVector2i(): Vector2i {
        return Vector2i(x.roundToInt(), y.roundToInt())
    }

    fun ceilToVector2i(): Vector2i {
        return Vector2i(x.ceilToInt(), y.ceilToInt())
    }

    /**
     * Z component of the 3D cross product. It is positive when other lies counterclockwise from
     * this: X cross Y is 1*1 - 0*0 = 1.
     */
    infix fun cross(other: Vector2f): Float {
        return x * other.y - y * other.x
    }

    fun toPolar(): PolarCoordinateFloat {
        val range = length()
        val angle = RadianFloat.byDirection(this)
        return PolarCoordinateFloat(range, angle)
    }

    companion object {
        val NaN = Vector2f(Float.NaN)
        val ZERO = Vector2f(0.0f)
        val HALF = Vector2f(0.5f)
        val ONE = Vector2f(1.0f)
        /**
         * Same instance as ONE, not a separate vector.
         */
        val XY = ONE
        val X = Vector2f(1.0f, 0.0f)
        val Y = Vector2f(0.0f, 1.0f)
    }

    fun isFinite(): Boolean {
        return x.isFinite() && y.isFinite()
    }

    /**
     * Gives the same result as addDimension.
     */
    fun expand(z: Float): Vector3f {
        return Vector3f(x, y, z)
    }

    override fun half(): Vector2f {
        return times(0.5f)
    }

    override fun toString(): String {
        return format()
    }

    /**
     * DETAIL and NORMAL label the components. SHORT joins them with an x, in a width-by-height
     * style. Both components go through toPrecision with the same precision.
     */
    fun format(type: FormatType = FormatType.NORMAL, precision: Int = 2): String {
        val sx = x.toPrecision(precision)
        val sy = y.toPrecision(precision)

        return when (type) {
            FormatType.DETAIL -> "Vector2f(x=$sx, y=$sy)"
            FormatType.NORMAL -> "V2f($sx, $sy)"
            FormatType.SHORT -> "${sx}x${sy}"
        }
    }

    @Deprecated("Use format instead")
    fun toPrecision(precision: Int): String {
        return "(${x.toPrecision(precision)}; ${y.toPrecision(precision)})"
    }

    fun rotate(angle: DegreeFloat): Vector2f {
        return rotate(angle.toRadian())
    }

    fun rotate(angle: RadianFloat): Vector2f {
        val polar = toPolar()
        return polar.copy(angle = polar.angle + angle).toDecart()
    }

    /**
     * Any index other than 0 or 1 throws Error, not Exception, so a catch on Exception will not
     * catch it.
     */
    fun component(index: Int): Float {
        return when (index) {
            0 -> x
            1 -> y
            else -> throw Error("Only 2 components enabled")
        }
    }


}
