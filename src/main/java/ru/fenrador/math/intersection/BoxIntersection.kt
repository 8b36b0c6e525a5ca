package ru.fenrador.math.intersection

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.float64.Vector3d

/**
 * The part of a segment that lies inside a box, and the faces that the segment crossed.
 */
data class BoxIntersection(
	val line: Line<Vector3d>,
	val faces: List<FaceIntersection>,
)
