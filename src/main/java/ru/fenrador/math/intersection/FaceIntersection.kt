/*
 * Pairs a 3D intersection point with the axis-aligned side it lies on.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.vector.float64.Vector3d

data class FaceIntersection(
	val side: Axis3i,
	val point: Vector3d,
)
