/*
 * Describes a polygon as an ordered sequence of points of any type, and derives its edges and fan
 * triangles from that order. The defaults for getVertex, vertexAmount and vertices are defined
 * through each other. An implementation must override vertices, or both getVertex and
 * vertexAmount, or these calls recurse without end. Edge and triangle lists are rebuilt each time
 * they are read.
 */
package ru.fenrador.math.geometry

import kotlin.math.max
import ru.fenrador.math.collection.getLooped

interface Polygon<Point : Any> {
    fun <TargetPoint : Any> convert(converter: (Point) -> TargetPoint): Polygon<TargetPoint>

    fun getVertex(index: Int): Point {
        return vertices[index]
    }

    val vertexAmount get() = vertices.size

    val vertices: List<Point> get() = (0 until vertexAmount).map { getVertex(it) }

    fun getEdge(index: Int): Line<Point> {
        if (vertices.size < 2) throw Error("Expected 2 or more vertices for search edge. Actual: ${vertices.size}")
        if (index < 0 || index >= vertices.size) throw Error("Expected index in range 0 - ${vertices.size - 1}. Actual: $index")
        // Edge index joins the vertex at that index to the one after it, fetched with getLooped.
        return Line(vertices.getLooped(index), vertices.getLooped(index + 1))
    }

    val edgeAmount
        get() = when {
            vertices.size <= 1 -> 0
            // Two vertices count as one segment, so edgeList holds one edge, though getEdge also
            // accepts index 1.
            vertices.size == 2 -> 1
            else -> vertices.size
        }

    val edgeList get() = (0 until edgeAmount).map { getEdge(it) }


    fun getTriangle(index: Int): Triangle<Point> {
        if (vertices.size < 3) throw Error("Expected 3 or more vertices for search face. Actual: ${vertices.size}")
        if (index < 0 || index >= vertices.size - 2) throw Error("Expected index in range 0 - ${vertices.size - 3}. Actual: $index")
        // Fans out from vertex 0: with 5 vertices, indices 0..2 give (0,1,2), (0,2,3) and (0,3,4).
        return Triangle(vertices[0], vertices[index + 1], vertices[index + 2])
    }

    val triangleAmount get() = max(0, vertices.size - 2)

    /**
     *  Triangulate every polygon is stupid idea: example: non-convex polygon, self intersected polygon, polygon without inner points.
     *  */
    @Deprecated("Undefined behaviour for complex polygon")
    val triangleList: List<Triangle<Point>>
        get() = (0 until triangleAmount).map { getTriangle(it) }
}
