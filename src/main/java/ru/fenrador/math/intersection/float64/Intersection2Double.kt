/*
 * Implements IntersectionApi for double-precision 2D vectors: yes/no overlap tests between points,
 * lines, triangles, quads, polygons and boxes, plus the crossing points of segments and infinite
 * lines. Triangle and quad pair tests flatten their vertices into interleaved x,y arrays for
 * ConvexHullIntersection. Polygon tests split the polygon into triangles checked by
 * hasPointWithTriangle. Line-based getters unpack endpoints into the raw-coordinate helpers
 * intersectSegments and intersectInfinityLines. Point-on-line and point-on-segment tests share the
 * EPSILON tolerance, while the crossing helpers reject only exactly parallel input.
 */
package ru.fenrador.math.intersection.float64

import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.intersection.ConvexHullIntersection
import ru.fenrador.math.intersection.IntersectionApi
import ru.fenrador.math.vector.float64.Vector2d
import kotlin.math.abs

object Intersection2Double : IntersectionApi<Vector2d> {
    /**
     * Tolerance used by hasPointWithLine and hasPointWithSegment; the crossing helpers compare
     * against exact zero instead.
     */
    val EPSILON = 1e-6


    /**
     * Separating-axis test for axis-aligned boxes: on any axis where one box's max does not exceed
     * the other's min there is no overlap, so boxes that only share an edge return false.
     */
    fun hasBoxWithBox(A:Box2d, B:Box2d):Boolean {
        if (A.max.y - B.min.y <= 0) {
            return false
        }

        if (B.max.y - A.min.y <= 0) {
            return false
        }

        if (A.max.x - B.min.x <= 0) {
            return false
        }
        if (B.max.x - A.min.x <= 0) {
            return false
        }
        return true
    }

    override fun hasPointWithTriangle(P: Vector2d, triangle: Triangle<Vector2d>): Boolean {

        val v0 = triangle.v2 - triangle.v0
        val v1 = triangle.v1 - triangle.v0
        val v2 = P - triangle.v0

        val dot00 = v0.dot(v0)
        val dot01 = v0.dot(v1)
        val dot02 = v0.dot(v2)
        val dot11 = v1.dot(v1)
        val dot12 = v1.dot(v2)

        // u and v are the barycentric weights of P along v2 - v0 and v1 - v0; for triangle
        // (0,0),(1,0),(0,1) and P (0.25,0.25) both are 0.25, their sum 0.5 is within 1, and P is
        // inside.
        val invDenom = 1.0 / (dot00 * dot11 - dot01 * dot01)
        val u = (dot11 * dot02 - dot01 * dot12) * invDenom
        val v = (dot00 * dot12 - dot01 * dot02) * invDenom

        // Non-strict comparisons make points on edges and vertices count as inside.
        return (u >= 0) && (v >= 0) && (u + v <= 1)
    }

    override fun hasPointWithPolygon(P: Vector2d, polygon: Polygon<Vector2d>): Boolean {
        val vertices = polygon.vertices
        if (vertices.isEmpty()) return false
        // A single vertex matches only by exact equality, without EPSILON; two vertices are
        // handled as a line.
        if (vertices.size == 1) {
            return P == vertices[0]
        }
        if (vertices.size == 2) {
            return hasPointWithLine(P, vertices[0], vertices[1])
        }
        // Otherwise the polygon is tested triangle by triangle, returning true at the first
        // triangle that contains P.
        for (index in 0 until polygon.triangleAmount) {
            if (hasPointWithTriangle(P, polygon.getTriangle(index))) return true
        }

        return false
    }

    override fun hasTriangleWithTriangle(a: Triangle<Vector2d>, b: Triangle<Vector2d>): Boolean {
        // Vertices are packed as interleaved x,y pairs, and the passed size is the count of
        // doubles: 6 here and 8 for a quad.
        val listA = doubleArrayOf(
            a.v0.x, a.v0.y,
            a.v1.x, a.v1.y,
            a.v2.x, a.v2.y,
        )
        val listB = doubleArrayOf(
            b.v0.x, b.v0.y,
            b.v1.x, b.v1.y,
            b.v2.x, b.v2.y,
        )
        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }


    override fun hasQuadWithQuad(a: Quad<Vector2d>, b: Quad<Vector2d>): Boolean {
        val listA = doubleArrayOf(
            a.v0.x, a.v0.y,
            a.v1.x, a.v1.y,
            a.v2.x, a.v2.y,
            a.v3.x, a.v3.y,
        )
        val listB = doubleArrayOf(
            b.v0.x, b.v0.y,
            b.v1.x, b.v1.y,
            b.v2.x, b.v2.y,
            b.v3.x, b.v3.y,
        )
        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }

    override fun hasQuadWithTriangle(a: Quad<Vector2d>, b: Triangle<Vector2d>): Boolean {
        // The triangle is passed as the first hull and the quad as the second.
        val listA = doubleArrayOf(
            b.v0.x, b.v0.y,
            b.v1.x, b.v1.y,
            b.v2.x, b.v2.y,
        )
        val listB = doubleArrayOf(
            a.v0.x, a.v0.y,
            a.v1.x, a.v1.y,
            a.v2.x, a.v2.y,
            a.v3.x, a.v3.y,
        )
        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }

    override fun getSegmentWithSegment(S: Line<Vector2d>, T: Line<Vector2d>): Vector2d? {
        return intersectSegments(S.v0.x, S.v0.y, S.v1.x, S.v1.y, T.v0.x, T.v0.y, T.v1.x, T.v1.y)
    }

    override fun getLineWithLine(S: Line<Vector2d>, T: Line<Vector2d>): Vector2d? {
        return intersectInfinityLines(S.v0.x, S.v0.y, S.v1.x, S.v1.y, T.v0.x, T.v0.y, T.v1.x, T.v1.y)
    }

    override fun hasPointWithLine(P: Vector2d, T: Line<Vector2d>): Boolean {
        if (Geometry2Double.distPointToLine(P, T) < EPSILON) {
            // For a point on the line, the endpoint distances sum to the segment length only when
            // the point lies between v0 and v1; with v0 (0,0) and v1 (2,0), P (1,0) gives 1+1-2 =
            // 0 while P (3,0) gives 3+1-2 = 2.
            return abs(P.distTo(T.v0) + P.distTo(T.v1) - T.v0.distTo(T.v1)) < EPSILON
        }
        return false
    }

    override fun hasPointWithSegment(P: Vector2d, T: Line<Vector2d>): Boolean {
        return Geometry2Double.distPointToSegment(P, T) < EPSILON
    }

    /**
     * Get the intersection point of two line segments, or null if no intersection.
     */
    internal fun intersectSegments(
        x1: Double,
        y1: Double,
        x2: Double,
        y2: Double,
        x3: Double,
        y3: Double,
        x4: Double,
        y4: Double
    ): Vector2d? {
        // d is the cross product of the two directions; it is exactly zero for parallel or
        // collinear segments and for a zero-length one, so overlapping collinear segments also
        // return null.
        val d = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1)
        if (d == 0.0) return null

        val yd = y1 - y3
        val xd = x1 - x3
        // ua and ub are the crossing's positions along each segment, kept in [0,1] with endpoints
        // included; (0,0)-(2,0) against (1,-1)-(1,1) gives d 4, ua and ub 0.5, and the point
        // (1,0).
        val ua = ((x4 - x3) * yd - (y4 - y3) * xd) / d
        if (ua < 0 || ua > 1) return null

        val ub = ((x2 - x1) * yd - (y2 - y1) * xd) / d
        if (ub < 0 || ub > 1) return null
        return Vector2d(x1 + (x2 - x1) * ua, y1 + (y2 - y1) * ua)
    }

    /**
     * Get the intersection point of two infinite long line
     */
    internal fun intersectInfinityLines(
        x1: Double,
        y1: Double,
        x2: Double,
        y2: Double,
        x3: Double,
        y3: Double,
        x4: Double,
        y4: Double
    ): Vector2d? {
        val d = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1)
        if (d == 0.0) return null

        // a and b are the cross products of each line's endpoints, and the crossing follows from
        // them over d with no range limit; the same two lines as above give a 0, b 2 and the point
        // (1,0).
        val a: Double = x1 * y2 - y1 * x2
        val b: Double = x3 * y4 - y3 * x4

        val px = (a * (x3 - x4) - (x1 - x2) * b) / d
        val py = (a * (y3 - y4) - (y1 - y2) * b) / d
        return Vector2d(px, py)
    }

    override fun hasPointWithQuad(point: Vector2d, value: Quad<Vector2d>): Boolean {
        val ccw = Geometry2Double.calculateDeterminant(
            value.v0,
            value.v1,
            value.v2,
        )
        // factor takes the sign for v0,v1,v2, so each edge test below accepts a point whose
        // determinant has that same sign whatever the vertex order; zero counts as matching, so
        // points on edges are inside.
        val factor = if (ccw >= 0) 1f else -1f


        if (Geometry2Double.calculateDeterminant(
                value.v0,
                value.v1,
                point
            ) * factor < 0
        ) return false

        if (Geometry2Double.calculateDeterminant(
                value.v1,
                value.v2,
                point
            ) * factor < 0
        ) return false

        if (Geometry2Double.calculateDeterminant(
                value.v2,
                value.v3,
                point
            ) * factor < 0
        ) return false

        if (Geometry2Double.calculateDeterminant(
                value.v3,
                value.v0,
                point
            ) * factor < 0
        ) return false

        return true
    }

}
