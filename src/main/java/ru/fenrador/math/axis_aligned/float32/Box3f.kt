/*
 * Holds an axis-aligned 3D box as a min and max corner and rejects bounds failing
 * min.lessOrEq(max) at construction. The companion factories derive those corners from two
 * arbitrary corners, a center with half-extent, or a start with size. Center, size and volume are
 * computed on each read. getCorner numbers the eight corners so that bit 2 of the index selects
 * max.x, bit 1 selects max.y and bit 0 selects max.z. getSideByDirection assembles each face from
 * those indices.
 */
package ru.fenrador.math.axis_aligned.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.vector.float32.Vector3f

@Serializable
data class Box3f(override val min: Vector3f, override val max: Vector3f) : Box<Vector3f, Float> {
    init {
        if (!min.lessOrEq(max)) throw Error("$min > $max mst be valid for ${Box3d}")
    }

    companion object {
        /**
         * Returns null instead of letting init throw, so invalid bounds can be handled without
         * catching an Error.
         */
        fun createOrNull(min: Vector3f, max: Vector3f): Box3f? {
            if (!min.lessOrEq(max)) return null
            return Box3f(min, max)
        }

        fun byCorners(A: Vector3f, B: Vector3f): Box3f {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box3f(min, max)
        }

        /**
         * radius is a half-extent per axis: center (0,0,0) with radius (1,2,3) gives min
         * (-1,-2,-3) and max (1,2,3).
         */
        fun byRadius(center: Vector3f, radius: Vector3f): Box3f {
            return Box3f(center - radius, center + radius)
        }

        fun byDimension(start: Vector3f, dimension: Vector3f): Box3f {
            return Box3f(start, start + dimension)
        }
    }

    override val center: Vector3f
        get() = (max + min) * 0.5f
    override val dimension: Vector3f
        get() = max - min
    override val volume: Float
        get() = dimension.x * dimension.y * dimension.z

    override fun isInside(point: Vector3f): Boolean {
        // Bounds are inclusive, so points lying on a face count as inside.
        return (min.x <= point.x && point.x <= max.x) && (min.y <= point.y && point.y <= max.y) && (min.z <= point.z && point.z <= max.z)
    }
    fun grow(value: Float): Box3f {
        // Moves every face outward by value, and a negative value shrinks the box. The result
        // still passes through the init check.
        return Box3f(min - Vector3f(value), max + Vector3f(value))
    }


    val indices: IntRange
        get() = (0..7)

    /**
     * Any index outside indices (0..7) throws an Error.
     */
    fun getCorner(index: Int): Vector3f {
        return when (index) {
            0 -> Vector3f(min.x, min.y, min.z)
            1 -> Vector3f(min.x, min.y, max.z)
            2 -> Vector3f(min.x, max.y, min.z)
            3 -> Vector3f(min.x, max.y, max.z)
            4 -> Vector3f(max.x, min.y, min.z)
            5 -> Vector3f(max.x, min.y, max.z)
            6 -> Vector3f(max.x, max.y, min.z)
            7 -> Vector3f(max.x, max.y, max.z)
            else -> throw Error("Invalid index")
        }
    }

    /**
     * Every face lists its corners so that the right-hand-rule normal of its first two edges
     * points into the box. For NEGATIVE_X, the edges go +y then +z, giving +x.
     */
    fun getSideByDirection(direction: Axis3i): Quad<Vector3f> {
        return when (direction) {
            Axis3i.NEGATIVE_X -> Quad(getCorner(0), getCorner(2), getCorner(3), getCorner(1))
            Axis3i.POSITIVE_X -> Quad(getCorner(4), getCorner(5), getCorner(7), getCorner(6))
            Axis3i.NEGATIVE_Y -> Quad(getCorner(0), getCorner(1), getCorner(5), getCorner(4))
            Axis3i.POSITIVE_Y -> Quad(getCorner(2), getCorner(6), getCorner(7), getCorner(3))
            Axis3i.NEGATIVE_Z -> Quad(getCorner(0), getCorner(4), getCorner(6), getCorner(2))
            Axis3i.POSITIVE_Z -> Quad(getCorner(1), getCorner(3), getCorner(7), getCorner(5))
        }
    }
}
