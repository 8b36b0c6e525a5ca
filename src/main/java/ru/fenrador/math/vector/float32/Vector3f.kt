/*
 * Three-component float vector for geometry, with vals only, so every arithmetic operator and
 * helper builds a new Vector3f component by component. The ordering checks (greater, less and the
 * others) hold only when all three components satisfy the relation, so they give a partial order,
 * not a total one. Conversions link it to the double, int and unsigned variants, to Vector2f and
 * Vector4f by dropping or adding components, and to QuaternionFloat. Box3f is used only to supply
 * bounds for clamping. Text output goes through format, which toString calls with its defaults.
 */
package ru.fenrador.math.vector.float32

import kotlinx.serialization.Serializable
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign
import kotlin.math.sqrt
import ru.fenrador.math.axis_aligned.float32.Box3f
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.vector.api.AbstractVector3
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i
import ru.fenrador.math.vector.uint32.Vector3u
import ru.fenrador.misc.ceilToInt
import ru.fenrador.misc.format.FormatType
import ru.fenrador.misc.toPrecision

@Serializable
data class Vector3f(override val x: Float, override val y: Float, override val z: Float) : AbstractVector3<Vector3f, Float> {
    companion object {
        val NaN = Vector3f(Float.NaN)

        val ZERO = Vector3f(0f)

        val HALF = Vector3f(0.5f)

        val ONE = Vector3f(1f)

        /**
         * XYZ is the same instance as ONE, not an equal copy.
         */
        val XYZ = ONE
        val X = Vector3f(1f, 0f, 0f)
        val Y = Vector3f(0f, 1f, 0f)
        val Z = Vector3f(0f, 0f, 1f)
        val YZ = Vector3f(0f, 1f, 1f)
        val XZ = Vector3f(1f, 0f, 1f)
        val XY = Vector3f(1f, 1f, 0f)
    }

    constructor(i: Float) : this(i, i, i)
    constructor() : this(0f)

    override val xAxis get() = Vector3f(x, 0f, 0f)
    override val yAxis get() = Vector3f(0f, y, 0f)
    override val zAxis get() = Vector3f(0f, 0f, z)

    override fun volume() = x * y * z

    override fun distTo(other: Vector3f) = (this - other).length()

    override fun lengthOne() = abs(x) + abs(y) + abs(z)

    override fun length() = sqrt(x * x + y * y + z * z)

    override fun lengthInf() = max(abs(x), max(abs(y), abs(z)))

    override fun lengthSquared() = x * x + y * y + z * z

    override fun absoluteMinimum() = min(abs(x), min(abs(y), abs(z)))

    override fun absoluteMaximum() = max(abs(x), max(abs(y), abs(z)))

    override val sign get() = Vector3f(x.sign, y.sign, z.sign)

    override val absoluteValue get() = Vector3f(abs(x), abs(y), abs(z))

    override fun dot(value: Vector3f) = x * value.x + y * value.y + z * value.z

    /**
     * Floored modulo: Kotlin's % keeps the dividend's sign, so a nonzero remainder whose sign
     * differs from the divisor's is shifted by the divisor; e.g. x=-1, other.x=3 gives -1 % 3 =
     * -1, then -1 + 3 = 2, whereas rem returns -1.
     */
    override fun mod(other: Vector3f): Vector3f {
        val fx = x % other.x
        val fy = y % other.y
        val fz = z % other.z

        return Vector3f(
            if (fx != 0f && (fx.sign != other.x.sign)) fx + other.x else fx,
            if (fy != 0f && (fy.sign != other.y.sign)) fy + other.y else fy,
            if (fz != 0f && (fz.sign != other.z.sign)) fz + other.z else fz
        )
    }

    override fun upper(other: Vector3f) = Vector3f(max(x, other.x), max(y, other.y), max(z, other.z))

    override fun lower(other: Vector3f) = Vector3f(min(x, other.x), min(y, other.y), min(z, other.z))

    /**
     * Raises each component to at least min, then lowers it to at most max, so if a min component
     * exceeds the matching max, max wins: x=5, min 4, max 2 gives 5, then 2.
     */
    fun clamp(min: Vector3f, max: Vector3f): Vector3f {
        return this.upper(min).lower(max)
    }

    fun clamp(area: Box3f): Vector3f {
        return this.clamp(area.min, area.max)
    }

    override fun plus(position: Vector3f) = Vector3f(x + position.x, y + position.y, z + position.z)

    override fun minus(position: Vector3f) = Vector3f(x - position.x, y - position.y, z - position.z)

    override operator fun div(value: Float) = Vector3f(x / value, y / value, z / value)

    override fun div(value: Vector3f) = Vector3f(x / value.x, y / value.y, z / value.z)

    override operator fun times(value: Float) = Vector3f(x * value, y * value, z * value)

    override fun times(value: Vector3f) = Vector3f(x * value.x, y * value.y, z * value.z)

    override fun unaryMinus() = Vector3f(-x, -y, -z)

    override fun rem(value: Vector3f) = Vector3f(x % value.x, y % value.y, z % value.z)
    override operator fun rem(value: Float) = Vector3f(x % value, y % value, z % value)

    /**
     * True only when all three components pass, so two vectors can fail both directions: (1,5,0)
     * against (2,2,2) is neither greater nor lessOrEq.
     */
    override fun greater(other: Vector3f) = (x > other.x) && (y > other.y) && (z > other.z)
    override fun greaterOrEq(other: Vector3f) = (x >= other.x) && (y >= other.y) && (z >= other.z)
    override fun less(other: Vector3f) = (x < other.x) && (y < other.y) && (z < other.z)
    override fun lessOrEq(other: Vector3f) = (x <= other.x) && (y <= other.y) && (z <= other.z)

    /**
     * Divides by the Euclidean length. A zero vector gives 0/0, so every component becomes NaN.
     */
    override fun normalize(): Vector3f {
        val len = length()
        return Vector3f(x / len, y / len, z / len)
    }

    /**
     * Passes the components in order, with 0f as the fourth argument.
     */
    val quaternion get() = QuaternionFloat(x, y, z, 0f)

    override fun toVector3d() = Vector3d(x.toDouble(), y.toDouble(), z.toDouble())

    /**
     * Float.toInt truncates toward zero and maps NaN to 0, unlike roundToVector3i; e.g. -1.7
     * becomes -1.
     */
    override fun toVector3i() = Vector3i(x.toInt(), y.toInt(), z.toInt())

    override fun toVector3u() = Vector3u(x.toUInt(), y.toUInt(), z.toUInt())

    override fun toVector3f() = this

    /**
     * roundToInt rounds halves toward positive infinity (-2.5 gives -2), throws
     * IllegalArgumentException on NaN and clamps values beyond the Int range, so the result can be
     * less precise than the float input.
     */
    fun round(): Vector3f {
        return Vector3f(x.roundToInt().toFloat(), y.roundToInt().toFloat(), z.roundToInt().toFloat())
    }

    fun roundToVector3i(): Vector3i {
        return Vector3i(x.roundToInt(), y.roundToInt(), z.roundToInt())
    }

    fun ceilToVector3i(): Vector3i {
        return Vector3i(x.ceilToInt(), y.ceilToInt(), z.ceilToInt())
    }

    /**
     * Get 3-rd dimension vector
     */
    fun cross(value: Vector3f) = Vector3f(
        y * value.z - z * value.y,
        z * value.x - x * value.z,
        x * value.y - y * value.x,
    )

    fun isFinite(): Boolean {
        return x.isFinite() && y.isFinite() && z.isFinite()
    }

    val xy: Vector2f get() {
        return Vector2f(x, y)
    }

    val yz: Vector2f get() {
        return Vector2f(y, z)
    }

    val xz: Vector2f get() {
        return Vector2f(x, z)
    }

    /**
     * The components keep their order, and w becomes the fourth.
     */
    fun expand(w:Float):Vector4f {
        return Vector4f(x, y, z, w)
    }

    override fun half() = this * 0.5f

    /**
     * Recommendation: use [format] instead
     */
    @Deprecated("Use format instead")
    fun toPrecision(precision: Int): String {
        return "${x.toPrecision(precision)}; ${y.toPrecision(precision)}; ${z.toPrecision(precision)}"
    }

    override fun toString(): String {
        return format()
    }

    /**
     * Each component is first rendered by toPrecision with the same precision. The three styles
     * differ only in wrapper text: SHORT has no spaces, NORMAL uses the V3f tag and DETAIL names
     * each field. The when covers every FormatType value, so it needs no else branch.
     */
    fun format(type : FormatType = FormatType.NORMAL, precision: Int = 2): String {
        val sx = x.toPrecision(precision)
        val sy = y.toPrecision(precision)
        val sz = z.toPrecision(precision)

        return when (type) {
            FormatType.SHORT -> "($sx,$sy,$sz)"
            FormatType.NORMAL -> "V3f($sx, $sy, $sz)"
            FormatType.DETAIL -> "Vector3f(x=$sx, y=$sy, z=$sz)"
        }
    }

    /**
     * Indices 0, 1 and 2 map to x, y and z. Any other index throws kotlin.Error, which is not an
     * Exception, so a catch (e: Exception) block will not intercept it.
     */
    fun component(index: Int): Float {
        return when (index) {
            0 -> x
            1 -> y
            2 -> z
            else -> throw Error("Only 3 components enabled")
        }
    }
}
