/*
 * Tests FloatCompare's approximate equality for floats, vectors and matrices, and the unique and
 * uniqueOrdered list helpers that merge near-equal points. Also tests FloatTest.assertEquals,
 * which throws AssertionError when values differ beyond its tolerance.
 */
package ru.fenrador.math.test

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertTrue
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.test.FloatCompare.unique
import ru.fenrador.math.test.FloatCompare.uniqueOrdered
import ru.fenrador.math.vector.float32.Vector2f

class FloatCompareTest {
    @Test
    fun comparesFloatsForCallersTests() {
        // A gap of 5e-5 passes and a gap of 2e-4 fails, so the default tolerance lies between
        // them.
        assertTrue(FloatCompare.isLike(1f, 1.00005f))
        assertFalse(FloatCompare.isLike(1f, 1.0002f))
        val points = listOf(Vector2f(1f, 1f), Vector2f(1.00001f, 1f), Vector2f(2f, 3f))
        // The two points 1e-5 apart merge into one.
        assertEquals(2, points.unique().size)
        assertEquals(listOf(Vector2f(1f, 1f), Vector2f(2f, 3f)), points.uniqueOrdered())
        assertFailsWith<AssertionError> { FloatTest.assertEquals(1f, 1.1f) }
    }

    @Test
    fun edgeCasesOfTheComparison() {
        // NaN is never alike, even to itself, while equal infinities are.
        assertFalse(FloatCompare.isLike(Float.NaN, Float.NaN))
        assertTrue(FloatCompare.isLike(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY))
        assertFalse(FloatCompare.isLike(Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY))
        // With 0.5 as the third argument, a gap of exactly 0.5 is not counted as alike.
        assertFalse(FloatCompare.isLike(0f, 0.5f, 0.5f))
        assertFalse(FloatCompare.isLike(Vector2f(1f, 2f), Vector2f(1f, 2.001f)))
        // Copies the identity and shifts only its last element by 0.001.
        val moved = Matrix3f(FloatArray(9) { Matrix3f.IDENTITY.get(it) }.also { it[8] = 1.001f })
        assertFalse(FloatCompare.isLike(Matrix3f.IDENTITY, moved))
        assertFailsWith<AssertionError> { FloatTest.assertEquals(Matrix3f.IDENTITY, moved) }
        FloatTest.assertEquals(Vector2f(1f, 2f), Vector2f(1.00005f, 2f))
        // the list is a closed contour: the last point is compared with the first
        assertEquals(listOf(Vector2f(1f, 0f), Vector2f(0f, 0.00001f)), listOf(Vector2f(0f, 0f), Vector2f(1f, 0f), Vector2f(0f, 0.00001f)).uniqueOrdered())
    }
}
