/*
 * Answers 2D intersection questions for integer-coordinate shapes; the object holds no state, so
 * calls can come in any order. Boxes are compared axis by axis, and points are tested against
 * triangles with barycentric coordinates. Polygons are split into triangles for point tests.
 * Triangles and quads are flattened into double arrays of x,y pairs for ConvexHullIntersection.
 * Point, line and line-line tests are converted to Vector2d, and any resulting point is converted
 * back with roundToVector2i.
 */
package ru.fenrador.math.intersection.int32

import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.intersection.ConvexHullIntersection
import ru.fenrador.math.intersection.IntersectionApi
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.misc.toDoubleArray
import kotlin.math.abs

object Intersection2Int : IntersectionApi<Vector2i> {

    /**
     * Only a strictly negative gap rejects, so boxes that merely touch count as intersecting; e.g.
     * A.max.y = 5 and B.min.y = 5 gives 0, which passes.
     */
    fun hasBoxWithBox(A: Box2i, B: Box2i): Boolean {
        if (A.max.y - B.min.y < 0) return false
        if (B.max.y - A.min.y < 0) return false
        if (A.max.x - B.min.x < 0) return false
        if (B.max.x - A.min.x < 0) return false
        return true
    }


    override fun hasPointWithTriangle(P: Vector2i, triangle: Triangle<Vector2i>): Boolean {
        // Barycentric coordinates of P relative to the triangle
        val v0 = triangle.v2 - triangle.v0
        val v1 = triangle.v1 - triangle.v0
        val v2 = P - triangle.v0

        // Taken as Double, since products of these dot products overflow Int once edges reach a
        // few hundred units.
        val dot00 = v0.dot(v0).toDouble()
        val dot01 = v0.dot(v1).toDouble()
        val dot02 = v0.dot(v2).toDouble()
        val dot11 = v1.dot(v1).toDouble()
        val dot12 = v1.dot(v2).toDouble()

        // With collinear vertices the denominator is zero, so u and v come out infinite or NaN,
        // and the final checks then always fail.
        val invDenom = 1.0 / (dot00 * dot11 - dot01 * dot01)
        val u = (dot11 * dot02 - dot01 * dot12) * invDenom
        val v = (dot00 * dot12 - dot01 * dot02) * invDenom

        // The bounds are inclusive, so points on an edge or vertex count as inside; e.g. P =
        // triangle.v0 gives u = v = 0.
        return (u >= 0.0) && (v >= 0.0) && (u + v <= 1.0)
    }


    override fun hasPointWithPolygon(P: Vector2i, polygon: Polygon<Vector2i>): Boolean {
        val vertices = polygon.vertices
        return when {
            vertices.isEmpty() -> false
            // One vertex needs exact equality, and two vertices are checked as a line between
            // them.
            vertices.size == 1 -> P == vertices[0]
            vertices.size == 2 -> hasPointWithLine(P, vertices[0], vertices[1])
            else -> {
                // Returns true at the first triangle containing P; P is outside only when no
                // triangle holds it.
                for (i in 0 until polygon.triangleAmount) {
                    if (hasPointWithTriangle(P, polygon.getTriangle(i))) return true
                }
                return false
            }
        }
    }

    override fun hasTriangleWithTriangle(a: Triangle<Vector2i>, b: Triangle<Vector2i>): Boolean {
        // Each vertex contributes an x,y pair, so the length passed is twice the vertex count.
        val listA = intArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y).toDoubleArray()
        val listB = intArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(
            listA, listA.size,
            listB, listB.size,
        )
    }

    override fun hasQuadWithQuad(a: Quad<Vector2i>, b: Quad<Vector2i>): Boolean {
        val listA =
            intArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y, a.v3.x, a.v3.y).toDoubleArray()
        val listB =
            intArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y, b.v3.x, b.v3.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(
            listA, listA.size,
            listB, listB.size,
        )
    }


    override fun hasQuadWithTriangle(a: Quad<Vector2i>, b: Triangle<Vector2i>): Boolean {
        // The triangle's coordinates go in as the first hull and the quad's as the second.
        val listA = intArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y).toDoubleArray()
        val listB =
            intArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y, a.v3.x, a.v3.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(
            listA, listA.size,
            listB, listB.size,
        )
    }


    override fun hasPointWithLine(P: Vector2i, T: Line<Vector2i>): Boolean {
        val T2 = T.convert { it.toVector2d() }
        val P2 = P.toVector2d()
        // The second test holds only between the endpoints; e.g. for (0,0)-(4,0), P = (2,0) gives
        // 2+2-4 = 0, but P = (6,0) gives 6+2-4 = 4 and fails.
        return Geometry2Double.distPointToLine(P2, T2) < Intersection2Double.EPSILON &&
                abs(P2.distTo(T2.v0) + P2.distTo(T2.v1) - T2.v0.distTo(T2.v1)) < Intersection2Double.EPSILON
    }

    override fun hasPointWithSegment(P: Vector2i, T: Line<Vector2i>): Boolean {
        val T2 = T.convert { it.toVector2d() }
        val P2 = P.toVector2d()
        return Geometry2Double.distPointToSegment(P2, T2) < Intersection2Double.EPSILON
    }

    override fun getSegmentWithSegment(S: Line<Vector2i>, T: Line<Vector2i>): Vector2i? {
        return intersectSegments(
            S.v0.x, S.v0.y,
            S.v1.x, S.v1.y,
            T.v0.x, T.v0.y,
            T.v1.x, T.v1.y
        )
    }

    override fun getLineWithLine(S: Line<Vector2i>, T: Line<Vector2i>): Vector2i? {
        return Intersection2Double.getLineWithLine(
            S.convert { it.toVector2d() }, T.convert { it.toVector2d() }
        )?.roundToVector2i()
    }


    fun pointWithQuadEdge(P: Vector2i, polygon: Quad<Vector2i>): Boolean {
        return pointWithAbstractPolygon(P, polygon)
    }

    fun pointWithTriangleEdge(P: Vector2i, polygon: Triangle<Vector2i>): Boolean {
        return pointWithAbstractPolygon(P, polygon)
    }

    fun pointWithPolygonEdge(P: Vector2i, polygon: Polygon<Vector2i>): Boolean {
        return pointWithAbstractPolygon(P, polygon)
    }

    private fun pointWithAbstractPolygon(P: Vector2i, polygon: Polygon<Vector2i>): Boolean {
        // Returns true at the first edge lying within EPSILON of P.
        polygon.edgeList.forEach {
            if (hasPointWithSegment(P, it)) return true
        }
        return false
    }

    private fun intersectSegments(
        x1: Int, y1: Int,
        x2: Int, y2: Int,
        x3: Int, y3: Int,
        x4: Int, y4: Int
    ): Vector2i? {
        // d is the cross product of the two direction vectors, so zero means the segments are
        // parallel or collinear, and null is returned even when collinear segments overlap.
        val d = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1)
        if (d == 0) {
            return null
        } else {
            val yd = y1 - y3
            val xd = x1 - x3
            // ua is the position along S and ub the position along T; for S (0,0)-(4,4) and T
            // (0,4)-(4,0): d = -32, ua = -16 / -32 = 0.5, ub = 0.5.
            val ua = ((x4 - x3) * yd - (y4 - y3) * xd).toDouble() / d

            // Checking ua first skips computing ub when the crossing already falls outside S; the
            // endpoints 0 and 1 still count.
            if (ua < 0 || ua > 1) return null

            val ub = ((x2 - x1) * yd - (y2 - y1) * xd).toDouble() / d

            if (ub < 0 || ub > 1) return null

            // The crossing is rebuilt from S and ua, e.g. (0 + 4*0.5, 0 + 4*0.5) = (2,2), then
            // converted with roundToVector2i.
            return Vector2d(
                x1 + (x2 - x1) * ua,
                y1 + (y2 - y1) * ua
            ).roundToVector2i()
        }
    }
}
