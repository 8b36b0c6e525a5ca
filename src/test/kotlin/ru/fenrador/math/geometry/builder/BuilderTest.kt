/*
 * Checks the triangle and quad builders by counting the pieces they return and summing triangle
 * areas against values worked out by hand. The area helpers take half the absolute cross product,
 * so winding never changes a result, and they sum lists in Double for the tolerance checks. The
 * shared fixtures are a unit square, a 2x2 L with its top-right 1x1 cell cut out (area 3), and one
 * 10x10 box held both as a Box2f and as a polygon. No test changes them.
 */
package ru.fenrador.math.geometry.builder

import kotlin.math.abs
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.FHPI
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

class BuilderTest {
    private fun v(x: Float, y: Float) = Vector2f(x, y)
    /**
     * Half the absolute cross product of the two edges from v0. For (0,0),(1,0),(0,1) it is |1·1 −
     * 0·0| / 2 = 0.5, and the same for the reversed order.
     */
    private fun area(t: Triangle<Vector2f>) = abs((t.v1 - t.v0).cross(t.v2 - t.v0)) / 2f
    /**
     * Each area is widened to Double because sumOf has no Float overload.
     */
    private fun area(list: List<Triangle<Vector2f>>) = list.sumOf { area(it).toDouble() }

    private val square = listOf(v(0f, 0f), v(1f, 0f), v(1f, 1f), v(0f, 1f))
    /**
     * Six vertices with the reflex corner at (1,1), so ear clipping must yield 6 − 2 = 4 triangles
     * covering 4 − 1 = 3.
     */
    private val lShape = listOf(v(0f, 0f), v(2f, 0f), v(2f, 1f), v(1f, 1f), v(1f, 2f), v(0f, 2f))
    private val box = Box2f(v(0f, 0f), v(10f, 10f))
    private val boxShape = CustomPolygon(listOf(v(0f, 0f), v(10f, 0f), v(10f, 10f), v(0f, 10f)))

    @Test
    fun triangulationAndQuadStrips() {
        // Both windings must split into two triangles covering area 1.
        listOf(square, square.reversed()).forEach {
            val triangles = Triangulator.polygon(CustomPolygon(it))
            assertEquals(2, triangles.size)
            assertEquals(1.0, area(triangles), 1e-6)
        }
        val l = Triangulator.polygon(CustomPolygon(lShape))
        assertEquals(4, l.size)
        assertEquals(3.0, area(l), 1e-6)
        // A triangle in the notch would have its centroid beyond 1 on both axes.
        l.forEach {
            val c = (it.v0 + it.v1 + it.v2) / 3f
            assertTrue(!(c.x > 1f && c.y > 1f), "triangle $it lies outside the L")
        }
        val (a, b, c, d) = square
        // The quad is cut along the diagonal a–c. The lists are compared in order, so triangle
        // order and vertex order both matter.
        assertEquals(listOf(Triangle(a, b, c), Triangle(a, c, d)), Triangulator.quad(Quad(a, b, c, d)))
        // A 2-long line drawn 2 wide is a 2x2 rectangle: two triangles, area 4.
        val line = Triangulator.line(Line(v(0f, 0f), v(2f, 0f)), 2f)
        assertEquals(2, line.size)
        assertEquals(4.0, area(line), 1e-6)
        // Four ring steps give four quads of two triangles each: 8.
        assertEquals(8, Triangulator.circle(v(0f, 0f), 1f, 2f, steps = 4).size)
        // Range 2 trims 2²/4 = 1 at each of the four corners: 100 − 4 = 96.
        assertEquals(96.0, area(Triangulator.roundRect(box, 2f)), 1e-3)
        // An inside border of 2 leaves a 6x6 body: 36.
        assertEquals(36.0, area(Triangulator.polygonWithContour(boxShape, 2f, BorderMode.INSIDE).body), 1e-4)
        assertEquals(2, Quadulator.curve(LineSegment2f(v(0f, 0f), v(10f, 0f)), 2f, parts = 2).size)
    }

    @Test
    fun earClippingEdgeCases() {
        // No zero-area triangle after the last ear, for either winding, and none for a 3-vertex contour.
        listOf(lShape, lShape.reversed(), square.reversed()).forEach {
            val triangles = Triangulator.polygon(CustomPolygon(it))
            // An n-gon gives n − 2 triangles: 4 for the L, 2 for the square.
            assertEquals(it.size - 2, triangles.size)
            assertTrue(triangles.all { t -> area(t) > 1e-6f }, "degenerate triangle in $triangles")
        }
        // Moved by 0.1, the inner corner lies on the first ear's diagonal only within rounding.
        val moved = Triangulator.polygon(CustomPolygon(lShape.map { it + v(0.1f, 0.1f) }))
        assertEquals(4, moved.size)
        assertEquals(3.0, area(moved), 1e-5)
        // (1.5, 1.3) lies in the shifted notch, which now starts at (1.1, 1.1).
        assertTrue(moved.none { Triangulator.hasPointWithTriangle2(v(1.5f, 1.3f), it) }, "a triangle covers the notch: $moved")
        // A 3-vertex contour comes back as that one triangle with its vertex order kept.
        assertEquals(listOf(Triangle(v(0f, 0f), v(1f, 0f), v(0f, 1f))), Triangulator.polygon(CustomPolygon(listOf(v(0f, 0f), v(1f, 0f), v(0f, 1f)))))
        assertEquals(0, Triangulator.polygon(CustomPolygon(listOf(v(0f, 0f), v(1f, 0f)))).size)
        // A vertex on the diagonal of a candidate ear blocks it; one strictly inside does too.
        val triangle = Triangle(v(0f, 2f), v(2f, 0f), v(0f, 0f))
        // Legs lie on the axes and v0–v1 is the hypotenuse x + y = 2. Points on it or inside
        // count. The corners (0,2) and (2,0) do not, nor does (0,1) on the leg from v2 to v0, nor
        // (2,2) beyond the hypotenuse.
        assertTrue(Triangulator.hasPointWithTriangle2(v(1f, 1f), triangle))
        assertTrue(Triangulator.hasPointWithTriangle2(v(0.5f, 0.5f), triangle))
        assertTrue(!Triangulator.hasPointWithTriangle2(v(0f, 2f), triangle))
        assertTrue(!Triangulator.hasPointWithTriangle2(v(2f, 0f), triangle))
        assertTrue(!Triangulator.hasPointWithTriangle2(v(0f, 1f), triangle))
        assertTrue(!Triangulator.hasPointWithTriangle2(v(2f, 2f), triangle))
    }

    @Test
    fun contourModes() {
        // Border rings: INSIDE is 10x10 less 6x6; OUTSIDE and CENTER add bevelled corners.
        val inside = Triangulator.polygonWithContour(boxShape, 2f, BorderMode.INSIDE)
        // 64 = 100 − 36, the ring between the outline and the 6x6 body.
        assertEquals(64.0, area(inside.border), 1e-3)
        val bevel = Math.sqrt(2.0) / 2
        val outside = Triangulator.polygonWithContour(boxShape, 2f, BorderMode.OUTSIDE)
        assertEquals(100.0, area(outside.body), 1e-4)
        // 80 is four 10x2 side strips. The four bevelled corners add 16·√2/2 = 8√2 ≈ 11.31
        // together.
        assertEquals(80.0 + 16 * bevel, area(outside.border), 1e-3)
        // With reversed order and the default mode, the body is still 8x8, so the border straddles
        // the outline by 1 on each side.
        val center = Triangulator.polygonWithContour(CustomPolygon(boxShape.vertices.reversed()), 2f)
        assertEquals(64.0, area(center.body), 1e-3)
        // The outer edge lies 1 out: a 12x12 square whose cut corners leave 140 + 4·√2/2. The
        // border is that less the 64 body.
        assertEquals(140.0 + 4 * bevel - 64.0, area(center.border), 1e-3)
        val lContour = Triangulator.polygonWithContour(CustomPolygon(lShape.map { it * 10f }), 2f, BorderMode.INSIDE)
        // The inner L (area 156) gets a bevel of 4 - 2 sqrt 2 at its reflex corner.
        assertEquals(156.0 + 4 - 2 * Math.sqrt(2.0), area(lContour.body), 1e-3)
        // The scaled L has area 3·10² = 300, which body and border share exactly.
        assertEquals(300.0 - area(lContour.body), area(lContour.border), 1e-3)
    }

    @Test
    fun roundShapesAndArrows() {
        // The 4-step ring is a square with corners at radius 2 (2·2² = 8) minus one at radius 1
        // (area 2). The centre at (5,5) does not change this.
        assertEquals(8.0 - 2.0, area(Triangulator.circle(v(5f, 5f), 1f, 2f, steps = 4)), 1e-4)
        val disk = Triangulator.point(v(0f, 0f), 2f, steps = 4)
        assertEquals(4, disk.size)
        // Area 2 is a square inscribed in a radius-1 circle, half the 2f passed.
        assertEquals(2.0, area(disk), 1e-5)
        // A quarter ring from 0 to pi/2 in one part: a quad with corners on both radii.
        val arc = Triangulator.arc(v(0f, 0f), 1f, 2f, 1, RadianFloat(0f), RadianFloat(FHPI))
        // The quad (1,0),(2,0),(0,2),(0,1) is the triangle of legs 2 (area 2) minus the one of
        // legs 1 (0.5): 1.5.
        assertEquals(1.5, area(arc), 1e-5)
        assertEquals(100.0, area(Triangulator.roundRect(box, 0f)), 1e-4)
        // A corner of range r keeps a 3-part fan of 3/4 r^2, so it loses r^2 / 4; range 0 loses nothing.
        val corners = Triangulator.roundRect(box, 2f, 0f, 4f, 0f)
        // Ranges 2 and 4 lose 1 and 4: 100 − 5 = 95.
        assertEquals(100.0 - 4.0 * (1 - 0.75) - 16.0 * (1 - 0.75), area(corners), 1e-3)
        // A box 1e-4 larger absorbs rounding. Every vertex of the rounded shape must lie inside
        // it.
        val margin = Box2f(v(-1e-4f, -1e-4f), v(10.0001f, 10.0001f))
        assertTrue(corners.all { t -> listOf(t.v0, t.v1, t.v2).all { margin.isInside(it) } })

        val segment = LineSegment2f(v(0f, 0f), v(10f, 0f))
        // 10 long and 0.8 wide: area 8.
        assertEquals(8.0, area(Triangulator.segment(segment, 0.8f)), 1e-4)
        assertEquals(10, Triangulator.curve(segment, 1f, parts = 5).size)
        // The body is 1 thick; the head is a triangle of half-width arrowRange over its length.
        val proportional = Triangulator.arrow(segment, 1f, ProportionalArrowMode(0.25f, 2f), parts = 10)
        assertEquals(20, proportional.size)
        // A 0.25 share of the 10 length is 2.5, which leaves a body 7.5 long and 1 thick. The head
        // adds 2.5.
        assertEquals(7.5 + 2.5, area(proportional), 1e-3)
        val fixed = Triangulator.arrow(segment, 1f, FixedSizeArrowMode(2f, 1f), parts = 10)
        // A head 2 long leaves an 8 body, and the head adds 1.
        assertEquals(8.0 + 1.0, area(fixed), 1e-3)
        val uniform = Triangulator.arrow(segment, 1f, UniformArrowMode(0.3f, 4f, 2f), parts = 10)
        // A 0.3 share leaves a 7 body, and the head adds 3.
        assertEquals(7.0 + 3.0, area(uniform), 1e-3)
        assertEquals(1.0, area(Triangulator.selfArrow(segment, 0.1f, 4)), 1e-4)

        val ring = Quadulator.circle(v(0f, 0f), 1f, 2f, steps = 4)
        assertEquals(4, ring.size)
        // Rounding is needed because float sine and cosine at a quarter turn are not exact. The
        // quad runs inner (1,0), (0,1), then outer (0,2), (2,0).
        assertEquals(listOf(v(1f, 0f), v(0f, 1f), v(0f, 2f), v(2f, 0f)), ring[0].vertices.map { v(Math.round(it.x) + 0f, Math.round(it.y) + 0f) })
        val strip = Quadulator.curve(segment, 2f, parts = 2)
        // Each of the two quads spans half the 10 length, and the width 2 centres it on y = 0.
        assertEquals(Quad(v(0f, -1f), v(5f, -1f), v(5f, 1f), v(0f, 1f)), strip[0])
        val cached = PointCache(4).points
        // Four steps give five points. The last repeats the first, and point 1 is the quarter turn
        // at y = 1.
        assertEquals(5, cached.size)
        assertEquals(cached.first().x, cached.last().x, 1e-6f)
        assertEquals(cached.first().y, cached.last().y, 1e-6f)
        assertEquals(1f, cached[1].y, 1e-6f)
    }
}
