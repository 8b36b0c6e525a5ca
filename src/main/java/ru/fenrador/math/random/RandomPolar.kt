/*
 * Draws a random polar coordinate by taking the radius between minRange and maxRange first and the
 * angle second, so a seeded Random yields them in that order. The defaults give a radius from 0 to
 * 1 and an angle from zero up to FPI2 or PI2.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.geometry.PI2
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.polar.float64.PolarCoordinateDouble

fun Random.nextPolarCoordinateFloat(minRange: Float = 0f, maxRange: Float = 1f, minAngle: Float = 0f, maxAngle: Float = FPI2): PolarCoordinateFloat {
    return PolarCoordinateFloat(nextFloat(minRange, maxRange), nextRadianFloat(minAngle, maxAngle))
}

fun Random.nextPolarCoordinateDouble(minRange: Double = 0.0, maxRange: Double = 1.0, minAngle: Double = 0.0, maxAngle: Double = PI2): PolarCoordinateDouble {
    return PolarCoordinateDouble(nextDouble(minRange, maxRange), nextRadianDouble(minAngle, maxAngle))
}
