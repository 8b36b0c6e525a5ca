/*
 * Chains Box2FaceIterator passes over boxes that Box2i.byRadius builds around center, one box per
 * radius from minRange upward in steps of step while the radius stays within maxRange. Only the
 * current ring's iterator is held, and when it runs dry the next radius replaces it. The next cell
 * is fetched one call ahead into position, so hasNext is just a null check.
 */
package ru.fenrador.math.iteration

import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.int32.Vector2i

class Circular2Iterator(val center: Vector2i, val minRange: Int, val maxRange: Int, val step:Int = 1) : Iterator<Vector2i> {
    var position :Vector2i? = null
    /**
     * Starts one step below minRange so the first nextIterator call lands on minRange; for
     * example, minRange 1, maxRange 4 and step 2 give radii 1 and 3.
     */
    var lastRadius = minRange-step
    var iterator :Box2FaceIterator? = null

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
            iterator = Box2FaceIterator(Box2i.byRadius(center, Vector2i(lastRadius)), step)
        } else {
            iterator = null
        }
    }

    private fun getNext(): Vector2i? {
        while (true) {
            val iterator = iterator ?: return null

            if (iterator.hasNext()) {
                return iterator.next()
            } else {
                nextIterator()
            }
        }
    }

    override fun next(): Vector2i {
        val last = position ?: error("Invalid next. You must check hasNext first")
        position = getNext()
        return last
    }

    override fun hasNext(): Boolean {
        return position != null
    }
}
