/*
 * Yields every integer cell of the box, min and max included, with x running fastest and then y.
 * The cell to return is prepared one call ahead in next, and null there marks the end.
 */
package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.int32.Vector2i

class Box2Iterator(val source: Box2i) : Iterator<Vector2i> {
    private var x = source.min.x
    private var y = source.min.y
    private var next: Vector2i? = Vector2i(x,y)

    override fun next(): Vector2i {
        // Throws once next is null, so check hasNext first.
        val result = next!!
        x++
        if (x > source.max.x) {
            x = source.min.x
            y++
            if (y > source.max.y) {
                y = source.min.y
                next = null
                return result
            }
        }

        next = Vector2i(x,y)
        return result
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
