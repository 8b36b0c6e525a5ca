/*
 * Top-level overloads build a polar coordinate from a range and a typed angle, choosing the Float
 * or Double class from the argument types; degree angles are converted so that both classes
 * receive radians.
 */
package ru.fenrador.math.polar

import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.polar.float32.PolarCoordinateFloat
import ru.fenrador.math.polar.float64.PolarCoordinateDouble

fun polarCoordinateOf(range: Float, angle: RadianFloat): PolarCoordinateFloat {
    return PolarCoordinateFloat(range, angle)
}

fun polarCoordinateOf(range: Double, angle: RadianDouble): PolarCoordinateDouble {
    return PolarCoordinateDouble(range, angle)
}

/**
 * Degree overloads call toRadian() first, because each polar class stores only a radian angle.
 */
fun polarCoordinateOf(range: Float, angle: DegreeFloat): PolarCoordinateFloat {
    return PolarCoordinateFloat(range, angle.toRadian())
}

fun polarCoordinateOf(range: Double, angle: DegreeDouble): PolarCoordinateDouble {
    return PolarCoordinateDouble(range, angle.toRadian())
}
