/*
 * Two overloads pick the Float or Double spherical coordinate type from the argument types and
 * pass all three values through in the same order.
 */
package ru.fenrador.math.spherical

import ru.fenrador.math.spherical.float32.SphericalCoordinateFloat
import ru.fenrador.math.spherical.float64.SphericalCoordinateDouble

fun sphericalCoordinateOf(range: Float, verticalAngle: Float, horizontalAngle: Float) = SphericalCoordinateFloat(range, verticalAngle, horizontalAngle)

fun sphericalCoordinateOf(range: Double, verticalAngle: Double, horizontalAngle: Double) = SphericalCoordinateDouble(range, verticalAngle, horizontalAngle)
