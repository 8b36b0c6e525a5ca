package ru.fenrador.math.geometry

import ru.fenrador.math.vector.float64.Vector3d

val Triangle<Vector3d>.normal: Vector3d get() = getTriangleNormal(v0, v1, v2)

fun Triangle<Vector3d>.scale(scale: Double): Triangle<Vector3d> {
	// Scales about the vertex average, so scale 1 is identity.
	val center = (v0 + v1 + v2) / 3.0
	return Triangle(center + (v0 - center) * scale, center + (v1 - center) * scale, center + (v2 - center) * scale)
}

fun getTriangleNormal(v0: Vector3d, v1: Vector3d, v2: Vector3d): Vector3d {
	// Operand order fixes the side: swapping v1 and v2 flips the normal. Collinear points give a
	// zero cross product to normalize.
	return (v2 - v0).cross(v1 - v0).normalize()
}
