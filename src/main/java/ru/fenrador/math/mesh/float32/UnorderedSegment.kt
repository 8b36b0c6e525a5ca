/*
 * Wraps a LineSegment2f so that a segment and its reversed copy compare equal and hash alike,
 * which makes direction irrelevant when segments are used as set elements or map keys.
 */
package ru.fenrador.math.mesh.float32

import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

/**
 * Its ok if A is equal B or Inverted B
 */
data class UnorderedSegment(val basis: LineSegment2f) {
    constructor(a:Vector2f, b:Vector2f):this(LineSegment2f(a, b))

    override fun equals(other: Any?): Boolean {
        val o = other as? UnorderedSegment ?: return false
        return o.basis == basis || o.basis == basis.invert()
    }

    override fun hashCode(): Int {
        // Adding the two endpoint hashes gives the same result in either order, so a segment and
        // its inverse share a hash, as equals requires.
        return basis.start.hashCode() + basis.finish.hashCode()
    }
}
