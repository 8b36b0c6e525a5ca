/*
 * Double-precision twin of the float complex type with the same formulas; instances are immutable,
 * and toComplexValuef narrows back to float.
 */
package ru.fenrador.math.complex.float64

import kotlin.math.pow
import kotlin.math.sqrt
import ru.fenrador.math.complex.float32.ComplexValueFloat

class ComplexValueDouble(val a: Double, val b: Double) {
    operator fun plus(other: ComplexValueDouble): ComplexValueDouble {
        return ComplexValueDouble(a + other.a, b + other.b)
    }

    operator fun minus(other: ComplexValueDouble): ComplexValueDouble {
        return ComplexValueDouble(a - other.a, b - other.b)
    }

    operator fun times(value: Double): ComplexValueDouble {
        return ComplexValueDouble(a * value, b * value)
    }

    operator fun times(other: ComplexValueDouble): ComplexValueDouble {
        return ComplexValueDouble(
            a * other.a - b * other.b,
            a * other.b + b * other.a
        )
    }

    fun conjugate(): ComplexValueDouble {
        return ComplexValueDouble(a, -b)
    }

    /**
     * Squares are summed before sqrt, so 3+4i gives 5, but parts beyond about 1e154 overflow to
     * infinity.
     */
    fun norm(): Double {
        return sqrt(a * a + b * b)
    }

    /**
     * Uses the same conjugate method as the float version; a zero divisor makes d 0 and the parts
     * NaN or infinite.
     */
    operator fun div(other: ComplexValueDouble): ComplexValueDouble {
        val d = other.a.pow(2) + other.b.pow(2)
        return ComplexValueDouble(
            (a * other.a + b * other.b) / d,
            (b * other.a - a * other.b) / d
        )
    }

    /**
     * Narrowing rounds each part to the nearest float, and magnitudes past the float range become
     * infinite.
     */
    fun toComplexValuef(): ComplexValueFloat {
        return ComplexValueFloat(a.toFloat(), b.toFloat())
    }
}
