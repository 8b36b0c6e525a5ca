/*
 * Immutable two-component double-precision vector that serializes with kotlinx.serialization and
 * implements the AbstractVector2 contract. Arithmetic, comparison, min/max and modulo all work per
 * component and return new instances. Rotation passes through polar form: toPolar builds a
 * PolarCoordinateDouble, its angle is shifted, and toDecart converts it back. Conversions lead to
 * float, int and three-component vectors, and the companion holds shared common values.
 */
package ru.fenrador.math.vector.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.polar.float64.PolarCoordinateDouble
import ru.fenrador.math.vector.api.AbstractVector2
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.toPrecision
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign

@Serializable
data class Vector2d(
    override val x: Double,
    override val y: Double
) : AbstractVector2<Vector2d, Double> {

    /**
     * Chains through the single-value constructor, so the result is (0, 0).
     */
    constructor() : this(0.0)

    constructor(i: Double) : this(i, i)

    override val xAxis: Vector2d get() = Vector2d(x, 0.0)
    override val yAxis: Vector2d get() = Vector2d(0.0, y)

    fun rotate(angle: DegreeDouble): Vector2d {
        return rotate(angle.toRadian())
    }

    /**
     * Length is kept and only the polar angle changes, so the result carries floating-point
     * rounding from the two conversions.
     */
    fun rotate(angle: RadianDouble): Vector2d {
        val current = toPolar()
        val next = current.copy(angle = current.angle + angle)
        return next.toDecart()
    }

    override fun axisProjection(useXAxis: Boolean): Vector2d {
        return if (useXAxis) xAxis else yAxis
    }

    /**
     * Area of the rectangle spanned from the origin; abs keeps it non-negative, e.g. (-2, 3) gives
     * 6.
     */
    override fun volume(): Double {
        return abs(x * y)
    }

    /**
     * Math.hypot avoids the overflow or underflow that squaring large or tiny differences directly
     * could cause.
     */
    override fun distTo(other: Vector2d): Double {
        return Math.hypot(x - other.x, y - other.y)
    }

    /**
     * Manhattan norm: (3, -4) gives 7, while length gives 5 and lengthInf gives 4.
     */
    override fun lengthOne(): Double {
        return abs(x) + abs(y)
    }

    override fun length(): Double {
        return Math.hypot(x, y)
    }

    override fun lengthInf(): Double {
        return max(abs(x), abs(y))
    }

    /**
     * Skips the square root, so it is cheaper when only comparing lengths.
     */
    override fun lengthSquared(): Double {
        return x * x + y * y
    }

    override fun absoluteMinimum(): Double {
        return min(abs(x), abs(y))
    }

    override fun absoluteMaximum(): Double {
        return max(abs(x), abs(y))
    }

    /**
     * The length is not checked, so the zero vector gives NaN components (0/0).
     */
    override fun normalize(): Vector2d {
        val len = length()
        return Vector2d(x / len, y / len)
    }

    /**
     * Each component becomes -1.0, 0.0 or 1.0, and NaN stays NaN.
     */
    override val sign: Vector2d get() {
        return Vector2d(sign(x), sign(y))
    }

    override val absoluteValue: Vector2d get() {
        return Vector2d(abs(x), abs(y))
    }

    override fun dot(value: Vector2d): Double {
        return (x * value.x + y * value.y)
    }

    // Per-component modulo; the result takes the sign of the divisor
    override fun mod(other: Vector2d): Vector2d {
        return Vector2d(x.mod(other.x), y.mod(other.y))
    }

    /**
     * Component-wise maximum, e.g. (1, 5) and (3, 2) give (3, 5); lower is the matching minimum.
     */
    override fun upper(other: Vector2d): Vector2d {
        return Vector2d(max(x, other.x), max(y, other.y))
    }

    override fun lower(other: Vector2d): Vector2d {
        return Vector2d(min(x, other.x), min(y, other.y))
    }

    fun clamp(min: Vector2d, max: Vector2d): Vector2d {
        // Raising first and lowering second means max wins when a component's min exceeds its max:
        // x=5, min=7, max=3 gives 7, then 3.
        return upper(min).lower(max)
    }

    fun clamp(limit: Box2d): Vector2d {
        return clamp(limit.min, limit.max)
    }

    override operator fun plus(position: Vector2d): Vector2d {
        return Vector2d(x + position.x, y + position.y)
    }

    override operator fun minus(position: Vector2d): Vector2d {
        return Vector2d(x - position.x, y - position.y)
    }

    override operator fun div(value: Double): Vector2d {
        return Vector2d(x / value, y / value)
    }

    override operator fun div(value: Vector2d): Vector2d {
        // A zero divisor component yields an infinity or NaN under IEEE rules rather than an
        // exception.
        return Vector2d(x / value.x, y / value.y)
    }

    override operator fun times(value: Double): Vector2d {
        return Vector2d(x * value, y * value)
    }

    override operator fun times(value: Vector2d): Vector2d {
        return Vector2d(x * value.x, y * value.y)
    }

    override operator fun unaryMinus(): Vector2d {
        return Vector2d(-x, -y)
    }

    override operator fun rem(value: Vector2d): Vector2d {
        // Unlike mod, % keeps the sign of the dividend: -1 % 3 is -1, while -1.mod(3) is 2.
        return Vector2d(x % value.x, y % value.y)
    }

    override operator fun rem(value:Double): Vector2d {
        return Vector2d(x % value, y % value)
    }

    override fun half(): Vector2d {
        return times(0.5)
    }

    override fun toVector2f(): Vector2f {
        return Vector2f(x.toFloat(), y.toFloat())
    }

    override fun toVector2i(): Vector2i {
        // toInt truncates toward zero (2.7 to 2, -2.7 to -2), maps NaN to 0 and saturates at the
        // Int bounds.
        return Vector2i(x.toInt(), y.toInt())
    }

    override fun toVector2d(): Vector2d {
        return this
    }

    fun round(): Vector2d {
        // roundToInt rounds ties toward positive infinity (2.5 to 3, -2.5 to -2) and throws
        // IllegalArgumentException on NaN.
        return Vector2d(x.roundToInt().toDouble(), y.roundToInt().toDouble())
    }

    fun roundToVector2i(): Vector2i {
        return Vector2i(x.roundToInt(), y.roundToInt())
    }

    fun ceilToVector2i(): Vector2i {
        return Vector2i(x.ceilToInt(), y.ceilToInt())
    }

    fun cross(other: Vector2d): Double {
        // Scalar z-component of the 3D cross product; X.cross(Y) is 1*1 - 0*0 = 1.
        return x * other.y - other.x * y
    }

    fun toPolar(): PolarCoordinateDouble {
        val range = length()
        val angle = RadianDouble.byDirection(this)
        return PolarCoordinateDouble(range, angle)
    }

    override fun greater(other: Vector2d): Boolean {
        // Both components must satisfy the test, so (1, 5) and (2, 3) are neither greater nor less
        // than each other.
        return x > other.x && y > other.y
    }

    override fun greaterOrEq(other: Vector2d): Boolean {
        return x >= other.x && y >= other.y
    }

    override fun less(other: Vector2d): Boolean {
        return x < other.x && y < other.y
    }

    override fun lessOrEq(other: Vector2d): Boolean {
        return x <= other.x && y <= other.y
    }


    fun toPrecision(precision: Int): String {
        // Formats as "(x; y)" with each component passed through the toPrecision extension.
        return "(" + x.toPrecision(precision) + "; " + y.toPrecision(precision) + ")"
    }

    fun isFinite(): Boolean {
        return x.isFinite() && y.isFinite()
    }

    fun addDimension(z: Double): Vector3d {
        return Vector3d(x, y, z)
    }

    fun expand(z: Double): Vector3d {
        // Alias of addDimension.
        return addDimension(z)
    }

    override fun toString(): String {
        return "V2d(x=$x, y=$y)"
    }

    // Component by index: 0 is x, 1 is y
    fun component(index: Int): Double {
        return when (index) {
            0 -> x
            1 -> y
            else -> throw Error("Only 2 components enabled")
        }
    }


    companion object {
        val NaN = Vector2d(Double.NaN)
        val ZERO = Vector2d(0.0)
        val HALF = Vector2d(0.5)
        val ONE = Vector2d(1.0)
        /**
         * Refers to the same instance as ONE.
         */
        val XY = ONE
        val X = Vector2d(1.0, 0.0)
        val Y = Vector2d(0.0, 1.0)
    }
}
