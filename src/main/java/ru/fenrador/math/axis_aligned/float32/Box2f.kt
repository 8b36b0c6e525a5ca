/*
 * Immutable, serializable float 2D axis-aligned box whose corners are checked on every
 * construction, so grow, plus and each companion factory throw an Error when the box they build is
 * non-finite or has min not below or equal to max. Center, dimension and volume are recomputed on
 * every read, and isInside counts points on the edges as inside.
 */
package ru.fenrador.math.axis_aligned.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i

@Serializable
data class Box2f(override val min: Vector2f, override val max: Vector2f) : Box<Vector2f, Float> {
    init {
        if (!min.isFinite() || !max.isFinite()) {
            throw Error("Box is invalid ($min => $max)")
        } else if (!min.lessOrEq(max)) {
            throw Error("$min > $max mst be valid for ${Box2d.Companion}")
        }
    }

    /**
     * For min (0, 0) and max (2, 4), center is (1, 2), dimension is (2, 4) and volume is 8.
     */
    override val center: Vector2f get() = (max + min) * 0.5f
    override val dimension: Vector2f get() = (max - min)
    override val volume: Float get() = dimension.x * dimension.y

    override fun isInside(point: Vector2f): Boolean {
        return (min.x <= point.x && point.x <= max.x && min.y <= point.y && point.y <= max.y)
    }

    /**
     * Max is rounded up and turns into the last inclusive cell, hence minus one, so
     * Box2i.toBox2f comes back unchanged and a box inside one cell keeps that cell. Any failure while
     * converting to integer corners gives null instead of throwing.
     */
    fun toBox2i() = try {
        Box2i(min.toVector2i(), max.ceilToVector2i() - Vector2i.ONE)
    }catch (t : Throwable) {
        null
    }
    override fun toString(): String {
        return "Box2f(min=$min; max=$max)"
    }

    /**
     * Expands the box by value on every side, so ONE.grow(1f) spans (-1, -1) to (2, 2); a negative
     * value shrinks the box and can fail the init check.
     */
    fun grow(value: Float): Box2f {
        return Box2f(
            min - Vector2f(value),
            max + Vector2f(value)
        )
    }

    operator fun plus(offset: Vector2f): Box2f {
        return Box2f(
            min + offset,
            max + offset
        )
    }

    companion object {

        /**
         * Returns null only when the corners are in the wrong order; non-finite corners still
         * throw from init.
         */
        fun createOrNull(min: Vector2f, max: Vector2f)  : Box2f? {
            if (!min.lessOrEq(max)) {
                return null
            }
            return Box2f(min, max)
        }
        val ONE = Box2f(Vector2f.ZERO, Vector2f.ONE)
        val ZERO = Box2f(Vector2f.ZERO, Vector2f.ZERO)

        fun byCorners(A: Vector2f, B: Vector2f): Box2f {
            val min = A.lower(B)
            val max = A.upper(B)
            return Box2f(min, max)
        }

        /**
         * Radius is a half-size per axis, so a negative component swaps the corners and fails the
         * init check.
         */
        fun byRadius(center: Vector2f, radius: Vector2f): Box2f {
            return Box2f(center - radius, center + radius)
        }

        fun byDimension(start: Vector2f, dimension: Vector2f): Box2f {
            return Box2f(start, start + dimension)
        }

        fun byDimension(left: Float, top : Float, width: Float, height: Float): Box2f {
            return byDimension(Vector2f(left, top), Vector2f(width, height))
        }

        fun byRadius(left: Float, top : Float, halfWidth: Float, halfHeight: Float): Box2f {
            return byRadius(Vector2f(left, top), Vector2f(halfWidth, halfHeight))
        }
    }
}
