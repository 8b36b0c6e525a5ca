/*
 * Wraps uniform draws from a Random in the angle types, defaulting to angles from zero up to FPI2,
 * PI2, FMAX_DEGREE or MAX_DEGREE. Float variants use this package's nextFloat, and double variants
 * use the library's nextDouble.
 */
package ru.fenrador.math.random

import kotlin.random.Random
import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.geometry.FMAX_DEGREE
import ru.fenrador.math.geometry.PI2
import ru.fenrador.math.geometry.MAX_DEGREE

fun Random.nextRadianFloat(minAngle: Float = 0f, maxAngle: Float = FPI2): RadianFloat {
    return RadianFloat(nextFloat(minAngle, maxAngle))
}

/**
 * The library's nextDouble throws IllegalArgumentException unless maxAngle exceeds minAngle, and
 * it never returns maxAngle itself.
 */
fun Random.nextRadianDouble(minAngle: Double = 0.0, maxAngle: Double = PI2): RadianDouble {
    return RadianDouble(nextDouble(minAngle, maxAngle))
}

fun Random.nextDegreeFloat(minAngle: Float = 0f, maxAngle: Float = FMAX_DEGREE): DegreeFloat {
    return DegreeFloat(nextFloat(minAngle, maxAngle))
}


fun Random.nextDegreeDouble(minAngle: Double = 0.0, maxAngle: Double = MAX_DEGREE): DegreeDouble {
    return DegreeDouble(nextDouble(minAngle, maxAngle))
}
