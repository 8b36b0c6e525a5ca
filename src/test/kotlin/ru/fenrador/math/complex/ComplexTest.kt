/*
 * Tests cover complex multiplication, division, conjugate and norm in double and float, with a as
 * the real part and b as the imaginary part.
 */
package ru.fenrador.math.complex

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class ComplexTest {
    @Test
    fun issueChecks() {
        // (1+2i)(3+4i) = 3 + 4i + 6i + 8i² = -5 + 10i.
        val p = complexValueOf(1.0, 2.0) * complexValueOf(3.0, 4.0)
        assertEquals(-5.0, p.a, 1e-12)
        assertEquals(10.0, p.b, 1e-12)
        // (1+2i)/(1+i) = (1+2i)(1-i)/2 = (3+i)/2.
        val q = complexValueOf(1.0, 2.0) / complexValueOf(1.0, 1.0)
        assertEquals(1.5, q.a, 1e-12)
        assertEquals(0.5, q.b, 1e-12)
        // The norm here is the modulus, sqrt(9+16) = 5.
        assertEquals(5.0, complexValueOf(3.0, 4.0).norm(), 1e-12)
    }

    @Test
    fun floatArithmeticMatchesDouble() {
        val a = complexValueOf(1f, 2f)
        val b = complexValueOf(3f, -4f)
        // (1+2i)(3-4i) = 3 - 4i + 6i + 8 = 11 + 2i.
        val p = a * b
        assertEquals(11f, p.a, 1e-5f)
        assertEquals(2f, p.b, 1e-5f)
        // Dividing the product by b gives a back.
        val q = p / b
        assertEquals(1f, q.a, 1e-5f)
        assertEquals(2f, q.b, 1e-5f)
        // a - b = -2+6i, adding the conjugate 1-2i gives -1+4i, and doubling gives -2+8i.
        val s = (a - b + a.conjugate()) * 2f
        assertEquals(-2f, s.a, 1e-6f)
        assertEquals(8f, s.b, 1e-6f)
        assertEquals(5f, b.norm(), 1e-6f)
        // toComplexValued widens the parts to Double.
        assertEquals(-4.0, b.toComplexValued().b)
        // Division by zero yields NaN or infinity rather than throwing.
        val z = complexValueOf(1.0, 1.0) / complexValueOf(0.0, 0.0)
        assertTrue(z.a.isNaN() || z.a.isInfinite())
    }
}
