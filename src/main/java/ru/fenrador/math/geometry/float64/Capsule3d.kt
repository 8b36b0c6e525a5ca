/*
 * Models a capsule as a segment plus a radius and builds boxes around points along it.
 */
package ru.fenrador.math.geometry.float64

import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.float64.Vector3d

class Capsule3d(
    val path: Line<Vector3d>,
    val range: Double,
) {

    fun getBox(pathFactor: Double): Box3d {
        // Factor 0 gives v0, 1 gives v1 and 0.5 the midpoint, with no clamping.
        val pathPosition = path.v0 * (1.0 - pathFactor) + path.v1 * pathFactor
        return Box3d(pathPosition - Vector3d(range), pathPosition + Vector3d(range))
    }

}
