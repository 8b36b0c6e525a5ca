/*
 * A writable grid that can also copy a box-shaped region from another map.
 */
package ru.fenrador.math.array

import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.int32.Vector2i

interface MutableMap2D<Cell : Any> : Map2D<Cell> {
    operator fun set(position: Vector2i, value: Cell)

     operator fun set(x: Int, y: Int, value: Cell) {
        set(Vector2i(x, y), value)
    }

    fun set(position: Vector2i, other: Map2D<Cell>, otherArea: Box2i) {
        otherArea.iterator().forEach { sourcePos ->
            val value = other.getOrNull(sourcePos) ?: return@forEach
            // The offset keeps the region's shape: with position (5,5) and area min (2,3), source
            // (4,3) lands at (7,5); cells outside either map are skipped.
            val targetPos = position + sourcePos - otherArea.min
            if (isInside(targetPos)) {
                this[targetPos] = value
            }

        }
    }
}
