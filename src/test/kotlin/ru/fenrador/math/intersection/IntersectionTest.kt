/*
 * Checks the 2D and 3D intersection helpers against hand-worked geometry. The 2D checks cover
 * curve crossings with t windows, segment and line crossings in Float, Double and Int, and point
 * containment. They also cover convex overlap with push vectors and circle or rectangle
 * penetration. The 3D checks cover segments against triangles and boxes, box against sphere, and
 * box penetration. f, d, i and v build vectors from any Number. The near overloads fail on null or
 * on a distance at or above the tolerance. Across these cases a push vector points from the first
 * shape toward the second, and Config(min, max) bounds the t of both curves inclusively.
 */
package ru.fenrador.math.intersection

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.axis_aligned.float64.Box3d
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.curve.float32.Arc2f
import ru.fenrador.math.curve.float32.BezierQuadratic2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.curve.float32.LineCurve2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.float64.Capsule3d
import ru.fenrador.math.geometry.float64.Sphere3d
import ru.fenrador.math.intersection.CurveIntersectionSolver.Config
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.intersection.int32.Intersection2Int
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i

@Suppress("DEPRECATION")
class IntersectionTest {
    private fun f(x: Number, y: Number) = Vector2f(x.toFloat(), y.toFloat())
    private fun d(x: Number, y: Number) = Vector2d(x.toDouble(), y.toDouble())
    private fun i(x: Int, y: Int) = Vector2i(x, y)
    private fun v(x: Number, y: Number, z: Number) = Vector3d(x.toDouble(), y.toDouble(), z.toDouble())
    /**
     * Corners run (x0,y0), (x1,y0), (x1,y1), (x0,y1), counterclockwise when x0 < x1 and y0 < y1.
     */
    private fun square(x0: Number, y0: Number, x1: Number, y1: Number) = Quad(f(x0, y0), f(x1, y0), f(x1, y1), f(x0, y1))

    private fun near(expected: Vector2f, actual: Vector2f?, e: Float = 1e-4f) {
        // The null check comes first, so a missing result fails the assertion instead of throwing.
        assertTrue(actual != null && actual.distTo(expected) < e, "expected $expected, got $actual")
    }

    private fun near(expected: Vector2d, actual: Vector2d?, e: Double = 1e-9) {
        assertTrue(actual != null && actual.distTo(expected) < e, "expected $expected, got $actual")
    }

    private fun near(expected: Vector3d, actual: Vector3d?, e: Double = 1e-9) {
        assertTrue(actual != null && (actual - expected).length() < e, "expected $expected, got $actual")
    }

    @Test
    fun job18TwoDimensionalIntersections() {
        // The diagonals of the 2x2 square cross at (1,1), halfway along each: t 0.5 on both.
        val hits = Intersection2Float.getCurveWithCurve(LineCurve2f(f(0, 0), f(2, 2)), LineCurve2f(f(0, 2), f(2, 0)))
        assertEquals(1, hits.size)
        near(f(1, 1), hits[0].position)
        assertEquals(0.5f, hits[0].first.t, 1e-5f)
        assertEquals(0.5f, hits[0].second.t, 1e-5f)
        // The line y = 0 crosses the unit circle at (−1,0) and (1,0).
        assertEquals(2, Intersection2Float.getCurveWithCurve(LineCurve2f(f(-2, 0), f(2, 0)), Circle2f(f(0, 0), 1f)).size)
        // Two radius-5 upper arcs with centres 8 apart meet at x = 4, y = √(25 − 16) = 3.
        val arcs = Intersection2Float.getArcWithArc(Arc2f.byRadian(f(0, 0), 0f, FPI, 5f), Arc2f.byRadian(f(8, 0), 0f, FPI, 5f))
        assertEquals(1, arcs.size)
        near(f(4, 3), arcs[0])
        // Along the line from −2 to 2, x = −1 is t 0.25 and x = 1 is t 0.75. The window 0..0.5
        // keeps only the first.
        val window = CurveIntersectionSolver.intersectionCurveWithCurve(LineCurve2f(f(-2, 0), f(2, 0)), Circle2f(f(0, 0), 1f), Config(0f, 0.5f))
        assertEquals(1, window.size)
        near(f(-1, 0), window[0].position)

        // The same crossing in each number type. The Int form needs exact equality.
        near(f(1, 1), Intersection2Float.getSegmentWithSegment(Line(f(0, 0), f(2, 2)), Line(f(0, 2), f(2, 0))))
        near(d(1, 1), Intersection2Double.getSegmentWithSegment(Line(d(0, 0), d(2, 2)), Line(d(0, 2), d(2, 0))))
        assertEquals(i(1, 1), Intersection2Int.getSegmentWithSegment(Line(i(0, 0), i(2, 2)), Line(i(0, 2), i(2, 0))))
        // The infinite lines y = x and x = 3 meet at (3,3), outside both segments.
        near(d(3, 3), Intersection2Double.getLineWithLine(Line(d(0, 0), d(1, 1)), Line(d(3, 0), d(3, 1))))
        // The segments touch only at their shared end (1,1), which this variant excludes.
        assertNull(Intersection2Float.getSegmentWithSegmentWithoutEnd(Line(f(0, 0), f(1, 1)), Line(f(1, 1), f(2, 0))))

        assertTrue(Intersection2Float.hasPointWithTriangle(f(0.25, 0.25), f(0, 0), f(0, 1), f(1, 0)))

        val t = Triangle(f(0, 0), f(2, 0), f(0, 2))
        // The second triangle overlaps the first near (1,0). The third lies 3 units beyond the
        // first's reach on x.
        assertTrue(Intersection2Float.hasTriangleWithTriangle(t, Triangle(f(1, 0), f(3, 0), f(1, 2))))
        assertFalse(Intersection2Float.hasTriangleWithTriangle(t, Triangle(f(5, 0), f(7, 0), f(5, 2))))
        // The squares share x 1.5..2, so B is pushed 0.5 along +x.
        val push = Intersection2Float.getPolygonWithPolygon(square(0, 0, 2, 2), square(1.5, 0, 3.5, 2))
        near(f(0.5, 0), push)
        // One segment starts inside the square. The vertical x = 3 stays right of it.
        assertTrue(Intersection2Float.hasPolygonWithSegment(square(0, 0, 2, 2), LineSegment2f(f(1, 1), f(5, 5))))
        assertFalse(Intersection2Float.hasPolygonWithSegment(square(0, 0, 2, 2), LineSegment2f(f(3, 0), f(3, 5))))
        // Centre x 3 minus radius 1.1 reaches 1.9, inside the square's edge at 2. Centre 4 minus
        // radius 1 reaches only 3.
        assertTrue(Intersection2Float.hasPolygonWithCircle(square(0, 0, 2, 2), Circle2f(f(3, 1), 1.1f)))
        assertFalse(Intersection2Float.hasPolygonWithCircle(square(0, 0, 2, 2), Circle2f(f(4, 1), 1f)))

        // Int boxes sharing the edge x = 2 count as intersecting.
        assertTrue(hasIntersectionBoxWithBox(Box2i(i(0, 0), i(2, 2)), Box2i(i(2, 0), i(4, 2))))
        // The centres are 1.5 apart against a radius sum of 2, so the overlap is 0.5 along x.
        near(d(0.5, 0), Penetration.circleWithCircle(d(0, 0), 1.0, d(1.5, 0), 1.0))
        // Rectangles are given as centre and size, so this one spans −1..1. The circle's centre
        // sits on its left edge, and the push equals the radius 0.5.
        near(d(0.5, 0), Penetration.circleWithRectangle(d(-1, 0), 0.5, d(0, 0), d(2, 2)))
    }

    @Test
    fun job19ThreeDimensionalIntersections() {
        val plane = Triangle(v(0, 0, 0), v(1, 0, 0), v(0, 1, 0))
        // A vertical segment through z = 0 hits the triangle at its own x and y.
        near(v(0.2, 0.2, 0), intersectionLineWithTriangle(Line(v(0.2, 0.2, -1), v(0.2, 0.2, 1)), plane))
        val box = Box3d(v(0, 0, 0), v(1, 1, 1))
        // Runs from x = −1 outside to x = 0.5 inside and crosses only the x = 0 face.
        val part = intersectionLineWithBox(Line(v(-1, 0.25, 0.5), v(0.5, 0.25, 0.5)), box)!!
        // The code starts the part at the inside end point (its comment says so).
        near(v(0.5, 0.25, 0.5), part.line.v0)
        near(v(0, 0.25, 0.5), part.line.v1)
        assertEquals(listOf(Axis3i.NEGATIVE_X), part.faces.map { it.side })
        // The vertical edge of the second triangle pierces the first at (0.2,0.2,0).
        near(v(0.2, 0.2, 0), intersectionTriangleWithTriangle(plane, Triangle(v(0.2, 0.2, -1), v(0.2, 0.2, 1), v(0.2, 0.3, 0))))
        // The sphere centred at z = −0.5 with radius 0.7 reaches z = 0.2 inside the box. The
        // result runs from that deepest point to the matching point on the z = 0 face.
        val crossing = intersectionBoxWithSphere(box, Sphere3d(v(0.25, 0.5, -0.5), 0.7))!!
        near(v(0.25, 0.5, 0.2), crossing.v0)
        near(v(0.25, 0.5, 0), crossing.v1)
        // The boxes share x 1.5..2, a push of 0.5 along x.
        near(v(0.5, 0, 0), getPenetrationBoxWithBox(Box3d(v(0, 0, 0), v(2, 2, 2)), Box3d(v(1.5, 0, 0), v(3.5, 2, 2))))
        near(v(0.5, 0, 0), getPenetrationContinuousBoxWithBox(Capsule3d(Line(v(-5, 0.5, 0.5), v(5, 0.5, 0.5)), 0.5), box))
    }

    @Test
    fun curveWindowAppliesToEveryLineAgainstCircleOrArc() {
        val line = LineCurve2f(f(-2, 0), f(2, 0))
        val circle = Circle2f(f(0, 0), 1f)
        val solver = CurveIntersectionSolver
        // Reversed order keeps the caller's first curve first, and the window still applies.
        val reversed = solver.intersectionCurveWithCurve(circle, line, Config(0f, 0.5f))
        assertEquals(1, reversed.size)
        assertEquals(circle, reversed[0].first.curve)
        assertEquals(0.25f, reversed[0].second.t, 1e-5f)
        // Line against an upper half arc: (±0.866, 0.5) at arc t 1/6 and 5/6.
        val chord = LineCurve2f(f(-2, 0.5), f(2, 0.5))
        val arc = Arc2f.byRadian(f(0, 0), 0f, FPI, 1f)
        assertEquals(2, solver.intersectionCurveWithCurve(chord, arc).size)
        // The chord's t values are 0.28 and 0.72, both within 0.2..1. The hit at x = +0.866 is
        // dropped because its arc t, 1/6, is below 0.2, so the window is checked on the second
        // curve too.
        val narrowed = solver.intersectionCurveWithCurve(chord, arc, Config(0.2f, 1f))
        assertEquals(1, narrowed.size)
        near(f(-0.8660254, 0.5), narrowed[0].position)
        assertEquals(5f / 6f, narrowed[0].second.t, 1e-4f)
        // With the arc first, t 5/6 ≈ 0.833 exceeds 0.8 and only the 1/6 hit remains.
        assertEquals(1, solver.intersectionCurveWithCurve(arc, chord, Config(0f, 0.8f)).size)
        // Segments: the window is inclusive and drops a hit outside it.
        val cross = LineCurve2f(f(0, 2), f(2, 0))
        // Both segments cross at t 0.5 exactly, so the window 0.5..0.5 keeps the hit and 0.6..1
        // drops it.
        assertEquals(1, solver.intersectionCurveWithCurve(LineCurve2f(f(0, 0), f(2, 2)), cross, Config(0.5f, 0.5f)).size)
        assertEquals(0, solver.intersectionCurveWithCurve(LineCurve2f(f(0, 0), f(2, 2)), cross, Config(0.6f, 1f)).size)
        // A segment wholly inside the circle, and a line that misses it.
        assertEquals(0, solver.intersectionCurveWithCurve(LineCurve2f(f(-0.5, 0), f(0.5, 0)), circle).size)
        assertEquals(0, solver.intersectionCurveWithCurve(LineCurve2f(f(-2, 3), f(2, 3)), circle).size)
        // Radius-1 arcs with centres 5 apart cannot meet.
        assertEquals(0, Intersection2Float.getArcWithArc(Arc2f.byRadian(f(0, 0), 0f, FPI, 1f), Arc2f.byRadian(f(5, 0), 0f, FPI, 1f)).size)
    }

    @Test
    fun curveWindowAppliesToArcPairsAndSampledCurves() {
        val solver = CurveIntersectionSolver
        // The arcs cross at (4, 3), at t of about 0.2 on the first arc.
        val arcA = Arc2f.byRadian(f(0, 0), 0f, FPI, 5f)
        val arcB = Arc2f.byRadian(f(8, 0), 0f, FPI, 5f)
        // (4,3) lies at angle atan2(3, 4) ≈ 0.6435 rad, which is 0.6435 / π ≈ 0.205 along the
        // first arc, above the 0.1 limit.
        assertEquals(1, solver.intersectionCurveWithCurve(arcA, arcB).size)
        assertEquals(0, solver.intersectionCurveWithCurve(arcA, arcB, Config(0f, 0.1f)).size)
        // y = 0.5 crosses the parabola at curve t 0.146 and 0.854 (line t 0.323 and 0.677): the
        // window holds the curve's own t, not the t inside one sampled piece.
        val bezier = BezierQuadratic2f(f(0, 0), f(1, 2), f(2, 0))
        val line = LineCurve2f(f(-1, 0.5), f(3, 0.5))
        assertEquals(2, solver.intersectionCurveWithCurve(line, bezier).size)
        val kept = solver.intersectionCurveWithCurve(line, bezier, Config(0f, 0.7f))
        assertEquals(1, kept.size)
        assertEquals(0.146f, kept[0].second.t, 1e-2f)
        // The second parabola is y = (1 − 2t)² with the same x = 2t. Setting 4t − 4t² = (1 − 2t)²
        // gives 8t² − 8t + 1 = 0, so t ≈ 0.146 and 0.854, and the window keeps the first.
        assertEquals(1, solver.intersectionCurveWithCurve(bezier, BezierQuadratic2f(f(0, 1), f(1, -1), f(2, 1)), Config(0f, 0.5f)).size)
    }

    @Test
    fun segmentsAndLinesCoverParallelCollinearAndInnerCrossings() {
        // Float falls back to touching and collinear contact; double and int give null.
        near(f(1, 0), Intersection2Float.getSegmentWithSegment(Line(f(0, 0), f(2, 0)), Line(f(1, 0), f(3, 0))))
        // Parallel segments one unit apart never meet.
        assertNull(Intersection2Float.getSegmentWithSegment(Line(f(0, 0), f(2, 0)), Line(f(0, 1), f(2, 1))))
        assertNull(Intersection2Double.getSegmentWithSegment(Line(d(0, 0), d(2, 0)), Line(d(1, 0), d(3, 0))))
        assertNull(Intersection2Int.getSegmentWithSegment(Line(i(0, 0), i(2, 0)), Line(i(1, 0), i(3, 0))))
        // The lines meet at (3,3), beyond both segments, so the segment form gives null.
        assertNull(Intersection2Double.getSegmentWithSegment(Line(d(0, 0), d(1, 1)), Line(d(3, 0), d(3, 1))))
        // y = x and y = x + 1 are parallel.
        assertNull(Intersection2Double.getLineWithLine(Line(d(0, 0), d(1, 1)), Line(d(0, 1), d(1, 2))))
        // The Int line form finds the same (3,3) point as the Double form.
        assertEquals(i(3, 3), Intersection2Int.getLineWithLine(Line(i(0, 0), i(1, 1)), Line(i(3, 0), i(3, 1))))
        // A proper interior crossing counts for the end-excluding variants, while a shared end
        // point at (1,1) does not.
        near(f(1, 1), Intersection2Float.getSegmentWithSegmentWithoutEnd(Line(f(0, 0), f(2, 2)), Line(f(0, 2), f(2, 0))))
        assertTrue(Intersection2Float.hasSegmentWithSegmentWithoutEnd(LineSegment2f(f(0, 0), f(2, 2)), LineSegment2f(f(0, 2), f(2, 0))))
        assertFalse(Intersection2Float.hasSegmentWithSegmentWithoutEnd(LineSegment2f(f(0, 0), f(1, 1)), LineSegment2f(f(1, 1), f(2, 0))))
    }

    @Test
    fun pointsInTrianglesQuadsAndPolygons() {
        // (0.5,0.5) lies on the hypotenuse x + y = 1 and counts. (0.6,0.6) is beyond it.
        assertTrue(Intersection2Double.hasPointWithTriangle(d(0.5, 0.5), d(0, 0), d(0, 1), d(1, 0)))
        assertFalse(Intersection2Double.hasPointWithTriangle(d(0.6, 0.6), d(0, 0), d(0, 1), d(1, 0)))
        // x + y = 4 exceeds the hypotenuse sum 2. For the larger triangle, 200 < 300 is inside.
        assertFalse(Intersection2Int.hasPointWithTriangle(i(2, 2), i(0, 0), i(0, 2), i(2, 0)))
        assertTrue(Intersection2Int.hasPointWithTriangle(i(100, 100), i(0, 0), i(0, 300), i(300, 0)))
        // Clockwise and counterclockwise quads; points on an edge count.
        val cw = Quad(f(0, 0), f(0, 2), f(2, 2), f(2, 0))
        assertTrue(Intersection2Float.hasPointWithQuad(f(1, 1), cw))
        // (2,1) lies on the right edge.
        assertTrue(Intersection2Float.hasPointWithQuad(f(2, 1), cw))
        assertFalse(Intersection2Float.hasPointWithQuad(f(3, 1), cw))
        assertTrue(Intersection2Double.hasPointWithQuad(d(1, 1), Quad(d(0, 0), d(2, 0), d(2, 2), d(0, 2))))
        assertFalse(Intersection2Double.hasPointWithQuad(d(1, 3), Quad(d(0, 0), d(2, 0), d(2, 2), d(0, 2))))
        val pentagon = CustomPolygon(listOf(f(0, 0), f(2, 0), f(3, 1), f(1, 3), f(-1, 1)))
        // (1,2.5) sits just below the top vertex (1,3). (3,3) lies past the edge from (3,1) to
        // (1,3).
        assertTrue(Intersection2Float.hasPointWithPolygon(f(1, 2.5), pentagon))
        assertFalse(Intersection2Float.hasPointWithPolygon(f(3, 3), pentagon))
        // A two-vertex polygon acts as a segment: (1,1) on it counts, and (3,3) on its extension
        // does not.
        assertTrue(Intersection2Int.hasPointWithPolygon(i(1, 1), CustomPolygon(listOf(i(0, 0), i(2, 2)))))
        assertFalse(Intersection2Int.hasPointWithPolygon(i(3, 3), CustomPolygon(listOf(i(0, 0), i(2, 2)))))
        // A one-vertex polygon contains only that point.
        assertTrue(Intersection2Double.hasPointWithPolygon(d(1, 1), CustomPolygon(listOf(d(1, 1)))))
        // Only boundary points count: (2,1) on the right edge does, and the interior (1,1) does
        // not.
        assertTrue(Intersection2Int.pointWithQuadEdge(i(2, 1), Quad(i(0, 0), i(2, 0), i(2, 2), i(0, 2))))
        assertFalse(Intersection2Int.pointWithQuadEdge(i(1, 1), Quad(i(0, 0), i(2, 0), i(2, 2), i(0, 2))))
    }

    @Test
    fun convexHullsThroughCallers() {
        val sq = square(0, 0, 2, 2)
        // Two points: a segment crossing the square with both ends outside, one only diagonal to its corner.
        assertTrue(Intersection2Float.hasPolygonWithSegment(sq, LineSegment2f(f(-1, 1), f(3, 1))))
        // A segment wholly inside the square counts.
        assertTrue(Intersection2Float.hasPolygonWithSegment(sq, LineSegment2f(f(0.5, 0.5), f(1, 1))))
        // The segment lies on x + y = 5. Its closest point to the corner (2,2) is (2.5,2.5),
        // outside the square.
        assertFalse(Intersection2Float.hasPolygonWithSegment(sq, LineSegment2f(f(2, 3), f(3, 2))))
        // Repeated points: a lone point, a segment, and three collinear points.
        val tri = Triangle(d(0, 0), d(2, 0), d(0, 2))
        // A triangle of one repeated point acts as that point, inside or outside tri.
        assertTrue(Intersection2Double.hasTriangleWithTriangle(Triangle(d(0.5, 0.5), d(0.5, 0.5), d(0.5, 0.5)), tri))
        assertFalse(Intersection2Double.hasTriangleWithTriangle(Triangle(d(1.5, 1.5), d(1.5, 1.5), d(1.5, 1.5)), tri))
        // The collinear triangle is the segment from (0,0) to (2,2), which crosses the other
        // segment at (1,1).
        assertTrue(Intersection2Double.hasTriangleWithTriangle(Triangle(d(0, 0), d(2, 2), d(1, 1)), Triangle(d(0, 2), d(2, 0), d(2, 0))))
        assertFalse(Intersection2Double.hasTriangleWithTriangle(Triangle(d(0, 0), d(2, 2), d(1, 1)), Triangle(d(3, 0), d(4, 0), d(4, 1))))
        // Any order: a bow-tie vertex order still means the square; only its top edge separates this triangle.
        val bowTie = Quad(i(0, 0), i(20, 20), i(20, 0), i(0, 20))
        // The hull is the square 0..20. A vertex at y = 21 leaves the triangle above the top edge,
        // while y = 19 reaches inside.
        assertFalse(Intersection2Int.hasQuadWithTriangle(bowTie, Triangle(i(10, 21), i(-50, 100), i(70, 200))))
        assertTrue(Intersection2Int.hasQuadWithTriangle(bowTie, Triangle(i(10, 19), i(-50, 100), i(70, 200))))
        assertTrue(Intersection2Int.hasQuadWithQuad(bowTie, Quad(i(10, 10), i(30, 10), i(30, 30), i(10, 30))))
        // Touching counts (a shared edge or a lone corner) and gives a zero push.
        assertTrue(Intersection2Float.hasPolygonWithPolygon(sq, square(2, 0, 4, 2)))
        assertEquals(0f, Intersection2Float.getPolygonWithPolygon(sq, square(2, 0, 4, 2))!!.length(), 1e-6f)
        assertTrue(Intersection2Int.hasTriangleWithTriangle(Triangle(i(0, 0), i(2, 0), i(0, 2)), Triangle(i(2, 0), i(4, 0), i(4, 2))))
        // Apart: null; the push points from A toward B whichever side B is on.
        assertNull(Intersection2Float.getPolygonWithPolygon(sq, square(2.1, 0, 4, 2)))
        assertFalse(Intersection2Double.hasQuadWithQuad(Quad(d(0, 0), d(2, 0), d(2, 2), d(0, 2)), Quad(d(0, 3), d(2, 3), d(2, 5), d(0, 5))))
        // B spans y −1.5..0.5 and overlaps A by 0.5 at the bottom, so the push is −y.
        near(f(0, -0.5), Intersection2Float.getPolygonWithPolygon(sq, square(0, -1.5, 2, 0.5)))
        // Containment: the shortest way out of the big square is 2 long.
        assertEquals(2f, Intersection2Float.getPolygonWithPolygon(square(0, 0, 4, 4), square(1, 1, 2, 2))!!.length(), 1e-5f)
        assertTrue(Intersection2Double.hasQuadWithQuad(Quad(d(0, 0), d(4, 0), d(4, 4), d(0, 4)), Quad(d(1, 1), d(2, 1), d(2, 2), d(1, 2))))
        // A circle whose bounding box overlaps the square while the circle misses its corner.
        assertFalse(Intersection2Float.hasPolygonWithCircle(sq, Circle2f(f(2.8, 2.8), 1f)))
    }

    @Test
    fun penetrationOfCirclesAndRectangles() {
        // Centres 2 apart equal the radius sum, so touching gives null here.
        assertNull(Penetration.circleWithCircle(d(0, 0), 1.0, d(2, 0), 1.0))
        // A spans −1..1 and B spans 0.5..2.5 by 0..1, so the overlaps are x 0.5 and y 1.5. The
        // push takes the smaller one, along x.
        near(d(0.5, 0), Penetration.rectangleWithRectangle(d(0, 0), d(2, 2), d(1.5, 0.5), d(2, 2)))
        // The y overlap is 0.5 and the x overlap is 1.5, so the push is along −y.
        near(d(0, -0.5), Penetration.rectangleWithRectangle(d(0, 0), d(2, 2), d(0.5, -1.5), d(2, 2)))
        // Centres 2 apart with sizes 2 leave only a touching edge.
        assertNull(Penetration.rectangleWithRectangle(d(0, 0), d(2, 2), d(2, 0), d(2, 2)))
        // Rectangle (-1,-1)..(1,1): inside, on an edge, beside each side, at a corner, apart.
        val c = d(0, 0)
        val s = d(2, 2)
        // From inside at x 0.8, the exit is 0.2 to the right edge plus radius 0.5: 0.7, pointing
        // toward the rectangle's interior.
        near(d(-0.7, 0), Penetration.circleWithRectangle(d(0.8, 0), 0.5, c, s))
        // On the top edge the depth equals the radius.
        near(d(0, -0.5), Penetration.circleWithRectangle(d(0, 1), 0.5, c, s))
        // 0.5 − (1.2 − 1) = 0.3 on each side, always pointing from the circle into the rectangle.
        near(d(0.3, 0), Penetration.circleWithRectangle(d(-1.2, 0), 0.5, c, s))
        near(d(-0.3, 0), Penetration.circleWithRectangle(d(1.2, 0), 0.5, c, s))
        near(d(0, -0.3), Penetration.circleWithRectangle(d(0, 1.2), 0.5, c, s))
        near(d(0, 0.3), Penetration.circleWithRectangle(d(0, -1.2), 0.5, c, s))
        // The offset from corner (1,1) is (0.3,0.4), length 0.5. The depth 0.6 − 0.5 = 0.1 along
        // (−0.6,−0.8) gives (−0.06,−0.08).
        near(d(-0.06, -0.08), Penetration.circleWithRectangle(d(1.3, 1.4), 0.6, c, s))
        // The offset (0.5,0.5) has length ≈ 0.707, which exceeds the radius 0.6.
        assertNull(Penetration.circleWithRectangle(d(1.5, 1.5), 0.6, c, s))
        assertNull(Penetration.circleWithRectangle(d(3, 0), 0.5, c, s))
        near(d(-0.3, 0), Penetration.rectangleWithCircle(c, s, d(-1.2, 0), 0.5))
    }

    @Test
    fun boxTestsTreatTouchingPerType() {
        assertFalse(hasIntersectionBoxWithBox(Box2i(i(0, 0), i(2, 2)), Box2i(i(3, 0), i(4, 2))))
        // The generic box test does not count a shared edge for Float or Double boxes, unlike the
        // Int case above.
        assertFalse(hasIntersectionBoxWithBox(Box2f(f(0, 0), f(2, 2)), Box2f(f(2, 0), f(4, 2))))
        assertTrue(hasIntersectionBoxWithBox(Box2f(f(0, 0), f(2, 2)), Box2f(f(1, 1), f(4, 2))))
        assertFalse(hasIntersectionBoxWithBox(Box2d(d(0, 0), d(2, 2)), Box2d(d(0, 2), d(2, 4))))
        // Intersection2Float and Intersection2Int count touching, while Intersection2Double does
        // not.
        assertTrue(Intersection2Float.hasBoxWithBox(Box2f(f(0, 0), f(2, 2)), Box2f(f(2, 0), f(4, 2))))
        assertFalse(Intersection2Double.hasBoxWithBox(Box2d(d(0, 0), d(2, 2)), Box2d(d(2, 0), d(4, 2))))
        assertTrue(Intersection2Int.hasBoxWithBox(Box2i(i(0, 0), i(2, 2)), Box2i(i(2, 2), i(4, 4))))
        val a = Box3d(v(0, 0, 0), v(2, 2, 2))
        val touching = Box3d(v(2, 0, 0), v(4, 2, 2))
        // A shared face counts as intersection but not as penetration, and the penetration vector
        // for it has length 0.
        assertTrue(hasIntersectionBoxWithBox(a, touching))
        assertFalse(hasPenetrationBoxWithBox(a, touching))
        assertTrue(hasPenetrationBoxWithBox(a, Box3d(v(1, 1, 1), v(3, 3, 3))))
        assertEquals(0.0, getPenetrationBoxWithBox(a, touching)!!.length(), 1e-12)
        // The z gap from 2 to 3 gives null.
        assertNull(getPenetrationBoxWithBox(a, Box3d(v(0, 0, 3), v(2, 2, 4))))
        // Swapping the boxes flips the push to −x.
        near(v(-0.5, 0, 0), getPenetrationBoxWithBox(Box3d(v(1.5, 0, 0), v(3.5, 2, 2)), a))
        near(v(0, 0, 0.5), getPenetrationBoxWithBox(a, Box3d(v(0, 0, 1.5), v(2, 2, 3.5))))
        // A capsule that passes beside the box, and one that starts inside it.
        assertNull(getPenetrationContinuousBoxWithBox(Capsule3d(Line(v(-5, 5, 0.5), v(5, 5, 0.5)), 0.5), a))
        // The length 1.5 is the axis's distance 0.5 to the z = 0 face plus the radius 1.
        near(v(0, 0, 1.5), getPenetrationContinuousBoxWithBox(Capsule3d(Line(v(1, 1, 0.5), v(9, 1, 0.5)), 1.0), a))
    }

    @Test
    fun segmentsAgainstTrianglesAndBoxes() {
        val plane = Triangle(v(0, 0, 0), v(1, 0, 0), v(0, 1, 0))
        // A segment parallel to the plane at z = 1 never reaches it.
        assertNull(intersectionLineWithTriangle(Line(v(0, 0, 1), v(1, 0, 1)), plane))
        // This segment stops at z = −0.5, before the plane.
        assertNull(intersectionLineWithTriangle(Line(v(0.2, 0.2, -1), v(0.2, 0.2, -0.5)), plane))
        // x + y = 1.6 lies outside the triangle's x + y ≤ 1.
        assertNull(intersectionLineWithTriangle(Line(v(0.8, 0.8, -1), v(0.8, 0.8, 1)), plane))
        assertNull(intersectionTriangleWithTriangle(plane, Triangle(v(5.2, 0.2, -1), v(5.2, 0.2, 1), v(5.2, 0.3, 0))))
        val box = Box3d(v(0, 0, 0), v(1, 1, 1))
        val inside = Line(v(0.2, 0.2, 0.2), v(0.8, 0.8, 0.8))
        // A segment wholly inside comes back unchanged, with no faces.
        assertEquals(BoxIntersection(inside, emptyList()), intersectionLineWithBox(inside, box))
        // The segment is clipped to x 0..1, and its faces are listed in entry then exit order.
        val through = intersectionLineWithBox(Line(v(-1, 0.25, 0.5), v(2, 0.25, 0.5)), box)!!
        near(v(0, 0.25, 0.5), through.line.v0)
        near(v(1, 0.25, 0.5), through.line.v1)
        assertEquals(listOf(Axis3i.NEGATIVE_X, Axis3i.POSITIVE_X), through.faces.map { it.side })
        // Starting inside and going +z, the segment is cut at z = 1 and crosses one face.
        val out = intersectionLineWithBox(Line(v(0.5, 0.25, 0.5), v(0.5, 0.25, 3)), box)!!
        near(v(0.5, 0.25, 0.5), out.line.v0)
        near(v(0.5, 0.25, 1), out.line.v1)
        assertEquals(Axis3i.POSITIVE_Z, out.faces.single().side)
        // y = 2 passes above the box, which ends at y = 1.
        assertNull(intersectionLineWithBox(Line(v(-1, 2, 0.5), v(2, 2, 0.5)), box))
        assertNull(intersectionBoxWithSphere(box, Sphere3d(v(5, 5, 5), 1.0)))
    }
}
