package ru.fenrador.math.geometry

import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i

/**
 * Vertex index encodes the corner: bit 2 selects the X offset, bit 1 Y, bit 0 Z, so index 0 is
 * start and 7 the far corner.
 */
fun Octagon3d(start: Vector3d, dimension: Vector3d): Octagon<Vector3d> {
	return Octagon<Vector3d>(
		start,
		start + dimension * Vector3d.Z,
		start + dimension * Vector3d.Y,
		start + dimension * Vector3d.YZ,

		start + dimension * Vector3d.X,
		start + dimension * Vector3d.XZ,
		start + dimension * Vector3d.XY,
		start + dimension * Vector3d.ONE,
	)
}

/**
 * Same corner order as Octagon3d.
 */
fun Octagon3i(start: Vector3i, dimension: Vector3i): Octagon<Vector3i> {
	return Octagon<Vector3i>(
		start,
		start + dimension * Vector3i.Z,
		start + dimension * Vector3i.Y,
		start + dimension * Vector3i.YZ,

		start + dimension * Vector3i.X,
		start + dimension * Vector3i.XZ,
		start + dimension * Vector3i.XY,
		start + dimension * Vector3i.ONE,
	)
}

fun Octagon3d(start: Vector3d, xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Octagon<Vector3d> {
	return Octagon<Vector3d>(
		start,
		start + zAxis,
		start + yAxis,
		start + yAxis + zAxis,

		start + xAxis,
		start + zAxis + xAxis,
		start + xAxis + yAxis,
		start + xAxis + yAxis + zAxis,
	)
}

fun octagonByCenter(center: Vector3d, xAxis: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Octagon<Vector3d> {
	// Back off by half of every axis, e.g. center (0,0,0) and unit axes give start
	// (-0.5,-0.5,-0.5).
	val start = center - (xAxis + yAxis + zAxis) * 0.5
	return Octagon3d(start, xAxis, yAxis, zAxis)
}
