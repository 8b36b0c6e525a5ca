/*
 * An immutable three-component unsigned vector with component-wise arithmetic, comparisons, norms
 * and conversions to the float, double and signed int vector types. Each operation returns a new
 * Vector3u built from x, y and z, and none of them changes state. UInt arithmetic wraps modulo
 * 2^32, and division or remainder by a zero component throws ArithmeticException. The comparison
 * infixes hold only when every axis satisfies the relation, so two vectors can be neither less nor
 * greaterOrEq.
 */
package ru.fenrador.math.vector.uint32

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i
import kotlin.math.sqrt
import kotlin.math.roundToInt

@Serializable
data class Vector3u(val x: UInt, val y: UInt, val z: UInt) {
    constructor() : this(0u, 0u, 0u)
    constructor(i: UInt) : this(i, i, i)

    val xAxis get() = Vector3u(x, 0u, 0u)

    val yAxis get() = Vector3u(0u, y, 0u)

    val zAxis get() = Vector3u(0u, 0u, z)

    fun volume() = x * y * z

    fun distTo(other: Vector3u) = (this - other).length()

    fun lengthOne() = x + y + z

    fun length(): UInt {
        // The sum of squares is computed in UInt before the float square root and rounding, so
        // (3,4,0) gives 25 and then 5, while (1,1,0) gives sqrt 2, which rounds to 1.
        return sqrt((x * x + y * y + z * z).toFloat()).roundToInt().toUInt()
    }

    fun lengthInf(): UInt {
        return maxOf(x, maxOf(y, z))
    }

    fun lengthSquared() = x * x + y * y + z * z

    fun absoluteMinimum(): UInt {
        return minOf(x, minOf(y, z))
    }

    fun absoluteMaximum(): UInt {
        return maxOf(x, maxOf(y, z))
    }

    /**
     * Unsigned components are never negative, so the vector is its own absolute value.
     */
    val absoluteValue get() = this

    /**
     * scalar (inner) multiply of this and [value]
     */
    infix fun dot(value: Vector3u): UInt {
        return x * value.x + y * value.y + z * value.z
    }

    infix fun mod(other: Vector3u) = Vector3u(x % other.x, y % other.y, z % other.z)

    fun upper(other: Vector3u) = Vector3u(maxOf(x, other.x), maxOf(y, other.y), maxOf(z, other.z))

    fun lower(other: Vector3u) = Vector3u(minOf(x, other.x), minOf(y, other.y), minOf(z, other.z))

    /**
     * Each axis is raised to min first and then lowered to max, so when min exceeds max on an
     * axis, max wins: x=5 with min 7 and max 3 becomes 7, then 3.
     */
    fun clamp(min: Vector3u, max: Vector3u) = this.upper(min).lower(max)

    operator fun plus(position: Vector3u) = Vector3u(x + position.x, y + position.y, z + position.z)

    operator fun minus(position: Vector3u) = Vector3u(x - position.x, y - position.y, z - position.z)

    operator fun div(value: UInt) = Vector3u(x / value, y / value, z / value)

    operator fun div(value: Vector3u) = Vector3u(x / value.x, y / value.y, z / value.z)

    operator fun times(value: UInt) = Vector3u(x * value, y * value, z * value)

    operator fun times(value: Vector3u) = Vector3u(x * value.x, y * value.y, z * value.z)

    operator fun rem(value: Vector3u) = Vector3u(x % value.x, y % value.y, z % value.z)

    operator fun rem(value: UInt) = Vector3u(x % value, y % value, z % value)

    infix fun greater(other: Vector3u) = x > other.x && y > other.y && z > other.z
    infix fun greaterOrEq(other: Vector3u) = x >= other.x && y >= other.y && z >= other.z

    infix fun less(other: Vector3u) = x < other.x && y < other.y && z < other.z
    infix fun lessOrEq(other: Vector3u) = x <= other.x && y <= other.y && z <= other.z

    fun toVector3f() = Vector3f(x.toFloat(), y.toFloat(), z.toFloat())

    fun toVector3d() = Vector3d(x.toDouble(), y.toDouble(), z.toDouble())

    fun toVector3i() = Vector3i(x.toInt(), y.toInt(), z.toInt())

    fun toVector3u() = this

    fun normalize(): Vector3u = toVector3f().normalize().roundToVector3i().toVector3u()

    /**
     * Integer division truncates, so (5,3,1) becomes (2,1,0).
     */
    fun half() = div(2u)

    override fun toString(): String {
        return "V3u($x,$y,$z)"
    }

    /**
     * Maps 0, 1 and 2 to x, y and z, and any other index throws Error.
     */
    inline fun component(index: Int): UInt {
        return when (index) {
            0 -> x
            1 -> y
            2 -> z
            else -> throw Error("Only 3 components enabled")
        }
    }


    companion object {
        val ZERO = Vector3u(0u)
        val ONE = Vector3u(1u)
        /**
         * XYZ refers to the same instance as ONE.
         */
        val XYZ = ONE

        val X = Vector3u(1u, 0u, 0u)
        val Y = Vector3u(0u, 1u, 0u)
        val Z = Vector3u(0u, 0u, 1u)

        val YZ = Vector3u(0u, 1u, 1u)
        val XZ = Vector3u(1u, 0u, 1u)
        val XY = Vector3u(1u, 1u, 0u)
    }
}
