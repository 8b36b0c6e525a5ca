/*
 * Defines interpolation curves as lambdas of (start, end, position) that return a Float, which is
 * the shape InterpolationFloat accepts as its interpolator. Most use c = b - a as the span, so
 * they give a at position 0 and a + c at position 1. None clamp the position, so values outside
 * 0..1 extrapolate the curve. The in-out variants double the position and switch formula at the
 * midpoint.
 */
package ru.fenrador.math.interpolation.float32

import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.FPI2
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Here b is a peak offset, not an end value: x = 0 and x = 1 both give a, and x = 0.5 gives
 * sqrt(1), so the result is a + b.
 */
val parabolaABAInterpolatef: (Float, Float, Float) -> Float = { a: Float, b: Float, x: Float ->
    a + b * sqrt(2f * (if (x < 0.5f) x else 1f - x))
}
val linearInterpolatef: (Float, Float, Float) -> Float = { a: Float, b: Float, x: Float -> (1f - x) * a + x * b }
val cosineInterpolatef: (Float, Float, Float) -> Float = { a: Float, b: Float, x: Float ->
    val ft = x * FPI
    val f = (1f - cos(ft)) * 0.5f
    a * (1f - f) + b * f
}
/**
 * The weight is 3x² - 2x³, so x = 0.5 gives a weight of 0.5, the midpoint of y0 and y1.
 */
val hermiteInterpolatef: (Float, Float, Float) -> Float = { y0: Float, y1: Float, x: Float -> y0 + (y1 - y0) * (3 - 2 * x) * x * x }

val easeInQuadf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    c * t * t + a
}
val easeOutQuadf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    -c * t * (t - 2) + a
}
/**
 * Example with a = 0, b = 8: t = 0.25 gives dt = 0.5, so 4 * 0.25 = 1; t = 1 gives dt = 2, so -4 *
 * (1 * -1 - 1) = 8, the end value.
 */
val easeInOutQuadf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    val dt = t * 2f
    if (dt < 1) c / 2 * dt * dt + a
    else -c / 2 * ((dt - 1) * (dt - 3) - 1) + a
}
val easeInCubicf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    c * t * t * t + a
}
val easeOutCubicf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    val dt = (t - 1)
    c * (dt * dt * dt + 1) + a
}
/**
 * The local t shadows the parameter with the doubled position. Past the midpoint, ct runs from -1
 * up to 0, so the second half mirrors the first around a + c / 2.
 */
val easeInOutCubicf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val t = t * 2f
    val c = b - a
    if (t < 1) c / 2 * t * t * t + a
    else {
        val ct = t - 2
        c / 2 * (ct * ct * ct + 2) + a
    }
}
val easeInQuarticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    c * t * t * t * t + a
}
val easeOutQuarticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    val dt = t - 1f
    -c * (dt * dt * dt * dt - 1) + a
}
val easeInOutQuarticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val t = t * 2f
    val c = b - a
    if (t < 1) c / 2 * t * t * t * t + a
    else {
        val ct = t - 2
        -c / 2 * (ct * ct * ct * ct - 2) + a
    }
}
val easeInQuinticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    c * t * t * t * t * t + a
}
val easeOutQuinticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    val dt = (t - 1)
    c * (dt * dt * dt * dt * dt + 1) + a
}
val easeInOutQuinticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val t = t * 2f
    val c = b - a
    if (t < 1) c / 2 * t * t * t * t * t + a
    else {
        val ct = t - 2
        c / 2 * (ct * ct * ct * ct * ct + 2) + a
    }
}
/**
 * p is the oscillation period and s is the phase shift, both in units of the doubled position. The
 * first half oscillates around a under a growing 2^(10 * ct), and the second half oscillates
 * around a + c under a decaying 2^(-10 * ct).
 */
val easeInOutElasticf: (Float, Float, Float) -> Float = { a: Float, b: Float, t: Float ->
    val c = b - a
    val p = 0.3f * 1.5f
    var s = 0f
    var amplitude = c

    if (t == 0f) {
        // Positions 0 and 1 return the exact end values before any power or sine is evaluated.
        a
    } else {
        val t = t * 2f
        if (t == 2f) {
            a + c
        } else {
            // Because amplitude equals c, both branches give s = p / 4 for any nonzero c; a zero c
            // takes the first branch, as asin(0 / 0) would be NaN.
            if (amplitude == 0f || amplitude < abs(c)) {
                amplitude = c
                s = p / 4f
            } else {
                s = p / FPI2 * asin(c / amplitude)
            }

            val ct = t - 1
            if (t < 1)
                -0.5f * (amplitude * 2f.pow(10 * ct) * sin((ct - s)  * FPI2 / p)) + a
            else
                amplitude * 2f.pow(-10 * ct) * sin((ct - s) * FPI2 / p) * 0.5f + c + a
        }
    }
}
