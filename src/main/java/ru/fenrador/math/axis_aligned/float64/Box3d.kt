/*
 * Models an axis-aligned 3D box of doubles between a min and a max corner, and refuses to exist
 * when min.lessOrEq(max) is false. Center, dimension and volume are recomputed on every access.
 * Corners are numbered 0..7, and faces are built from those numbers. Companion factories build
 * boxes from two points, a center and radius, or a start and size.
 */
package ru.fenrador.math.axis_aligned.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.vector.float64.Vector3d

@Serializable
data class Box3d(override val min: Vector3d, override val max: Vector3d) : Box<Vector3d, Double> {
    override val center: Vector3d
        get() = (max + min) * 0.5
    override val dimension: Vector3d
        get() = (max - min)
    override val volume: Double
        get() = dimension.x * dimension.y * dimension.z

    /**
     * Throws Error rather than an Exception, so handlers catching only Exception will not see it;
     * createOrNull avoids the throw.
     */
    init {
        if (!min.lessOrEq(max)) {
            throw Error("$min > $max mst be valid for ${Box3d.Companion}")
        }
    }

    override fun isInside(point: Vector3d): Boolean {
        return min.x <= point.x && point.x <= max.x && min.y <= point.y && point.y <= max.y && min.z <= point.z && point.z <= max.z
    }

    /**
     * A negative value shrinks the box, and shrinking past empty reaches the constructor check:
     * min 0 and max 1 grown by -1 give min 1 and max 0.
     */
    fun grow(value: Double): Box3d {
        return Box3d(min - Vector3d(value), max + Vector3d(value))
    }

    val indices: IntRange
        get() = (0..7)

    /**
     * Bit 2 of the index picks max.x, bit 1 max.y and bit 0 max.z, so 5 (binary 101) gives (max.x,
     * min.y, max.z).
     */
    fun getCorner(index: Int): Vector3d {
        return when (index) {
            0 -> Vector3d(min.x, min.y, min.z)
            1 -> Vector3d(min.x, min.y, max.z)
            2 -> Vector3d(min.x, max.y, min.z)
            3 -> Vector3d(min.x, max.y, max.z)
            4 -> Vector3d(max.x, min.y, min.z)
            5 -> Vector3d(max.x, min.y, max.z)
            6 -> Vector3d(max.x, max.y, min.z)
            7 -> Vector3d(max.x, max.y, max.z)
            else -> throw Error("Invalid index")
        }
    }


    /**
     * Each face uses the four corners that share its fixed coordinate, and the six cases cover
     * Axis3i, so no else branch is needed.
     */
    fun getSideByDirection(direction: Axis3i): Quad<Vector3d> {
        return when (direction) {
            Axis3i.NEGATIVE_X -> Quad(getCorner(0), getCorner(2), getCorner(3), getCorner(1))
            Axis3i.POSITIVE_X -> Quad(getCorner(4), getCorner(5), getCorner(7), getCorner(6))
            Axis3i.NEGATIVE_Y -> Quad(getCorner(0), getCorner(1), getCorner(5), getCorner(4))
            Axis3i.POSITIVE_Y -> Quad(getCorner(2), getCorner(6), getCorner(7), getCorner(3))
            Axis3i.NEGATIVE_Z -> Quad(getCorner(0), getCorner(4), getCorner(6), getCorner(2))
            Axis3i.POSITIVE_Z -> Quad(getCorner(1), getCorner(3), getCorner(7), getCorner(5))
        }
    }


    companion object {
        fun createOrNull(min: Vector3d, max: Vector3d): Box3d? {
            if (!min.lessOrEq(max)) return null
            return Box3d(min, max)
        }

        /**
         * The points are ordered with lower and upper first, so the two corners may be given in
         * any order.
         */
        fun byCorners(A: Vector3d, B: Vector3d): Box3d {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box3d(min, max)
        }

        /**
         * The radius is added on each side, so each axis spans twice that radius component.
         */
        fun byRadius(center: Vector3d, radius: Vector3d): Box3d {
            return Box3d(center - radius, center + radius)
        }

        fun byDimension(start: Vector3d, dimension: Vector3d): Box3d {
            return Box3d(start, start + dimension)
        }
    }
}
