/*
 * Produces 2D value noise from a hashed lattice. The init block precomputes, for each octave, its
 * scaled frequencies, its amplitude and its hash prime, and a normalizer derived from the
 * amplitudes. Output sums the interpolated corner values of each octave and multiplies the sum by
 * the normalizer. CachedValueNoise2D reuses the octaves, the normalizer and randomWithFactor, so
 * changing any of them changes both generators.
 */
package ru.fenrador.math.perlin

import ru.fenrador.math.function.primeNumberList
import ru.fenrador.math.function.random2dFunctions
import ru.fenrador.math.interpolation.float64.cosineInterpolate
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.misc.pow
import kotlin.math.floor
import kotlin.math.pow

/**
 * 2D value noise generator
 */
class ValueNoise2D(
    val persistence: Double = 0.5,
    val octaveAmount: Int = 8,
    val scale: Vector3d = Vector3d.ONE,
    val interpolateFunction: (Double, Double, Double) -> Double = cosineInterpolate,
    val smoothed: Boolean = true,
) {
    class OctaveCache(
        val frequencyX: Double,
        val frequencyY: Double,
        val amplitude: Double,
        val primeNumber: Int,
        val randomFunction:(Int, Int)->Double,
    )

    val normalizer: Double
    val octaves: Array<OctaveCache>

    companion object {
        // Integer hash of a lattice point whose Int arithmetic wraps on overflow. Masking with
        // 0x7fffffff keeps the value non-negative, and dividing by 2^30 then subtracting from 1
        // yields a value in (-1, 1].
        val randomWithFactor = { x: Int, y: Int, primeNumber:Int ->
            val seed = (x + y * primeNumber)
            val n = (seed shl 13) xor seed
            (1.0 - ((n * (n * n * 15731 + 789221) + 1376312589) and 0x7fffffff) / 1073741824.0)
        }
    }

    init {
        if (octaveAmount < 1) {
            throw Error("Octave amount must be positive (now: $octaveAmount)")
        }

        // Octave i uses frequency 2^i multiplied by the per-axis scale, so with scale 1 octave 3
        // samples at 8x along both axes.
        this.octaves = Array(octaveAmount) { index ->
            val frequency = pow(2, index).toDouble()
            val amplitude = persistence.pow(index)
            // The prime lookup starts 128 entries into the list and wraps around, so each octave
            // hashes differently.
            val primeNumber = primeNumberList[(index + 128) % primeNumberList.size]
            OctaveCache(
                frequency * scale.x,
                frequency * scale.y,
                amplitude,
                primeNumber,
                random2dFunctions[index % random2dFunctions.size],
            )
        }
        // Dividing by the sum of amplitudes rescales the octave total, which is 1.9921875 for the
        // defaults of 8 octaves and persistence 0.5. The smoothed flag doubles the factor, and
        // scale.z sets the final height.
        this.normalizer = ((if (smoothed) 2.0 else 1.0) / octaves.sumOf { it.amplitude }) * scale.z
    }

    /**
     * Interpolates the four corner values of the cell
     */
    private fun interpolate2dFlat(x: Double, y: Double, randomFactor: Int): Double {
        // floor keeps negative coordinates in their own cell: x = -0.3 gives cell -1, fraction 0.7.
        val integer_X = floor(x).toInt()
        val fractional_X = x - integer_X;
        val integer_Y = floor(y).toInt()
        val fractional_Y = y - integer_Y;

        val v1 = randomWithFactor(integer_X, integer_Y, randomFactor);
        val v2 = randomWithFactor(integer_X +1, integer_Y, randomFactor);
        val v3 = randomWithFactor(integer_X, integer_Y+1, randomFactor);
        val v4 = randomWithFactor(integer_X +1, integer_Y+1, randomFactor);

        val i1 = interpolateFunction(v1, v2, fractional_X);
        val i2 = interpolateFunction(v3, v4, fractional_X);
        return interpolateFunction(i1, i2, fractional_Y);
    }

    /**
     * Generate height for cell
     */
    val output = { x: Double, y: Double ->
        octaves.sumOf { octave ->

            interpolate2dFlat(x * octave.frequencyX, y * octave.frequencyY, octave.primeNumber) * octave.amplitude

        } * normalizer
    }


}
