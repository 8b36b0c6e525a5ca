/*
 * Produces 1D value noise by summing octaves: each octave doubles the frequency, scales the
 * amplitude by persistence and samples a different random function. Each sample blends two
 * smoothed neighbouring lattice values.
 */
package ru.fenrador.math.perlin

import ru.fenrador.math.function.random1dFunctions
import ru.fenrador.math.interpolation.float64.cosineInterpolate
import ru.fenrador.misc.pow
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * 1D value noise generator
 */
class ValueNoise1D(val persistence: Double = 0.5, val octaves: Int = 8, val interpolateFunction:(Double, Double, Double)->Double=cosineInterpolate) {

    /**
     * Smooth function
     */
    private fun smoothNoise1d(x: Int, noise:(Int)->Double): Double {
        // The weights 1/2, 1/4 and 1/4 add up to 1, so smoothing keeps the range of the raw noise.
        return noise(x) / 2.0 + noise(x - 1) / 4.0 + noise(x + 1) / 4.0
    }

    /**
     * Interpolation between smoothed neighbour values
     */
    private fun interpolate1d(x: Double, noise1dFunction:(Int)->Double):  Double {
        // Gives the floor as an Int, so x = -0.3 yields cell -1 and fraction 0.7.
        val integer_X = floor(x).roundToInt()
        val fractional_X = x - integer_X

        val v1 =smoothNoise1d(integer_X, noise1dFunction)
        val v2 = smoothNoise1d(integer_X + 1, noise1dFunction)
        return interpolateFunction(v1, v2, fractional_X)
    }

    /**
     * Generate height for cell
     */
    val output = { x: Double ->
        var total = 0.0
        for (i in 0 until octaves) {
            val frequency = pow(2, i).toDouble()
            val amplitude = persistence.pow(i)
            // Octave i runs at frequency 2^i with amplitude persistence^i, for example frequency 4
            // and amplitude 0.25 at i = 2 with the defaults. The total is not normalized.
            total += interpolate1d(x * frequency, random1dFunctions[i % 8]) * amplitude
        }
        total
    }


}
