/*
 * Answers 2D float intersection questions, giving either a yes/no overlap or a crossing point or
 * penetration vector. Polygon, triangle and quad tests flatten vertices into interleaved x,y
 * double arrays and pass them to ConvexHullIntersection. Line and segment crossing points are
 * computed by Intersection2Double on double copies and converted back to Vector2f. A float
 * orientation test built from hasBoxWithBox, isPointOnLine and getPointAroundRay is used only when
 * the double solver returns null. The object keeps no mutable state.
 */
package ru.fenrador.math.intersection.float32

import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.curve.float32.Arc2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.PointAroundRay
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.builder.Triangulator
import ru.fenrador.math.geometry.float32.Geometry2Float
import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.geometry.toSegment
import ru.fenrador.math.intersection.ConvexHullIntersection
import ru.fenrador.math.intersection.CurveIntersection
import ru.fenrador.math.intersection.CurveIntersectionSolver
import ru.fenrador.math.intersection.IntersectionApi
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.test.FloatCompare
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.toQuad
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.misc.toDoubleArray
import kotlin.math.abs
import kotlin.math.sqrt

object Intersection2Float : IntersectionApi<Vector2f> {
    /**
     * Only isPointOnLine uses this tolerance; the other tests use Intersection2Double.EPSILON or
     * FloatCompare.defaultError.
     */
    const val EPSILON = 0.0001f

    fun hasPolygonWithCircle(a: Polygon<Vector2f>, b: Circle2f): Boolean {
        // Quick rejection: the quad is the circle's bounding square (center ± range on each axis),
        // and a polygon missing that square cannot touch the circle.
        if (!hasPolygonWithPolygon(a, Box2f.byRadius(b.center, Vector2f(b.range)).toQuad())) {
            return false
        }
        // The circle is replaced by the 32-triangle fan from Triangulator, and the method returns
        // on the first triangle that overlaps, so accuracy is that of the fan.
        for (triangle in Triangulator.point(b.center, b.range * 2f, 32)) {
            if (hasPolygonWithPolygon(a, triangle)) return true
        }
        return false
    }

    /**
     * Separating-axis test on x and y, where a difference of exactly 0 still counts as overlap.
     * Example: A.x in [0,1] and B.x in [1,2] give A.max.x - B.min.x = 0, which is not < 0, so they
     * touch on x.
     */
    fun hasBoxWithBox(A: Box2f, B: Box2f): Boolean {
        if (A.max.y - B.min.y < 0f) return false
        if (B.max.y - A.min.y < 0f) return false
        if (A.max.x - B.min.x < 0f) return false
        if (B.max.x - A.min.x < 0f) return false
        return true
    }

    fun hasPolygonWithPolygon(a: Polygon<Vector2f>, b: Polygon<Vector2f>): Boolean {
        // Vertices become x0,y0,x1,y1,... widened to double.
        val listA = a.vertices.flatMap { listOf(it.x, it.y) }.toFloatArray().toDoubleArray()
        val listB = b.vertices.flatMap { listOf(it.x, it.y) }.toFloatArray().toDoubleArray()
        return ConvexHullIntersection.hasIntersection(listA, listB)
    }

    fun getPolygonWithPolygon(a: Polygon<Vector2f>, b: Polygon<Vector2f>): Vector2f? {
        val listA = a.vertices.flatMap { listOf(it.x, it.y) }.toFloatArray().toDoubleArray()
        val listB = b.vertices.flatMap { listOf(it.x, it.y) }.toFloatArray().toDoubleArray()
        // A null penetration stays null.
        return ConvexHullIntersection.getPenetration(listA, listB)?.toVector2f()
    }

    fun hasPolygonWithSegment(a: Polygon<Vector2f>, b: LineSegment2f): Boolean {
        // The segment is passed as a two-vertex polygon.
        return hasPolygonWithPolygon(a, CustomPolygon(listOf(b.start, b.finish)))
    }

    fun getCurveWithCurve(A: ParametricCurve2f, B: ParametricCurve2f): List<CurveIntersection> {
        return CurveIntersectionSolver.intersectionCurveWithCurve(A, B)
    }

    fun getArcWithArc(A: Arc2f, B: Arc2f): List<Vector2f> {
        val D = A.center.distTo(B.center) // distance between centers
        // Only centers too far apart are rejected here.
        if (D > A.range + B.range) return emptyList()
        // x is the distance from A.center along AB to the chord through both crossings, from rA² -
        // x² = rB² - (D-x)². Example: rA = rB = 5 and D = 6 give x = 36/12 = 3 and z = sqrt(25-9)
        // = 4.
        val x = (A.range * A.range - B.range * B.range + D * D) / (2 * D)
        val z = sqrt(A.range * A.range - x * x)

        val AB = (B.center - A.center).normalize()
        // vZ is the unit perpendicular to AB, so the candidates lie ±z off the line joining the
        // centers.
        val vZ = AB.rotateCCW()

        // When z is 0 the circles are tangent and both candidates are the same point, so that
        // point can appear twice.
        val candidates = listOf((A.center + AB * x + vZ * z), (A.center + AB * x - vZ * z))

        // A candidate is kept only if its angle, measured from each arc's own center, falls inside
        // both arcs.
        return candidates.filter {
            val aAngle = RadianFloat.byDirection(it - A.center)
            val bAngle = RadianFloat.byDirection(it - B.center)

            A.isAngleInside(aAngle) && B.isAngleInside(bAngle)
        }
    }

    /**
     * This is a barycentric test where u weights edge v0→v2 and v weights v0→v1, and a point on
     * the boundary counts as inside. Example: triangle (0,0),(1,0),(0,1) and P=(0.25,0.25) give
     * dot00=1, dot01=0, dot11=1 and dot02=dot12=0.25, so u=v=0.25 and u+v=0.5, which is inside.
     */
    override fun hasPointWithTriangle(P: Vector2f, triangle: Triangle<Vector2f>): Boolean {
        val v0 = triangle.v2 - triangle.v0
        val v1 = triangle.v1 - triangle.v0
        val v2 = P - triangle.v0

        val dot00 = v0.dot(v0)
        val dot01 = v0.dot(v1)
        val dot02 = v0.dot(v2)
        val dot11 = v1.dot(v1)
        val dot12 = v1.dot(v2)

        val invDenom = 1.0 / (dot00 * dot11 - dot01 * dot01)
        val u = (dot11 * dot02 - dot01 * dot12) * invDenom
        val v = (dot00 * dot12 - dot01 * dot02) * invDenom
        return (u >= 0.0) && (v >= 0.0) && (u + v <= 1.0)
    }

    override fun hasPointWithPolygon(P: Vector2f, polygon: Polygon<Vector2f>): Boolean {
        val vertices = polygon.vertices

        // Polygons with fewer than three vertices skip triangulation: one vertex needs exact
        // equality, and two vertices go to the three-argument hasPointWithLine.
        when (vertices.size) {
            0 -> return false
            1 -> return P == vertices[0]
            2 -> return hasPointWithLine(P, vertices[0], vertices[1])
        }

        // P counts as inside if any of the polygon's triangles contains it.
        val triangleAmount = polygon.triangleAmount
        for (i in 0 until triangleAmount) {
            if (hasPointWithTriangle(P, polygon.getTriangle(i))) return true
        }
        return false
    }

    override fun hasTriangleWithTriangle(a: Triangle<Vector2f>, b: Triangle<Vector2f>): Boolean {
        // Sizes are passed as element counts, 6 for a triangle and 8 for a quad.
        val listA = floatArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y).toDoubleArray()
        val listB = floatArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }

    override fun hasQuadWithQuad(a: Quad<Vector2f>, b: Quad<Vector2f>): Boolean {
        val listA = floatArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y, a.v3.x, a.v3.y).toDoubleArray()
        val listB = floatArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y, b.v3.x, b.v3.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }

    override fun hasQuadWithTriangle(a: Quad<Vector2f>, b: Triangle<Vector2f>): Boolean {
        // The triangle is the first argument here and the quad the second.
        val listA = floatArrayOf(b.v0.x, b.v0.y, b.v1.x, b.v1.y, b.v2.x, b.v2.y).toDoubleArray()
        val listB = floatArrayOf(a.v0.x, a.v0.y, a.v1.x, a.v1.y, a.v2.x, a.v2.y, a.v3.x, a.v3.y).toDoubleArray()

        return ConvexHullIntersection.hasIntersection(listA, listA.size, listB, listB.size)
    }

    override fun hasPointWithLine(P: Vector2f, T: Line<Vector2f>): Boolean {
        // Runs in double and needs two conditions. P must be near the infinite line, and its
        // distances to the two ends must add up to the length, which holds only between the ends.
        // Example: ends (0,0),(4,0) with P=(5,0) give 5+1-4=2, so the test fails.
        val T2 = T.convert { it.toVector2d() }
        val P2 = P.toVector2d()
        return (Geometry2Double.distPointToLine(P2, T2) < Intersection2Double.EPSILON) &&
                (abs(P2.distTo(T2.v0) + P2.distTo(T2.v1) - T2.v0.distTo(T2.v1)) < Intersection2Double.EPSILON)
    }

    override fun hasPointWithSegment(P: Vector2f, T: Line<Vector2f>): Boolean {
        // Float distance is compared against FloatCompare.defaultError, unlike hasPointWithLine.
        return Geometry2Float.distPointToSegment(P, T) < FloatCompare.defaultError
    }

    fun hasPointWithSegment(P: Vector2f, T: LineSegment2f): Boolean {
        return hasPointWithSegment(P, T.toLine())
    }

    fun getSegmentWithSegmentWithoutEnd(S: Line<Vector2f>, T: Line<Vector2f>): Vector2f? {
        val intersection = getSegmentWithSegment(S, T) ?: return null
        // Equality is exact, so a crossing at a shared endpoint is dropped, but a point that
        // differs from an endpoint only by rounding is kept.
        if (intersection != S.v0 && intersection != S.v1 && intersection != T.v0 && intersection != T.v1) return intersection
        return null
    }


    fun hasSegmentWithSegmentWithoutEnd(S: LineSegment2f, T: LineSegment2f): Boolean {
        return getSegmentWithSegmentWithoutEnd(S, T) != null
    }

    fun getSegmentWithSegmentWithoutEnd(S: LineSegment2f, T: LineSegment2f): Vector2f? {
        val intersection = getSegmentWithSegment(S, T) ?: return null
        if (intersection != S.start && intersection != S.finish && intersection != T.start && intersection != T.finish) return intersection
        return null
    }

    fun isPointOnLine(segment: LineSegment2f, point: Vector2f): Boolean {
        val aTmp = (segment.finish - segment.start)
        val bTmp = (point - segment.start)
        // A cross product near zero means the point is on the infinite line through the segment,
        // not necessarily between its ends. The tolerance is absolute, so its effect grows with
        // segment length.
        val r = aTmp.cross(bTmp)

        return (abs(r) < EPSILON)
    }

    private fun lineSegmentTouchesOrCrossesLine(a: LineSegment2f, b: LineSegment2f): Boolean {
        // b reaches a's line if one of b's endpoints lies on it, or if exactly one endpoint is on
        // the RIGHT side.
        return isPointOnLine(a, b.start) || isPointOnLine(a, b.finish) ||
                ((Geometry2Float.getPointAroundRay(a.start, a.finish, b.start, 0f) == PointAroundRay.RIGHT) xor
                        (Geometry2Float.getPointAroundRay(a.start, a.finish, b.finish, 0f) == PointAroundRay.RIGHT))
    }

    private fun hasLinesIntersect(a: LineSegment2f, b: LineSegment2f): Boolean {
        val box1 = Box2f.byCorners(a.start, a.finish)
        val box2 = Box2f.byCorners(b.start, b.finish)

        // True only if the bounding boxes overlap and each segment reaches the other's line.
        return hasBoxWithBox(box1, box2) && lineSegmentTouchesOrCrossesLine(a, b) && lineSegmentTouchesOrCrossesLine(b, a)
    }

    fun getSegmentWithSegment(a: LineSegment2f, b: LineSegment2f): Vector2f? {
        // A point from the double solver is returned first.
        Intersection2Double.getSegmentWithSegment(a.toLine().convert { it.toVector2d() }, b.toLine().convert { it.toVector2d() })?.let { return it.toVector2f() }
        // Float fallback for pairs where the double solver gave null: it returns an endpoint lying
        // on the other segment, checking b's ends first, and otherwise returns a.start.
        if (hasLinesIntersect(a, b)) {
            return when {
                hasPointWithSegment(b.start, a) -> b.start
                hasPointWithSegment(b.finish, a) -> b.finish
                hasPointWithSegment(a.start, b) -> a.start
                hasPointWithSegment(a.finish, b) -> a.finish
                else -> a.start
            }
        }
        return null
    }

    override fun getSegmentWithSegment(a: Line<Vector2f>, b: Line<Vector2f>): Vector2f? {
        // Line endpoints are turned into LineSegment2f so the segment overload handles them.
        return getSegmentWithSegment(a.toSegment(), b.toSegment())
    }

    override fun getLineWithLine(S: Line<Vector2f>, T: Line<Vector2f>): Vector2f? {
        // A null from the double solver is returned as null.
        Intersection2Double.getLineWithLine(S.convert { it.toVector2d() }, T.convert { it.toVector2d() })?.let { return it.toVector2f() }
        return null
    }

    override fun hasPointWithQuad(point: Vector2f, value: Quad<Vector2f>): Boolean {
        // The sign of v0,v1,v2 sets factor, so both windings work. The point passes if it is on
        // the inner side of, or exactly on, all four edges, which matches containment for convex
        // quads.
        val ccw = Geometry2Float.calculateDeterminant(value.v0, value.v1, value.v2)
        val factor = if (ccw >= 0) 1f else -1f

        if (Geometry2Float.calculateDeterminant(value.v0, value.v1, point) * factor < 0f) return false
        if (Geometry2Float.calculateDeterminant(value.v1, value.v2, point) * factor < 0f) return false
        if (Geometry2Float.calculateDeterminant(value.v2, value.v3, point) * factor < 0f) return false
        if (Geometry2Float.calculateDeterminant(value.v3, value.v0, point) * factor < 0f) return false

        return true
    }

}
