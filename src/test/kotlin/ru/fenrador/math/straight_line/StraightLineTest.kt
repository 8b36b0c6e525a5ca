/*
 * Tests the 2D line in the form y = m·x + b, built from two points or from its axis intercepts.
 * Tests the line segment's splitting, projection, growth, inversion and direction queries, where
 * positions along the segment are fractions from start (0) to finish (1).
 */
package ru.fenrador.math.straight_line

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.straight_line.float32.StraightLine2f
import ru.fenrador.math.vector.float32.Vector2f

class StraightLineTest {
    private fun near(x: Float, y: Float, v: Vector2f) {
        assertEquals(x, v.x, 1e-5f, "x of $v")
        assertEquals(y, v.y, 1e-5f, "y of $v")
    }

    @Test
    fun straightLineByPointsAndIntercept() {
        // Through (0, 1) and (2, 5) the slope is 2 and b is 1, so the value at 3 is 7.
        assertEquals(7f, StraightLine2f.byPoints(Vector2f(0f, 1f), Vector2f(2f, 5f))[3f], 1e-5f)
        // A line crossing the x axis at 2 and the y axis at 4 has slope -2, so its value at 1 is
        // 2.
        assertEquals(2f, StraightLine2f.byIntercept(2f, 4f)[1f], 1e-5f)
    }

    @Test
    fun lineSegmentSplitProjectionGrow() {
        val segment = LineSegment2f(Vector2f(0f, 0f), Vector2f(4f, 0f))
        // Two cut fractions give three pieces.
        val pieces = segment.split(listOf(0.5f, 0.75f))
        assertEquals(3, pieces.size)
        // (2, 3) projects onto x = 2, which is half of the segment's length of 4.
        assertEquals(0.5f, segment.getProjection(Vector2f(2f, 3f)), 1e-5f)
        // Growing by 1 at the start and by 2 at the finish stretches a length of 4 to 7.
        assertEquals(7f, segment.grow(1f, 2f).length(), 1e-5f)
    }

    @Test
    fun straightLineSlopeAndInterceptRules() {
        val line = StraightLine2f.byPoints(Vector2f(1f, 3f), Vector2f(3f, -1f))
        // The slope is (-1 - 3) / (3 - 1) = -2, and b = 3 - (-2)(1) = 5.
        assertEquals(-2f, line.m, 1e-6f)
        assertEquals(5f, line.b, 1e-6f)
        // the x-intercept is where the line crosses zero, the y-intercept its value at 0
        val intercept = StraightLine2f.byIntercept(2f, 4f)
        assertEquals(0f, intercept[2f], 1e-6f)
        assertEquals(4f, intercept[0f], 1e-6f)
        // Equal x coordinates make a vertical line, whose slope is infinite.
        assertTrue(StraightLine2f.byPoints(Vector2f(1f, 0f), Vector2f(1f, 2f)).m.isInfinite())
    }

    @Test
    fun lineSegmentPiecesEndsAndSides() {
        val segment = LineSegment2f(Vector2f(0f, 0f), Vector2f(4f, 0f))
        // Cut fractions given out of order still cut at x = 2 and then at x = 3.
        val pieces = segment.split(listOf(0.75f, 0.5f))
        near(2f, 0f, pieces[0].finish)
        near(2f, 0f, pieces[1].start)
        near(3f, 0f, pieces[1].finish)
        near(4f, 0f, pieces[2].finish)
        // With no cuts, split returns the segment itself as its only piece.
        assertEquals(listOf(segment), segment.split(emptyList()))
        // projections are not clamped to the segment
        assertEquals(-0.25f, segment.getProjection(Vector2f(-1f, 5f)), 1e-6f)
        assertEquals(1.5f, segment.getProjection(Vector2f(6f, -1f)), 1e-6f)
        val grown = segment.grow(1f, 2f)
        near(-1f, 0f, grown.start)
        near(6f, 0f, grown.finish)
        // A single negative amount pulls the finish back from 4 to 3.
        near(3f, 0f, segment.grow(-1f).finish)
        near(4f, 0f, segment.invert().start)
        // For a segment along +X, the normal points to +Y, a left turn from the direction of
        // travel.
        near(0f, 1f, segment.getNormal(0.3f))
        near(1f, 0f, segment.getTangent(0.3f))
        // A quarter of the way along a segment of length 4 is x = 1.
        near(1f, 0f, segment.getPosition(0.25f))
    }
}
