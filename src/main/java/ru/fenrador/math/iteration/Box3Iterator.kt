/*
 * Walks the box cells with x fastest, then y, then z, moving step cells per axis from min. The
 * cell to return is prepared one call ahead in next, and null there ends the walk.
 */
package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.vector.int32.Vector3i

/**
 * [step] is gap between two iterating voxel.
 */
class Box3Iterator(val source: Box3i, val step: Int = 1) : Iterator<Vector3i> {
    private var x = source.min.x
    private var y = source.min.y
    private var z = source.min.z
    private var next: Vector3i? = Vector3i(x, y, z)

    override fun next(): Vector3i {
        val result = next!!
        x+=step
        // With min.x 0, max.x 5 and step 2, x visits 0, 2 and 4, then 6 wraps back to min.x, so
        // max.x itself is skipped.
        if (x > source.max.x) {
            x = source.min.x
            y+=step
            if (y > source.max.y) {
                y = source.min.y
                z+=step
                if (z > source.max.z) {
                    next = null
                    return result
                }
            }
        }
        next = Vector3i(x, y, z)
        return result
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
