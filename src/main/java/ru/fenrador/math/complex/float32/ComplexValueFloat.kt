/*
 * Immutable single-precision complex number with real part a and imaginary part b; every operation
 * returns a new instance, and toComplexValued widens it to the double type.
 */
package ru.fenrador.math.complex.float32

import kotlin.math.pow
import kotlin.math.sqrt
import ru.fenrador.math.complex.float64.ComplexValueDouble

class ComplexValueFloat(val a: Float, val b: Float) {
    operator fun plus(other: ComplexValueFloat): ComplexValueFloat {
        return ComplexValueFloat(a + other.a, b + other.b)
    }

    operator fun minus(other: ComplexValueFloat): ComplexValueFloat {
        return ComplexValueFloat(a - other.a, b - other.b)
    }

    operator fun times(value: Float): ComplexValueFloat {
        return ComplexValueFloat(a * value, b * value)
    }

    /**
     * Expands (a+bi)(c+di); for example (1+2i)(3+4i) gives -5+10i.
     */
    operator fun times(other: ComplexValueFloat): ComplexValueFloat {
        return ComplexValueFloat(
            a * other.a - b * other.b,
            a * other.b + b * other.a
        )
    }

    fun conjugate(): ComplexValueFloat {
        return ComplexValueFloat(a, -b)
    }

    fun norm(): Float {
        return sqrt(a * a + b * b)
    }

    /**
     * Multiplies by the divisor's conjugate and divides by its squared magnitude, so (1+2i)/(3+4i)
     * has d=25 and gives 0.44+0.08i; a zero divisor gives NaN or infinite parts, not an exception.
     */
    operator fun div(other: ComplexValueFloat): ComplexValueFloat {
        val d = other.a.pow(2) + other.b.pow(2)
        return ComplexValueFloat(
            (a * other.a + b * other.b) / d,
            (b * other.a - a * other.b) / d
        )
    }

    fun toComplexValued(): ComplexValueDouble {
        return ComplexValueDouble(a.toDouble(), b.toDouble())
    }
}
