package ru.fenrador.math.intersection

import ru.fenrador.math.curve.CurvePositionEntry
import ru.fenrador.math.vector.float32.Vector2f

/**
 * One crossing of two curves: where it lies on the first curve and on the second.
 */
data class CurveIntersection(val first: CurvePositionEntry, val second: CurvePositionEntry) {
    /**
     * Taken from first alone, so reversed() reports the second curve's position.
     */
    val position: Vector2f
        get() = first.position

    /**
     * The same crossing seen from the second curve.
     */
    fun reversed(): CurveIntersection = CurveIntersection(second, first)
}
