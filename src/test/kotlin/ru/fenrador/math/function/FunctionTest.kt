/*
 * Tests cover operators that wrap a two-argument Double function. * and + with a number scale or
 * offset the result, and clamp limits it. + with a one-argument lambda post-processes the result.
 * Argument modifiers rewrite x and y before the wrapped function runs.
 */
package ru.fenrador.math.function

import kotlin.test.Test
import kotlin.test.assertEquals
import ru.fenrador.math.vector.float64.Vector2d

class FunctionTest {
    /**
     * f(x,y) = x + y is the base function that every case wraps.
     */
    private val f = { x: Double, y: Double -> x + y }

    @Test
    fun issueChecks() {
        // (1+2)·2 = 6, and clamping 2+3 = 5 to [0,1] gives 1.
        assertEquals(6.0, (f * 2.0)(1.0, 2.0))
        assertEquals(1.0, f.clamp(0.0, 1.0)(2.0, 3.0))
        // (3·2 + 1) + 4·2 = 15, so scaling is applied before translation.
        assertEquals(15.0, (f + scaleAndTranslateArguments(Vector2d(2.0, 2.0), Vector2d(1.0, 0.0)))(3.0, 4.0))
    }

    @Test
    fun modifiersComposeInOrder() {
        assertEquals(0.0, f.clamp(0.0, 1.0)(-2.0, -3.0))
        assertEquals(4.0, (f + 1.0)(1.0, 2.0))
        // The modifier added last runs outermost: (3 * 2) + 1.
        assertEquals(7.0, (f + { v: Double -> v * 2 } + { v: Double -> v + 1 })(1.0, 2.0))
        // Argument modifiers change x and y before f sees them.
        assertEquals(10.0, (f + scaleArguments(Vector2d(2.0, 1.0)))(3.0, 4.0))
        // (3+1) + 4 = 8.
        assertEquals(8.0, (f + translateArguments(Vector2d(1.0, 0.0)))(3.0, 4.0))
        // addModifier passes the wrapped function and both arguments; negating y gives 1 - 2 = -1.
        assertEquals(-1.0, f.addModifier { source: (Double, Double) -> Double, x: Double, y: Double -> source(x, -y) }(1.0, 2.0))
    }
}
