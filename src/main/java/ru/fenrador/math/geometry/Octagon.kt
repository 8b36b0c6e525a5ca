/*
 * Models a box-like solid as eight corners whose index bits pick the X (4), Y (2) and Z (1) side,
 * and derives its twelve edges and six quad faces from those indices on demand. The top-level
 * builders fill the corners in that bit order from an origin plus per-axis dimensions, from three
 * edge vectors, or around a center.
 */
package ru.fenrador.math.geometry

import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i

data class Octagon<Point : Any>(val v0: Point, val v1: Point, val v2: Point, val v3: Point, val v4: Point, val v5: Point, val v6: Point, val v7: Point) : Polygon<Point> {
    /**
     * The named arguments call converter once per corner, from v0 through v7.
     */
    override fun <TargetPoint : Any> convert(converter:(Point) -> TargetPoint): Octagon<TargetPoint> {
        return Octagon(
            v0 = converter(v0),
            v1 = converter(v1),
            v2 = converter(v2),
            v3 = converter(v3),
            v4 = converter(v4),
            v5 = converter(v5),
            v6 = converter(v6),
            v7 = converter(v7),
        )
    }

    override val vertexAmount: Int
        get() = 8
    /**
     * An edge joins two vertices whose indices differ in one bit (X=4, Y=2, Z=1): edges 0-3 run
     * along Z, 4-7 along Y and 8-11 along X.
     */
    override fun getEdge(index: Int): Line<Point> {
        return when (index) {
            0 -> Line(v0, v1)
            1 -> Line(v2, v3)
            2 -> Line(v4, v5)
            3 -> Line(v6, v7)
            4 -> Line(v0, v2)
            5 -> Line(v1, v3)
            6 -> Line(v4, v6)
            7 -> Line(v5, v7)
            8 -> Line(v0, v4)
            9 -> Line(v1, v5)
            10 -> Line(v2, v6)
            11 -> Line(v3, v7)
            else -> throw Error("Invalid index")
        }
    }

    override val edgeAmount: Int
        get() = 12

    /**
     * Built fresh on every read as twelve new lines.
     */
    override val edgeList: List<Line<Point>>
        get() = (0..<edgeAmount).map { getEdge(it) }

    /**
     * Rebuilt on each read from getFace, in face index order.
     */
    val faces: List<Quad<Point>>
        get() {
            return listOf(getFace(0), getFace(1), getFace(2), getFace(3), getFace(4), getFace(5))
        }

    val faceAmount: Int
        get() = 6

    override fun getVertex(index: Int): Point {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            3 -> v3
            4 -> v4
            5 -> v5
            6 -> v6
            7 -> v7
            else -> throw Error("Invalid index")
        }
    }

    /**
     * Faces come in opposite pairs: 0/1 are the X sides, 2/3 the Y sides and 4/5 the Z sides. Each
     * Quad lists its corners in cycle order, so neighbours share an edge, and the two faces of a
     * pair turn opposite ways: 0→2→3→1 steps Y then Z, while 4→5→7→6 steps Z then Y.
     */
    fun getFace(index: Int): Quad<Point> {
        return when (index) {
            0 -> Quad(v0, v2, v3, v1)
            1 -> Quad(v4, v5, v7, v6)
            2 -> Quad(v0, v1, v5, v4)
            3 -> Quad(v2, v6, v7, v3)
            4 -> Quad(v0, v4, v6, v2)
            5 -> Quad(v1, v3, v7, v5)
            else -> throw Error("Invalid index")
        }
    }
}

/**
 * Corner order follows the index bits, so corner 6 (X and Y bits) uses the XY constant and corner
 * 7 uses ONE.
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

/**
 * The axes need not be perpendicular, so the result can be rotated or sheared. Each corner adds
 * the axes named by its index bits.
 */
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
	// For example, center (10,10,10) with axes (2,0,0), (0,4,0) and (0,0,6) gives start (9,8,7)
	// and far corner (11,12,13).
	val start = center - (xAxis + yAxis + zAxis) * 0.5
	return Octagon3d(start, xAxis, yAxis, zAxis)
}
