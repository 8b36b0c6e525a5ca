/*
 * Represents an integer box whose min and max corners are both inclusive, so its extent along an
 * axis is max - min + 1. The constructor rejects any box whose computed dimension fails
 * greaterOrEq against zero. Companion factories build boxes from corners, a radius or a size, and
 * createOrNull applies the same test without throwing. Derived boxes from grow, plus, intersection
 * and subdivide all pass back through the constructor and its check.
 */
package ru.fenrador.math.axis_aligned.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.iteration.Box3Iterator
import ru.fenrador.math.vector.int32.Vector3i

@Serializable
data class Box3i(override val min: Vector3i, override val max: Vector3i) : Box<Vector3i, Int> {

    override val center: Vector3i = (min + max) / 2
    /**
     * Bounds are inclusive: min 0 and max 3 give dimension 4, while max one below min gives 0,
     * which still passes the check below as an empty box.
     */
    override val dimension: Vector3i = (max + Vector3i.ONE) - min


    init {
        if (!dimension.greaterOrEq(Vector3i.ZERO)) {
            throw Error("Invalid box dimension $dimension")
        }
    }

    override val volume: Int
        get() {
            return dimension.x * dimension.y * dimension.z
        }

    /**
     * A negative value shrinks the box, and the constructor throws if shrinking pushes the
     * dimension below zero.
     */
    fun grow(value: Int): Box3i {
        return Box3i(min - Vector3i(value), max + Vector3i(value))
    }

    override fun isInside(point: Vector3i): Boolean {
        return point.greaterOrEq(min) && point.lessOrEq(max)
    }

    fun isSide(pos: Vector3i): Boolean {
        return pos.x == min.x || pos.x == max.x ||
                pos.y == min.y || pos.y == max.y ||
                pos.z == min.z || pos.z == max.z
    }

    /**
     * Splits the box into eight parts at its middle point, or returns null if it is too small.
     */
    fun subdivide(): List<Box3i>? {
        // next is the first cell of the upper half: min 0 and max 3 give next 2, so the halves are
        // 0..1 and 2..3, while min 0 and max 1 give next 1, which fails next.less(max) and returns
        // null.
        val next = min + (max + Vector3i.ONE - min) / 2
        if (min.less(next) && next.less(max)) {
            val xRanges = arrayOf(
                Pair(min.x, next.x - 1),
                Pair(next.x, max.x)
            )
            val yRanges = arrayOf(
                Pair(min.y, next.y - 1),
                Pair(next.y, max.y)
            )
            val zRanges = arrayOf(
                Pair(min.z, next.z - 1),
                Pair(next.z, max.z)
            )
            val result = ArrayList<Box3i>()
            // The nested loops vary z fastest, then y, then x, producing eight boxes in that
            // order.
            xRanges.forEach { xRange ->
                yRanges.forEach { yRange ->
                    zRanges.forEach { zRange ->
                        result.add(Box3i(Vector3i(xRange.first, yRange.first, zRange.first), Vector3i(xRange.second, yRange.second, zRange.second)))
                    }
                }
            }
            return result
        }
        return null
    }

    fun iterator(): Iterator<Vector3i> {
        return Box3Iterator(this)
    }

    override fun toString(): String {
        return "AABBox3i(min=$min, max=$max)"
    }

    fun plus(offset: Vector3i): Box3i {
        return Box3i(min + offset, max + offset)
    }

    infix fun intersection(other: Box3i): Box3i? {
        // If nextMin.lessOrEq(nextMax) fails, the boxes share no cell and null is returned rather
        // than a box.
        val nextMin = min upper other.min
        val nextMax = max lower other.max
        if (nextMin.lessOrEq(nextMax)) {
            return Box3i(nextMin, nextMax)
        } else {
            return null
        }
    }

    companion object {
        fun createOrNull(min: Vector3i, max: Vector3i): Box3i? {
            // This is the same dimension test as init, so null takes the place of the Error thrown
            // there.
            val dimension = (max + Vector3i.ONE - min)
            if (!dimension.greaterOrEq(Vector3i.ZERO)) {
                return null
            } else {
                return Box3i(min, max)
            }
        }

        fun byRadius(center: Vector3i, radius: Vector3i): Box3i {
            return Box3i(center - radius, center + radius)
        }

        fun byCorners(A: Vector3i, B: Vector3i): Box3i {
            // The corners may be passed in either order, because lower and upper sort them into
            // min and max.
            val min = A.lower(B)
            val max = A.upper(B)
            return Box3i(min, max)
        }

        fun byDimension(pos: Vector3i, size: Vector3i): Box3i {
            // Size 4 from pos 0 gives max 3, covering four cells, and size 0 gives an empty box.
            return Box3i(pos, pos + size - Vector3i.ONE)
        }
    }
}
