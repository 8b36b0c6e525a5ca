/*
 * Shorthand factories that wrap a Float or Double in the matching degree type.
 */
package ru.fenrador.math.angle

import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float64.DegreeDouble

fun degreeOf(value: Float) = DegreeFloat(value)
fun degreeOf(value: Double) = DegreeDouble(value)
