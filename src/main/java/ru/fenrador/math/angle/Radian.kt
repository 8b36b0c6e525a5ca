/*
 * Shorthand factories that wrap a Float or Double in the matching radian type.
 */
package ru.fenrador.math.angle

import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.RadianDouble

fun radianOf(value: Float) = RadianFloat(value)
fun radianOf(value: Double) = RadianDouble(value)
