/*
 * Immutable, serializable integer vector with three components that implements AbstractVector3.
 * Every arithmetic, min/max and sign operation works on each component separately and returns a
 * new instance. The comparison operators hold only when all three components satisfy them. Norms
 * and products use Int arithmetic, which wraps on overflow. The Euclidean length and normalize go
 * through Float and round back to Int.
 */
package ru.fenrador.math.vector.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.axis_aligned.int32.Dimension3i
import ru.fenrador.math.vector.api.AbstractVector3
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.uint32.Vector3u
import ru.fenrador.misc.format.FormatType
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt

@Serializable
data class Vector3i(override val x: Int, override val y: Int, override val z: Int) : AbstractVector3<Vector3i, Int> {
    /**
     * Delegates through the single-value constructor, so the result is (0, 0, 0) and equals ZERO.
     */
    constructor() : this(0)

    constructor(i: Int) : this(i, i, i)

    companion object {
        val ZERO = Vector3i(0)
        val ONE = Vector3i(1)
        // The same instance as ONE, not a separate vector.
        val XYZ = ONE
        val X = Vector3i(1, 0, 0)
        val Y = Vector3i(0, 1, 0)
        val Z = Vector3i(0, 0, 1)
        val YZ = Vector3i(0, 1, 1)
        val XZ = Vector3i(1, 0, 1)
        val XY = Vector3i(1, 1, 0)
    }

    /**
     * A product of signed components, so it is zero if any component is zero and negative if an
     * odd number of them are negative. For example, (2, -3, 4) gives -24.
     */
    override fun volume(): Int {
        return x * y * z
    }


    override val xAxis: Vector3i
        get() = Vector3i(x, 0, 0)
    override val yAxis: Vector3i
        get() = Vector3i(0, y, 0)
    override val zAxis: Vector3i
        get() = Vector3i(0, 0, z)


    /**
     * Euclidean distance to [other], rounded to the nearest integer.
     */
    override fun distTo(other: Vector3i): Int {
        // The difference vector's length is rounded, not truncated. From (0,0,0) to (1,1,1),
        // sqrt(3) ≈ 1.732 becomes 2.
        return (this - other).length()
    }

    /**
     * Manhattan norm: (-3, 4, 0) gives 3 + 4 + 0 = 7.
     */
    override fun lengthOne(): Int {
        return abs(x) + abs(y) + abs(z)
    }

    override fun length(): Int {
        val sumOfSquares = x * x + y * y + z * z
        // The sum of squares is computed in Int, so it wraps for large components before the Float
        // square root. For (1,1,0), sqrt(2) ≈ 1.414 rounds to 1.
        return sqrt(sumOfSquares.toFloat()).roundToInt()
    }

    /**
     * Chebyshev norm, which gives the same value as absoluteMaximum.
     */
    override fun lengthInf(): Int {
        return max(abs(x), max(abs(y), abs(z)))
    }

    override fun lengthSquared(): Int {
        return x * x + y * y + z * z
    }


    override fun absoluteMinimum(): Int {
        return min(abs(x), min(abs(y), abs(z)))
    }

    override fun absoluteMaximum(): Int {
        return max(abs(x), max(abs(y), abs(z)))
    }

    /**
     * Each component becomes -1, 0 or 1, e.g. (-5, 0, 7) gives (-1, 0, 1).
     */
    override val sign: Vector3i get() {
        return Vector3i(x.sign, y.sign, z.sign)
    }

    override val absoluteValue: Vector3i get() {
        return Vector3i(abs(x), abs(y), abs(z))
    }

    override fun dot(value: Vector3i): Int {
        return x * value.x + y * value.y + z * value.z
    }

    /**
     * Component-wise modulo whose result takes the sign of the divisor, unlike `%`.
     */
    override fun mod(other: Vector3i): Vector3i {
        // For example, -1 mod 3 is 2, whereas -1 % 3 is -1. A zero component in other throws
        // ArithmeticException.
        return Vector3i(
            x.mod(other.x),
            y.mod(other.y),
            z.mod(other.z)
        )
    }

    override infix fun upper(other: Vector3i): Vector3i {
        return Vector3i(
            max(x, other.x),
            max(y, other.y),
            max(z, other.z)
        )
    }

    override infix fun lower(other: Vector3i): Vector3i {
        return Vector3i(
            min(x, other.x),
            min(y, other.y),
            min(z, other.z)
        )
    }

    /**
     * Raises the vector to min, then lowers it to max, so max wins where min exceeds max. For x=5,
     * min=7 and max=3, upper gives 7 and lower gives 3.
     */
    fun clamp(min: Vector3i, max: Vector3i): Vector3i {
        return upper(min).lower(max)
    }

    fun clamp(area: Box3i): Vector3i {
        return clamp(area.min, area.max)
    }

    override operator fun plus(position: Vector3i): Vector3i {
        return Vector3i(
            x + position.x,
            y + position.y,
            z + position.z,
        )
    }

    override operator fun minus(position: Vector3i): Vector3i {
        return Vector3i(
            x - position.x,
            y - position.y,
            z - position.z,
        )
    }

    /**
     * Integer division truncates toward zero, so -3 / 2 is -1. A zero divisor throws
     * ArithmeticException.
     */
    override operator fun div(value: Int): Vector3i {
        return Vector3i(
            x / value,
            y / value,
            z / value,
        )
    }

    override operator fun div(value: Vector3i): Vector3i {
        return Vector3i(
            x / value.x,
            y / value.y,
            z / value.z,
        )
    }

    override operator fun times(value: Int): Vector3i {
        return Vector3i(
            x * value,
            y * value,
            z * value,
        )
    }

    override operator fun times(value: Vector3i): Vector3i {
        return Vector3i(
            x * value.x,
            y * value.y,
            z * value.z,
        )
    }

    override operator fun unaryMinus(): Vector3i {
        return Vector3i(
            -x,
            -y,
            -z,
        )
    }

    /**
     * The `%` operator keeps the dividend's sign, e.g. (-1, 4, 5) % 3 gives (-1, 1, 2). See mod
     * for divisor-signed results.
     */
    override operator fun rem(value: Vector3i): Vector3i {
        return Vector3i(
            x % value.x,
            y % value.y,
            z % value.z,
        )
    }

    override operator fun rem(value: Int): Vector3i {
        return Vector3i(
            x % value,
            y % value,
            z % value,
        )
    }

    /**
     * All three components must pass. So (2,0,0) is neither greater nor less than (1,1,1), and
     * these operators do not form a total order.
     */
    override infix fun greater(other: Vector3i): Boolean {
        return x > other.x && y > other.y && z > other.z
    }

    override infix fun greaterOrEq(other: Vector3i): Boolean {
        return x >= other.x && y >= other.y && z >= other.z
    }

    override infix fun less(other: Vector3i): Boolean {
        return x < other.x && y < other.y && z < other.z
    }

    override infix fun lessOrEq(other: Vector3i): Boolean {
        return x <= other.x && y <= other.y && z <= other.z
    }

    override fun toVector3f(): Vector3f {
        return Vector3f(x.toFloat(), y.toFloat(), z.toFloat())
    }

    override fun toVector3d(): Vector3d {
        return Vector3d(x.toDouble(), y.toDouble(), z.toDouble())
    }

    override fun toVector3i(): Vector3i {
        return this
    }

    override fun toVector3u(): Vector3u {
        // toUInt keeps the bit pattern, so -1 becomes 4294967295 rather than being clamped.
        return Vector3u(x.toUInt(), y.toUInt(), z.toUInt())
    }


    fun toDimension3i(): Dimension3i {
        return Dimension3i(x, y, z)
    }

    override fun normalize(): Vector3i {
        // Each normalized Float component is rounded separately: (1,1,0) becomes about (0.707,
        // 0.707, 0) and then (1, 1, 0). The result therefore need not have length 1.
        return toVector3f().normalize().roundToVector3i()
    }

    val xy: Vector2i
        get() = Vector2i(x, y)

    val yz: Vector2i
        get() = Vector2i(y, z)

    val xz: Vector2i
        get() = Vector2i(x, z)

    fun expand(w: Int): Vector4i {
        return Vector4i(x, y, z, w)
    }

    override fun half(): Vector3i {
        // Truncates toward zero, like div: (3, -3, 1) gives (1, -1, 0).
        return div(2)
    }

    override fun toString(): String {
        // Uses the NORMAL format, so (1,2,3) prints as "V3i(1, 2, 3)".
        return format()
    }

    fun format(type: FormatType = FormatType.NORMAL): String {
        return when (type) {
            FormatType.DETAIL -> "Vector3i(x=$x, y=$y, z=$z)"
            FormatType.NORMAL -> "V3i($x, $y, $z)"
            FormatType.SHORT -> "($x,$y,$z)"
        }
    }

    /**
     * Index 0, 1 or 2 selects x, y or z. Any other index throws Error, not Exception, so catch
     * blocks for Exception do not catch it.
     */
    fun component(index: Int): Int {
        return when (index) {
            0 -> x
            1 -> y
            2 -> z
            else -> {
                throw Error("Only 3 components enabled")
            }
        }
    }
}
