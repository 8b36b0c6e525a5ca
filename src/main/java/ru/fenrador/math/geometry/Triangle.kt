/*
 * Holds three vertices of any point type as a serializable polygon. Vertices are indexed 0 to 2,
 * and edges run v0→v1, v1→v2 and v2→v0. Any other index throws. Conversion maps each vertex
 * through a function to build a triangle of another point type. For Vector3d triangles, extensions
 * give a unit normal and scale the triangle about its centroid.
 */
package ru.fenrador.math.geometry

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.float64.Vector3d

@Serializable
data class Triangle<Point : Any>(val v0: Point, val v1: Point, val v2: Point) : Polygon<Point> {

    override fun <TargetPoint : Any> convert(converter:(Point)->TargetPoint): Triangle<TargetPoint> {
        return Triangle(converter(v0), converter(v1), converter(v2))
    }

    override val vertexAmount: Int get() {
        return 3
    }

    override fun getVertex(index: Int): Point {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            else -> throw Error("Invalid index")
        }
    }


    override fun getEdge(index: Int): Line<Point> {
        return when (index) {
            0 -> Line(v0, v1)
            1 -> Line(v1, v2)
            2 -> Line(v2, v0)
            else -> throw Error("Expected index in range 0 - 2. Actual: " + index)
        }
    }

    override val edgeAmount: Int get() {
        return 3
    }

    override val edgeList: List<Line<Point>> get() {
        // Edges come in index order, so the list closes back at v0.
        return (0..<edgeAmount).map { getEdge(it) }
    }

    override fun toString(): String {
        return "Tri(v0=$v0, v1=$v1, v2=$v2)"
    }

    companion object {
        fun <Point : Any> from(list: List<Point>): Triangle<Point>? {
            // Returns null rather than throwing, and never truncates a longer list.
            if (list.size != 3) return null
            return Triangle(list[0], list[1], list[2])
        }
    }
}


val Triangle<Vector3d>.normal: Vector3d get() = getTriangleNormal(v0, v1, v2)

fun Triangle<Vector3d>.scale(scale: Double): Triangle<Vector3d> {
	// The centroid is the vertex average, e.g. (0,0,0), (3,0,0) and (0,3,0) give (1,1,0).
	val center = (v0 + v1 + v2) / 3.0
	// Each vertex moves along its ray from the centroid, so scale 2 doubles its distance and 0
	// collapses all vertices onto it.
	return Triangle(center + (v0 - center) * scale, center + (v1 - center) * scale, center + (v2 - center) * scale)
}

fun getTriangleNormal(v0: Vector3d, v1: Vector3d, v2: Vector3d): Vector3d {
	// Crossing (v2 - v0) with (v1 - v0), e.g. for (0,0,0), (1,0,0) and (0,1,0), gives (0,0,-1),
	// opposite the right-hand normal of that winding.
	return (v2 - v0).cross(v1 - v0).normalize()
}
