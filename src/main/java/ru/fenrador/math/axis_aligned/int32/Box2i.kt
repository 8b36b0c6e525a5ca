/*
 * An immutable integer rectangle with inclusive min and max corners, checked at construction, so a
 * box whose corners coincide covers one cell. Factories build it from corners, from a center and
 * radius, or from a start and size. It can be iterated cell by cell, shifted, grown, and converted
 * to float or double boxes.
 */
package ru.fenrador.math.axis_aligned.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.iteration.Box2Iterator
import ru.fenrador.math.vector.int32.Vector2i

@Serializable
data class Box2i(override val min: Vector2i, override val max: Vector2i) : Box<Vector2i, Int> {
    /**
     * Construction throws unless max.greaterOrEq(min) holds.
     */
    init {
        if (!max.greaterOrEq(min)) {
            throw Error("Invalid box height ${dimension}")
        }
    }

    override val center: Vector2i get() = (max + min) / 2
    /**
     * Bounds are inclusive, so min (2,3) and max (5,3) give dimension (4,1).
     */
    override val dimension: Vector2i get() = Vector2i.ONE + max - min
    override val volume: Int get() = dimension.x * dimension.y

    override fun isInside(point: Vector2i): Boolean {
        return point.greaterOrEq(min) && point.lessOrEq(max)
    }

    fun isSide(pos: Vector2i): Boolean {
        return pos.x == min.x || pos.x == max.x || pos.y == min.y || pos.y == max.y
    }

    operator fun iterator(): Iterator<Vector2i> {
        return Box2Iterator(this)
    }

    /**
     * Passes the inclusive dimension, so a single-cell box converts with dimension 1, not 0.
     */
    fun toBox2f(): Box2f {
        return Box2f.byDimension(min.toVector2f(), dimension.toVector2f())
    }

    fun toBox2d(): Box2d {
        return Box2d.byDimension(min.toVector2d(), dimension.toVector2d())
    }

    companion object {
        val ZERO = Box2i(Vector2i.ZERO, Vector2i.ZERO)
        val ONE = Box2i(Vector2i.ZERO, Vector2i.ONE)

        /**
         * Returns null where the constructor would throw.
         */
        fun createOrNull(min: Vector2i, max: Vector2i): Box2i? {
            return if ((max - min).greaterOrEq(Vector2i.ZERO)) Box2i(min, max) else null
        }

        fun byRadius(center: Vector2i, radius: Vector2i): Box2i {
            return Box2i(center - radius, center + radius)
        }

        fun byCorners(A: Vector2i, B: Vector2i): Box2i {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box2i(min, max)
        }

        /**
         * Subtracts one because max is inclusive: start (2,3) with dimension (4,1) ends at (5,3).
         */
        fun byDimension(start: Vector2i, dimension: Vector2i): Box2i {
            return Box2i(start, start + dimension - Vector2i.ONE)
        }

        fun byDimension(start: Vector2i, dimension: Dimension2i): Box2i {
            return byDimension(start, dimension.toVector2i())
        }
    }

    override fun toString(): String = "Box2i(min=$min; max=$max)"

    operator fun plus(offset: Vector2i): Box2i {
        return Box2i(min + offset, max + offset)
    }

    /**
     * Moves every side outward by value; a negative value shrinks the box.
     */
    fun grow(value: Int): Box2i {
        return Box2i(min - Vector2i(value), max + Vector2i(value))
    }
}
