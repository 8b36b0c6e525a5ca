/*
 * Exercises the Random extension draws for scalars, angles, polar coordinates, colours, vectors,
 * quads, circles, arcs and polygons, checking that every result lies inside the bounds requested.
 * Fixed seeds make each run repeat the same sequence, and the repeat loops take many samples so
 * the bound checks meet a range of values. Generated quads and polygons are tested for convexity
 * with turnsOneWay.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4d
import ru.fenrador.math.vector.float32.Vector2f

class RandomTest {
    private fun assertIn(range: ClosedFloatingPointRange<Float>, value: Float) = assertTrue(value in range, "$value not in $range")

    /**
     * Takes the z component of the cross product of each pair of consecutive edges, wrapping
     * indices with modulo, and calls the outline convex when all turns share a sign. For the
     * square (0,0), (1,0), (1,1), (0,1) every turn is +1. Zero turns fit either sign, so collinear
     * vertices still pass.
     */
    private fun turnsOneWay(points: List<Vector2f>): Boolean {
        val turns = points.indices.map { i ->
            val a = points[i]
            val b = points[(i + 1) % points.size]
            val c = points[(i + 2) % points.size]
            (b.x - a.x) * (c.y - b.y) - (b.y - a.y) * (c.x - b.x)
        }
        return turns.all { it >= 0f } || turns.all { it <= 0f }
    }

    @Test
    fun drawsStayWithinTheirBounds() {
        // A fixed seed keeps the draws the same on every run.
        val random = Random(7)
        val min = Vector2f(-2f, 3f)
        val max = Vector2f(1f, 5f)
        repeat(200) {
            assertIn(2f..6f, random.nextFloat(2f, 6f))
            assertTrue(random.nextDouble(0.25..0.5) in 0.25..0.5)
            assertIn(10f..20f, random.nextDegreeFloat(10f, 20f).value)
            assertTrue(random.nextRadianDouble().value in 0.0..2 * Math.PI)
            val polar = random.nextPolarCoordinateFloat(1f, 2f, 0f, 1f)
            assertIn(1f..2f, polar.range)
            assertIn(0f..1f, polar.angle.value)
            val colour = random.nextColor3f(RgbColor3f(0.2f), RgbColor3f(0.4f))
            listOf(colour.red, colour.green, colour.blue).forEach { assertIn(0.2f..0.4f, it) }
            val vector = random.nextVector2f(min, max)
            assertIn(-2f..1f, vector.x)
            assertIn(3f..5f, vector.y)
            // With convexOnly = true, every corner of the quad must turn the same way.
            val quad = random.nextQuad2f(min, max, convexOnly = true)
            assertTrue(turnsOneWay(quad.vertices), "not convex: $quad")
            assertTrue(random.nextPolygon2f(min, max, 5..8, convexOnly = false).vertexAmount in 5..8)
        }
    }

    @Test
    fun boundsRulesOfTheScalarDraws() {
        val random = Random(11)
        val seen = mutableSetOf<Int>()
        repeat(100) {
            // Bounds given high-to-low are still accepted, and the value lands between them.
            assertIn(2f..6f, random.nextFloat(6f, 2f))
            // With a single negative bound, the draw falls between that bound and zero.
            assertIn(-3f..0f, random.nextFloat(-3f))
            // With no arguments, the circle's range falls in 0.5..1.5.
            assertIn(0.5f..1.5f, random.nextCircle2f().range)
            val arc = random.nextArc2f()
            assertIn(0f..ru.fenrador.math.geometry.FPI, arc.deltaAngle.value)
            // Both bounds of the Int draw are reachable: after a hundred draws the values seen
            // must be exactly {0, 1}.
            val ints = random.nextVector2i(0, 1)
            seen += ints.x
            seen += ints.y
            val alpha = random.nextColor4d(RgbaColor4d(0.0), RgbaColor4d(0.5)).alpha
            // Alpha may equal the lower bound but stays below the upper one, a half-open range.
            assertTrue(alpha >= 0.0 && alpha < 0.5)
        }
        assertEquals(setOf(0, 1), seen)
        // A vertex range of 0..0 yields an empty polygon.
        assertEquals(0, random.nextPolygon2i(0..5, 0..0).vertexAmount)
        // An empty range cannot be sampled and is rejected.
        assertFailsWith<IllegalArgumentException> { random.nextDouble(1.0..1.0) }
        // This colour pair is also expected to be rejected with IllegalArgumentException.
        assertFailsWith<IllegalArgumentException> { random.nextColor4d(RgbaColor4d(0.0, 0.0, 0.0, 1.0), RgbaColor4d(1.0)) }
    }

    @Test
    fun convexPolygonsKeepTheirVertexCount() {
        val random = Random(3)
        repeat(20) {
            // Only the vertex range is given; every other argument keeps its default.
            val polygon = random.nextPolygon2f(vertexAmountRange = 3..4)
            assertTrue(polygon.vertexAmount in 3..4)
            assertTrue(turnsOneWay(polygon.vertices), "not convex: $polygon")
        }
    }
}
