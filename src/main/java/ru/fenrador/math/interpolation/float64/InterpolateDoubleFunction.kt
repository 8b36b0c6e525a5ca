/*
 * Holds scalar easing functions, each a lambda taking a start value, an end value and a parameter
 * t meant to run from 0 to 1, so any of them fits wherever a (Double, Double, Double) -> Double
 * interpolator is accepted. Most return the start at t = 0 and the end at t = 1, and the ease
 * functions work on the span c = end - start and add it back onto the start. None clamps t.
 */
package ru.fenrador.math.interpolation.float64

import ru.fenrador.math.geometry.PI2
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Rises from `from` at t = 0 to from + to at t = 0.5 and falls back to `from` at t = 1, so the
 * second argument acts as a peak offset rather than an end value; t = 0.25 gives from + to *
 * sqrt(0.5), about from + 0.707 * to.
 */
val parabolaABAInterpolate: (Double, Double, Double) -> Double = { from, to, t ->
    from + to * sqrt(if (t < 0.5) 2.0 * t else 2.0 * (1.0 - t))
}
val linearInterpolate: (Double, Double, Double) -> Double = { from, to, t ->
    from * (1 - t) + to * t
}
val cosineInterpolate: (Double, Double, Double) -> Double = { from, to, t ->
    val ft = t * PI
    val f = (1 - cos(ft)) * 0.5
    from * (1 - f) + (to * f)
}
/**
 * Smoothstep weight 3t² - 2t³ has zero slope at both ends, and t = 0.5 gives exactly the midpoint.
 */
val hermiteInterpolate: (Double, Double, Double) -> Double = { a0, a1, t ->
    a0 + (a1 - a0) * (3.0 - 2.0 * t) * t * t
}

val easeInQuad: (Double, Double, Double) -> Double = { a, b, t ->
    val c = b - a
    c * t * t + a
}

val easeOutQuad: (Double, Double, Double) -> Double = { a, b, t ->
    val c = b - a
    -c * t * (t - 2) + a
}

val easeInOutQuad: (Double, Double, Double) -> Double = { a, b, t0 ->
    val c = b - a
    var t = t0 * 2
    if (t < 1) c / 2 * t * t + a
    else -c / 2 * ((--t) * (t - 2) - 1) + a
}

val easeInCubic: (Double, Double, Double) -> Double = { a, b, t ->
    val c = b - a
    c * t * t * t + a
}

val easeOutCubic: (Double, Double, Double) -> Double = { a, b, t0 ->
    val c = b - a
    val t = t0 - 1
    c * (t * t * t + 1) + a
}

val easeInOutCubic: (Double, Double, Double) -> Double = { a, b, t0 ->
    var t = t0 * 2
    val c = b - a
    if (t < 1) c / 2 * t * t * t + a
    else {
        t -= 2
        c / 2 * (t * t * t + 2) + a
    }
}

val easeInQuartic: (Double, Double, Double) -> Double = { a, b, t ->
    val c = b - a
    c * t * t * t * t + a
}

val easeOutQuartic: (Double, Double, Double) -> Double = { a, b, t0 ->
    val c = b - a
    val t = t0 - 1
    -c * (t * t * t * t - 1) + a
}

val easeInOutQuartic: (Double, Double, Double) -> Double = { a, b, t0 ->
    var t = t0 * 2
    val c = b - a
    if (t < 1) c / 2 * t * t * t * t + a
    else {
        t -= 2
        -c / 2 * (t * t * t * t - 2) + a
    }
}

val easeInQuintic: (Double, Double, Double) -> Double = { a, b, t ->
    val c = b - a
    c * t * t * t * t * t + a
}

val easeOutQuintic: (Double, Double, Double) -> Double = { a, b, t0 ->
    val c = b - a
    val t = t0 - 1
    c * (t * t * t * t * t + 1) + a
}

val easeInOutQuintic: (Double, Double, Double) -> Double = { a, b, t0 ->
    var t = t0 * 2
    val c = b - a
    if (t < 1) c / 2 * t * t * t * t * t + a
    else {
        t -= 2
        c / 2 * (t * t * t * t * t + 2) + a
    }
}

val easeInOutElastic: (Double, Double, Double) -> Double = { start, end, k ->
    val c = end - start

    var s: Double
    var a = c
    val p = 0.3 * 1.5

    if (k == 0.0) start
    else {
        var t = k * 2.0
        if (t == 2.0) start + c
        else {
            if (a == 0.0 || a < abs(c)) {
                a = c
                s = p / 4
            } else {
                // Because a still equals c here, c / a is 1, so this s matches the p / 4 of the
                // other branch.
                s = p / PI2 * asin(c / a)
            }
            t -= 1.0

            // Below k = 0.5 the oscillation grows toward the middle, above it the oscillation
            // decays toward the end, and t = 2 returned early so k = 1 yields exactly end.
            if (k * 2.0 < 1) -0.5 * (a * 2.0.pow(10 * t) * sin((t - s) * PI2 / p)) + start
            else a * 2.0.pow(-10 * t) * sin((t - s) * PI2 / p) * 0.5 + c + start
        }

    }

}
