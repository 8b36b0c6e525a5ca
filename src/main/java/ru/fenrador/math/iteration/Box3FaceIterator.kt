package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.vector.int32.Vector3i

/**
 * [step] is gap between two iterating voxel.
 */
class Box3FaceIterator(val source: Box3i, val step:Int = 1) : Iterator<Vector3i> {
    private var x = source.min.x
    private var y = source.min.y
    private var z = source.min.z
    private var next: Vector3i? = Vector3i(x, y, z)

    private var xStep = step
    /**
     * Equal to the box width, so one jump from min.x lands exactly on max.x; at least 1, so a
     * one-cell-wide box still moves on.
     */
    private var bigXStep = maxOf(source.max.x-source.min.x, 1)

    override fun next(): Vector3i {
        val result = next!!
        var pos: Vector3i
        do {
            x += xStep
            if (x > source.max.x) {
                x = source.min.x

                y += step
                updateXStep()
                if (y > source.max.y) {
                    y = source.min.y

                    z += step
                    // Checked again because the call above saw a y past max.y; after the reset,
                    // the new row's step must come from the new z.
                    updateXStep()
                    if (z > source.max.z) {
                        next = null
                        return result
                    }
                }
            }

            pos = Vector3i(x, y, z)
        } while (!source.isSide(pos))

        next = pos

        return result
    }

    // Inner rows only touch the sides, so x jumps straight from min to max there
    private fun updateXStep() {
        // On the first and last z layers every row is part of a face, so x walks the full row
        // there.
        if (z == source.min.z || z == source.max.z || y == source.min.y || y == source.max.y) {
            xStep = step
        } else {
            xStep = bigXStep
        }
    }

    override fun hasNext(): Boolean {
        return next != null
    }
}
