/*
 * Precomputes unit-radius points around a circle for a given step count and keeps them in a shared
 * map keyed by that count. Quadulator.circle looks up or creates an entry, then scales and shifts
 * the points into rings.
 */
package ru.fenrador.math.geometry.builder

import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.vector.float32.Vector2f

class PointCache(steps: Int) {
    /**
     * Holds steps + 1 points; for steps = 4 the angle fraction of PI2 runs 0, 0.25, 0.5, 0.75 and
     * 1.
     */
    val points: List<Vector2f> = (0..steps).map {
        val angle = RadianFloat.PI2 * (it.toFloat() / steps)
        PolarCoordinateFloat(1f, angle).toDecart()
    }

    companion object {
        /**
         * Shared by all callers and filled lazily, holding one instance per step count.
         */
        val pointCache = mutableMapOf<Int, PointCache>()
    }
}
