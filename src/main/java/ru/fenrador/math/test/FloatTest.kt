/*
 * Assertion helpers that fail through kotlin.test's assertTrue when FloatCompare.isLike rejects
 * two floats, angles, vectors or matrices, always using FloatCompare.defaultError.
 */
package ru.fenrador.math.test

import kotlin.test.assertTrue
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f

object FloatTest {

    fun assertEquals(a: Float, b: Float) {
        // The message builds both values into its text, so a failure shows "a is not b" with the
        // actual numbers.
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    fun assertEquals(a: DegreeFloat, b: DegreeFloat) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    fun assertEquals(a: RadianFloat, b: RadianFloat) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    fun assertEquals(a: Vector2f, b: Vector2f) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    fun assertEquals(a: Vector3f, b: Vector3f) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    /**
     * Matrix checks pass or fail as a whole, and the message does not name the differing element.
     */
    fun assertEquals(a: Matrix3f, b: Matrix3f) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }

    fun assertEquals(a: Matrix4f, b: Matrix4f) {
        assertTrue(FloatCompare.isLike(a, b), "$a is not $b")
    }
}
