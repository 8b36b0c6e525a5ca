package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.int32.Vector2i

/**
 * [step] is gap between two iterating voxel.
 */
class Box2FaceIterator(val source: Box2i, val step:Int = 1) : Iterator<Vector2i> {
    /**
     * Iteration starts at the min corner, which is returned first without the isSide check.
     */
    private var x = source.min.x
    private var y = source.min.y
    private var next: Vector2i? = Vector2i(x,y)

    private var xStep = step
    /**
     * Equal to the box width, so one jump from min.x lands exactly on max.x; at least 1, so a
     * one-cell-wide box still moves on.
     */
    private var bigXStep = maxOf(source.max.x-source.min.x, 1)

    override fun next(): Vector2i {
        val result = next!!

        var pos: Vector2i
        do {
            x += xStep
            if (x > source.max.x) {
                x = source.min.x


                y += step
                // The row has changed, so the x step is recomputed before any x on the new row is
                // tried.
                updateXStep()
                if (y > source.max.y) {
                    next = null
                    return result
                }
            }

            pos = Vector2i(x,y)
        } while (!source.isSide(pos))

        next = pos

        return result
    }

    // Inner rows only touch the sides, so x jumps straight from min to max there
    private fun updateXStep() {
        if (y == source.min.y || y == source.max.y) {
            xStep = step
        } else {
            xStep = bigXStep
        }
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
