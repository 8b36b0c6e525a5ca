/*
 * Tests cover 2D curves in float and double: Bézier segments and splines, arcs, circles, Hermite
 * curves, lines, unions joined with +, uniform reparameterisation and inverted curves. Most checks
 * confirm that divide and split cut where getPosition puts the same t, and that the parts meet
 * there. Other checks compare lengths, tangents, normals and projections with hand-computed
 * values. The near helpers compare components within a tolerance.
 */
package ru.fenrador.math.curve

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.curve.float32.Arc2f
import ru.fenrador.math.curve.float32.Bezier2f
import ru.fenrador.math.curve.float32.BezierCubic2f
import ru.fenrador.math.curve.float32.BezierQuadratic2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.curve.float32.Hermite2f
import ru.fenrador.math.curve.float32.LineCurve2f
import ru.fenrador.math.curve.float32.UniformCurve2f
import ru.fenrador.math.curve.float64.Arc2d
import ru.fenrador.math.curve.float64.BezierCubic2d
import ru.fenrador.math.curve.float64.BezierQuadratic2d
import ru.fenrador.math.curve.float64.LineCurve2d
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float64.Vector2d

class CurveTest {
    private fun near(x: Float, y: Float, v: Vector2f, tolerance: Float = 1e-4f) {
        assertEquals(x, v.x, tolerance, "x of $v")
        assertEquals(y, v.y, tolerance, "y of $v")
    }

    private fun near(x: Double, y: Double, v: Vector2d, tolerance: Double = 1e-9) {
        assertEquals(x, v.x, tolerance, "x of $v")
        assertEquals(y, v.y, tolerance, "y of $v")
    }

    private fun v(x: Float, y: Float) = Vector2f(x, y)
    private fun d(x: Double, y: Double) = Vector2d(x, y)

    @Test
    fun cubicBezierPositionAndDivide() {
        val cubic = BezierCubic2f(v(0f, 0f), v(0f, 1f), v(1f, 1f), v(1f, 0f))
        // At t 0.5 the cubic weights are 1/8, 3/8, 3/8 and 1/8, so x = 3/8 + 1/8 = 0.5 and y = 3/8
        // + 3/8 = 0.75.
        near(0.5f, 0.75f, cubic.getPosition(0.5f))
        // divide returns two curves that meet at the point getPosition gives for the same t.
        val (left, right) = cubic.divide(0.5f)
        near(0.5f, 0.75f, left.p3)
        near(0.5f, 0.75f, right.p0)

        val twin = BezierCubic2d(d(0.0, 0.0), d(0.0, 1.0), d(1.0, 1.0), d(1.0, 0.0))
        near(0.5, 0.75, twin.getPosition(0.5))
        val (l, r) = twin.divide(0.5)
        near(0.5, 0.75, l.p3)
        near(0.5, 0.75, r.p0)
    }

    @Test
    fun bezierSplinePositionAndDivide() {
        val spline = Bezier2f(listOf(v(0f, 0f), v(2f, 2f), v(4f, 0f)))
        near(2f, 1.5f, spline.getPosition(0.5f))
        val (left, right) = spline.divide(0.5f)
        near(2f, 1.5f, left.finish)
        near(2f, 1.5f, right.start)
    }

    @Test
    fun arcByRadianAndByTangent() {
        // A radius-2 arc from 0 to 90 degrees has its midpoint at 45 degrees, (2cos45, 2sin45) ≈
        // (1.4142, 1.4142), and its length is r·angle = 2·π/2 = π.
        val arc = Arc2f.byRadian(v(0f, 0f), 0f, FPI / 2, 2f)
        near(1.4142f, 1.4142f, arc.getPosition(0.5f))
        assertEquals(FPI, arc.length(), 1e-5f)
        // The centre lies on the normal to the start tangent and is equally far from start and
        // finish, which gives (0,2) with radius 2.
        near(0f, 2f, (Arc2f.byTangent(v(0f, 0f), v(1f, 0f), v(2f, 2f)) as Arc2f).center)
    }

    @Test
    fun circlePositionLengthAndHalves() {
        val circle = Circle2f(v(0f, 0f), 2f)
        // t is a fraction of a full turn starting at angle 0, so t 0.25 is 90 degrees at (0,2);
        // the length is 2πr = 4π.
        near(0f, 2f, circle.getPosition(0.25f))
        assertEquals(4 * FPI, circle.length(), 1e-4f)
        // The halves meet at the point opposite angle 0, and each half has length 2π.
        val (first, second) = circle.divide(0.5f)
        near(-2f, 0f, first.finish)
        near(-2f, 0f, second.start)
        near(2f, 0f, second.finish)
        assertEquals(2 * FPI, first.length(), 1e-4f)
        assertEquals(2 * FPI, second.length(), 1e-4f)
    }

    @Test
    fun curveUnionOfLines() {
        // The union's length is 1 + 3 = 4; t 0.5 lies 2 units along it, which is 1 unit into the
        // second line at (1,1).
        val union = LineCurve2f(v(0f, 0f), v(1f, 0f)) + LineCurve2f(v(1f, 0f), v(1f, 3f))
        assertEquals(4f, union.length(), 1e-5f)
        near(1f, 1f, union.getPosition(0.5f))
        val twin = LineCurve2d(d(0.0, 0.0), d(1.0, 0.0)) + LineCurve2d(d(1.0, 0.0), d(1.0, 3.0))
        assertEquals(4.0, twin.length(), 1e-12)
        near(1.0, 1.0, twin.getPosition(0.5))
    }

    @Test
    fun uniformCurveLengthAndDivide() {
        // x(t) = 4t², so the raw t 0.5 gives x 1 although the length midpoint is x 2; parts sets
        // how finely the length mapping is sampled.
        val uniform = UniformCurve2f(BezierQuadratic2f(v(0f, 0f), v(0f, 0f), v(4f, 0f)), parts = 2)
        assertEquals(4f, uniform.length(), 1e-5f)
        val (left, right) = uniform.divide(0.5f)
        // with parts = 2 the uniform middle is at curve t 2/3, x = 16/9, not at the raw t's x = 1
        near(16f / 9f, 0f, uniform.getPosition(0.5f))
        near(16f / 9f, 0f, left.finish)
        near(16f / 9f, 0f, right.start)
    }

    @Test
    fun hermiteDivideKeepsEnds() {
        @Suppress("DEPRECATION")
        val hermite = Hermite2f(v(0f, 0f), v(1f, 1f), v(4f, 0f), v(1f, -1f))
        // divide reparameterises each part, so the right part's own t 0.5 is the original's 0.3 +
        // 0.7·0.5 = 0.65.
        val (left, right) = hermite.divide(0.3f)
        near(0f, 0f, left.start)
        near(4f, 0f, right.finish)
        val middle = hermite.getPosition(0.3f)
        near(middle.x, middle.y, left.finish)
        near(middle.x, middle.y, right.start)
        val quarter = hermite.getPosition(0.3f + 0.7f * 0.5f)
        near(quarter.x, quarter.y, right.getPosition(0.5f))
    }

    @Test
    fun curveHelperLength() {
        // A 3-4-5 segment measured with 4 samples has length 5.
        assertEquals(5f, CurveHelper.calculateLength(LineSegment2f(v(0f, 0f), v(3f, 4f)), 4), 1e-5f)
    }

    @Test
    fun splineDivideTracesTheSpline() {
        val spline = Bezier2f(listOf(v(0f, 0f), v(1f, 2f), v(3f, 2f), v(4f, 0f)))
        val (left, right) = spline.divide(0.3f)
        // On the original spline, the left part's s maps to 0.3·s and the right part's s maps to
        // 0.3 + 0.7·s.
        for (s in listOf(0f, 0.25f, 0.6f, 1f)) {
            val a = spline.getPosition(0.3f * s)
            near(a.x, a.y, left.getPosition(s))
            val b = spline.getPosition(0.3f + 0.7f * s)
            near(b.x, b.y, right.getPosition(s))
        }
        // Two cut values give three pieces, and the second piece ends at t 0.6.
        val pieces = spline.split(listOf(0.2f, 0.6f))
        assertEquals(3, pieces.size)
        val cut = spline.getPosition(0.6f)
        near(cut.x, cut.y, pieces[1].finish)
        near(4f, 0f, pieces[2].finish)
    }

    @Test
    fun circleAndUnionDivideByPart() {
        // one curve joined to itself: the part holding t is told by position, not by identity
        val ring = Circle2f(v(0f, 0f), 1f)
        // Two unit circles total 4π; t 0.75 lies 3π along, halfway round the second circle at
        // (-1,0), which leaves π for the tail.
        val (head, tail) = (ring + ring).divide(0.75f)
        assertEquals(3 * FPI, head.length(), 1e-4f)
        assertEquals(FPI, tail.length(), 1e-4f)
        near(-1f, 0f, tail.start)
        // A full-turn double arc joined to itself gives the same split.
        val loop = Arc2d(d(0.0, 0.0), RadianDouble(0.0), RadianDouble(2 * PI), 1.0)
        val (headD, tailD) = (loop + loop).divide(0.75)
        assertEquals(3 * PI, headD.length(), 1e-9)
        assertEquals(PI, tailD.length(), 1e-9)

        val a = LineCurve2f(v(0f, 0f), v(1f, 0f))
        val b = LineCurve2f(v(1f, 0f), v(1f, 3f))
        // The union has length 4, so t 0.125 lies 0.5 units along it at (0.5,0) on the first line,
        // which leaves 3.5.
        val (l, r) = (a + b).divide(0.125f)
        near(0.5f, 0f, l.finish)
        assertEquals(3.5f, r.length(), 1e-5f)
        // invert starts at the end of b; t 0.25 lies 1 unit back along b at (1,2).
        near(1f, 3f, (a + b).invert().start)
        near(1f, 2f, (a + b).invert().getPosition(0.25f))
    }

    @Test
    fun uniformSplitFollowsLength() {
        // With 50 parts, cuts at 0.5 and 0.75 land at x 2 and x 3 of the 4-unit curve, within
        // 0.01.
        val uniform = UniformCurve2f(BezierQuadratic2f(v(0f, 0f), v(0f, 0f), v(4f, 0f)), parts = 50)
        val pieces = uniform.split(listOf(0.5f, 0.75f))
        assertEquals(3, pieces.size)
        near(2f, 0f, pieces[0].finish, 0.01f)
        near(3f, 0f, pieces[1].finish, 0.01f)
        near(4f, 0f, pieces[2].finish, 0.01f)
    }

    @Test
    fun arcBranches() {
        val arc = Arc2f.byRadian(v(0f, 0f), 0f, FPI / 2, 2f)
        // invert swaps start and finish.
        near(0f, 2f, arc.invert().start)
        near(2f, 0f, arc.invert().finish)
        // grow(1,1) extends each end by one unit of length: π + 2.
        assertEquals(FPI + 2f, arc.grow(1f, 1f).length(), 1e-4f)
        // At angle 0 the counterclockwise arc has tangent +y, and its normal (-1,0) points toward
        // the centre.
        near(0f, 1f, arc.getTangent(0f))
        near(-1f, 0f, arc.getNormal(0f))
        // The inverted arc runs clockwise, so its tangent at angle 0 is -y.
        near(0f, -1f, arc.invert().getTangent(1f))
        // (1,1) lies at 45 degrees, halfway through the 90-degree arc.
        assertEquals(0.5f, arc.getProjection(v(1f, 1f)), 1e-5f)
        // isAngleInside checks the angle against the swept range [0, π/2]: 1 rad is inside and
        // -0.1 is outside.
        assertEquals(true, arc.isAngleInside(RadianFloat(1f)))
        assertEquals(false, arc.isAngleInside(RadianFloat(-0.1f)))
        // a finish straight ahead of the tangent gives a line, not an arc
        assertIs<LineCurve2f>(Arc2f.byTangent(v(0f, 0f), v(1f, 0f), v(4f, 0f)))
        // For the same straight-ahead finish, the double version throws rather than returning a
        // line.
        assertFailsWith<Exception> { Arc2d.byTangent(d(0.0, 0.0), d(1.0, 0.0), d(4.0, 0.0)) }
    }

    @Test
    fun arc2dUsesDoubleTurn() {
        // The same construction as the float arc gives centre (0,2), a quarter turn, and length
        // 2·π/2 = π.
        val arc = Arc2d.byTangent(d(0.0, 0.0), d(1.0, 0.0), d(2.0, 2.0))
        near(0.0, 2.0, arc.center)
        assertEquals(PI / 2, arc.deltaAngle.value, 1e-12)
        assertEquals(PI, arc.length(), 1e-12)
        // A negative delta angle runs clockwise, and the point at -0.5 rad is halfway along it, so
        // it projects to t 0.5.
        val clockwise = Arc2d(d(0.0, 0.0), RadianDouble(0.0), RadianDouble(-1.0), 1.0)
        assertEquals(0.5, clockwise.getProjection(d(cos(-0.5), sin(-0.5))), 1e-12)
        near(cos(-0.5), sin(-0.5), clockwise.getPosition(0.5))
    }

    @Test
    fun lazyCurveInvertRunsBackwards() {
        val cubic = BezierCubic2d(d(0.0, 0.0), d(0.0, 1.0), d(1.0, 1.0), d(1.0, 0.0))
        // The inverted curve's s matches the original's 1 - s, so back at 0.25 equals cubic at
        // 0.75.
        val back = cubic.invert()
        near(1.0, 0.0, back.start)
        val p = cubic.getPosition(0.75)
        near(p.x, p.y, back.getPosition(0.25))
        val (head, tail) = back.divide(0.25)
        near(p.x, p.y, head.finish)
        near(p.x, p.y, tail.start)
        // The tail of the inverted curve ends at the original start.
        near(0.0, 0.0, tail.finish)
        assertEquals(cubic.length(), back.length(), 1e-12)
        near(0.0, 0.0, back.invert().start)

        val quad = BezierQuadratic2d(d(0.0, 0.0), d(1.0, 1.0), d(2.0, 0.0))
        // Inverting reverses tangents: the tangent at the apex is +x on the original and -x on the
        // inverted curve.
        near(-1.0, 0.0, quad.invert().getTangent(0.5), 1e-6)
        near(2.0, 0.0, quad.invert().start)
    }

    @Test
    fun tangentsNormalsAndDoubleSplit() {
        val quad = BezierQuadratic2f(v(0f, 0f), v(1f, 1f), v(2f, 0f))
        // End tangents follow the control polygon: (1,1) and (1,-1) normalised; the normal is the
        // tangent turned 90 degrees counterclockwise.
        near(0.7071f, 0.7071f, quad.getTangent(0f), 1e-3f)
        near(0.7071f, -0.7071f, quad.getTangent(1f), 1e-3f)
        near(1f, 0f, quad.getTangent(0.5f), 1e-3f)
        near(-0.7071f, 0.7071f, quad.getNormal(0f), 1e-3f)
        val cubic = BezierCubic2f(v(0f, 0f), v(0f, 1f), v(1f, 1f), v(1f, 0f))
        near(0f, 1f, cubic.getTangent(0f))
        near(0f, -1f, cubic.getTangent(1f))
        // By symmetry, (1,2) projects onto the apex of the curve at t 0.5.
        assertEquals(0.5f, quad.getProjection(v(1f, 2f)), 1e-5f)

        val line = LineCurve2d(d(0.0, 0.0), d(4.0, 0.0))
        // Cut values may arrive unsorted; cuts at 0.25 and 0.5 of a 4-long line give pieces of
        // length 1, 1 and 2.
        val pieces = line.split(listOf(0.5, 0.25))
        listOf(1.0, 1.0, 2.0).zip(pieces) { length, piece -> assertEquals(length, piece.length(), 1e-12) }
        // grow(1,2) adds 1 at the start and 2 at the end: 4 + 3 = 7.
        assertEquals(7.0, line.grow(1.0, 2.0).length(), 1e-12)
        val union = line + LineCurve2d(d(4.0, 0.0), d(4.0, 4.0))
        // The union is 8 long, and (4,2) lies 6 along it, which gives t 0.75.
        assertEquals(0.75, union.getProjection(d(4.0, 2.0)), 1e-12)
        val (first, second) = union.divide(0.75)
        assertEquals(6.0, first.length(), 1e-12)
        near(4.0, 4.0, second.finish)
        // A quadratic with collinear, evenly spaced control points is a straight run of length 2.
        assertEquals(2.0, CurveHelper.calculateLength(BezierQuadratic2d(d(0.0, 0.0), d(1.0, 0.0), d(2.0, 0.0)), 4), 1e-12)
        assertEquals(1f, CurveHelper.getRough(LineSegment2f(v(0f, 0f), v(3f, 4f)), 5), 1e-4f)
    }
}
