/*
 * Yields the Box3FaceIterator cells of boxes that Box3i.byRadius builds around center, one box per
 * radius from minRange in steps of step up to maxRange, finishing each box before starting the
 * next. Only the current ring's iterator is held, and a null iterator means the radius has passed
 * maxRange. The next cell is fetched one call ahead into position.
 */
package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.vector.int32.Vector3i

class Circular3Iterator(
    val center: Vector3i,
    val minRange: Int,
    val maxRange: Int,
    val step: Int = 1
) : Iterator<Vector3i> {
    var position :Vector3i? = null
    /**
     * Set one step below minRange because nextIterator adds step before use; with minRange 0,
     * maxRange 5 and step 2, the radii are 0, 2 and 4.
     */
    var lastRadius = minRange-step
    var iterator :Box3FaceIterator? = null

    init {
        if (step < 1) {
            error("Step must be greater or equal than one (now: $step)")
        }
        if (minRange < 0) {
            error("Min radius must be non negative (now: $minRange)")
        }
        if (maxRange < 0) {
            error("Max radius must be non negative (now: $maxRange)")
        }
        if (minRange>maxRange) {
            error("Min radius ($minRange) must be non greater than max radius ($maxRange)")
        }

        nextIterator()
        position = getNext()
    }

    private fun nextIterator() {
        lastRadius += step
        if (lastRadius <= maxRange) {
            iterator = Box3FaceIterator(Box3i.byRadius(center, Vector3i(lastRadius)), step)
        } else {
            iterator = null
        }
    }

    private fun getNext(): Vector3i? {
        while (true) {
            val iterator = iterator ?: return null

            if (iterator.hasNext()) {
                return iterator.next()
            } else {
                nextIterator()
            }
        }
    }

    override fun next(): Vector3i {
        val last = position ?: error("Invalid next. You must check hasNext first")
        position = getNext()
        return last
    }

    override fun hasNext(): Boolean {
        return position != null
    }
}
