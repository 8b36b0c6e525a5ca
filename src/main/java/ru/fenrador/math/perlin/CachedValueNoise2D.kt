/*
 * Precomputes, for each octave of a ValueNoise2D, the lattice random values that cover an integer
 * box, then evaluates the same weighted octave sum by reading that grid instead of hashing. The
 * constructor builds one CacheInfo per source octave, each holding a grid and the lattice origin
 * of that grid. Output subtracts that origin to turn scaled coordinates into grid indices. Queries
 * must lie inside area, since the grid covers only the cells that area touches.
 */
package ru.fenrador.math.perlin

import ru.fenrador.math.array.float64.DoubleMap2D
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.interpolation.float64.hermiteInterpolate
import ru.fenrador.math.vector.int32.Vector2i
import kotlin.math.floor

/**
 * 2D value noise generator with random values precomputed for the given area
 */
class CachedValueNoise2D(val source: ValueNoise2D, val area:Box2i) {

    init {
        // The hermite curve is hardcoded in interpolateFunction below, so the source must hold
        // that same function object for cached and uncached results to agree.
        if (source.interpolateFunction != hermiteInterpolate) {
            throw Error("Support only hermite interpolate")
        }
    }

    val normalizer = source.normalizer

    class CacheInfo(val octave: ValueNoise2D.OctaveCache, val map: DoubleMap2D, val offset: Vector2i)

    private fun createRandomCache(octave: ValueNoise2D.OctaveCache): CacheInfo {
        /**
         * The minimum is floored and the maximum is truncated plus one, so the grid includes the
         * far corner of the last cell. For example, min.x -3 and max.x 5 at frequency 0.5 give
         * minX -2, maxX 3 and a width of 6.
         */
        val minX = floor(area.min.x * octave.frequencyX).toInt()
        val minY = floor(area.min.y * octave.frequencyY).toInt()
        val maxX = (area.max.x * octave.frequencyX).toInt() + 1
        val maxY = (area.max.y * octave.frequencyY).toInt() + 1

        /**
         * Cell (x, y) of the grid holds the random value of lattice point (x + minX, y + minY) for
         * this octave's prime.
         */
        val map = DoubleMap2D.createByXY(Vector2i(maxX - minX + 1, maxY - minY + 1)) { (x, y) ->
            ValueNoise2D.randomWithFactor(x + minX, y + minY, octave.primeNumber)
        }

        return CacheInfo(octave, map, Vector2i(minX, minY))
    }

    val octaves = Array(source.octaves.size) {
        createRandomCache(source.octaves[it])
    }

    /** Hermite Interpolate */
    private fun interpolateFunction(a: Double, b: Double, x: Double): Double {
        // Smoothstep weight 3x² − 2x³, which runs from 0 at x = 0 to 1 at x = 1 with zero slope at
        // both ends.
        val mu2 = (3.0 - 2.0 * x) * x * x
        return a + (b - a) * mu2
    }

    /**
     * Interpolates the four cached corner values of the cell
     */
    private fun interpolate2dFlat(fx: Double, fy: Double, randoms: DoubleMap2D): Double {
        // Truncation acts as floor here only because offset-shifted coordinates inside area are
        // never negative.
        val integer_X = fx.toInt()
        val fractional_X = fx - integer_X;
        val integer_Y = fy.toInt()
        val fractional_Y = fy - integer_Y;


        val directArray = randoms.array
        // Row-major index, so +1 moves one step along x and +sizeX moves one step along y.
        val offset = (integer_X + randoms.sizeX * integer_Y)
        val v1 = directArray[offset];
        val v2 = directArray[offset + 1];
        val v3 = directArray[offset + randoms.sizeX];
        val v4 = directArray[offset + 1 + randoms.sizeX]
        val i1 = interpolateFunction(v1, v2, fractional_X);
        val i2 = interpolateFunction(v3, v4, fractional_X);
        return interpolateFunction(i1, i2, fractional_Y);
    }

    /**
     * Generate height for cell
     */
    val output = { x: Double, y: Double ->
        var total = 0.0

        for (cache in octaves) {
            val octave = cache.octave
            // Subtracting the stored offset maps the lattice coordinate minX to grid column 0.
            total += interpolate2dFlat(x * octave.frequencyX - cache.offset.x, y * octave.frequencyY - cache.offset.y, cache.map) * octave.amplitude
        }

        total * normalizer
    }


}
