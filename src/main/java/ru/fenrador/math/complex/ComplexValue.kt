/*
 * Factory functions that pick the float or double complex type by argument type, passing a and b
 * straight through.
 */
package ru.fenrador.math.complex

import ru.fenrador.math.complex.float32.ComplexValueFloat
import ru.fenrador.math.complex.float64.ComplexValueDouble

fun complexValueOf(a: Float, b: Float): ComplexValueFloat {
    return ComplexValueFloat(a, b)
}

fun complexValueOf(a: Double, b: Double): ComplexValueDouble {
    return ComplexValueDouble(a, b)
}
