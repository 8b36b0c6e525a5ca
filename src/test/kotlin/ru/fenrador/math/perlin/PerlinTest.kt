/*
 * Checks value noise in one and two dimensions. Fresh instances must give equal output, the
 * magnitude must stay within fixed bounds, and a cached 2D noise must match its source. Output
 * must be continuous across lattice lines, and single-octave output must equal hand-built cosine
 * interpolation of the lattice random values. Most loops run over the shared sample grid.
 */
package ru.fenrador.math.perlin

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.function.primeNumberList
import ru.fenrador.math.function.random1dFunctions
import ru.fenrador.math.interpolation.float64.cosineInterpolate
import ru.fenrador.math.interpolation.float64.hermiteInterpolate
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i

class PerlinTest {
    /**
     * 41 samples from -7.4 to 7.4 in steps of 0.37.
     */
    private val samples = (-20..20).map { it * 0.37 }

    @Test
    fun valueNoiseIsDeterministicBoundedCachedAndContinuous() {
        val noise1 = ValueNoise1D()
        val noise2 = ValueNoise2D()
        for (x in samples) {
            // A fresh instance gives the same value, so output depends only on the inputs and the
            // settings.
            assertEquals(noise1.output(x), ValueNoise1D().output(x))
            assertTrue(kotlin.math.abs(noise1.output(x)) <= 2.0, "1D at $x")
            for (y in samples) {
                assertEquals(noise2.output(x, y), ValueNoise2D().output(x, y))
                assertTrue(kotlin.math.abs(noise2.output(x, y)) <= 2.0, "2D at $x, $y")
            }
        }
        val hermite = ValueNoise2D(octaveAmount = 4, interpolateFunction = hermiteInterpolate)
        // The cache box -8..8 contains every sample, since they reach at most ±7.4.
        val cached = CachedValueNoise2D(hermite, Box2i(Vector2i(-8, -8), Vector2i(8, 8)))
        for (x in samples) for (y in samples) {
            assertEquals(hermite.output(x, y), cached.output(x, y), 1e-9, "cached at $x, $y")
        }
        for (y in samples) {
            // Values just either side of the lattice lines x = 0 and x = -1 must agree within
            // 1e-5.
            assertEquals(noise2.output(-1e-7, y), noise2.output(1e-7, y), 1e-5)
            assertEquals(noise2.output(-1 - 1e-7, y), noise2.output(-1 + 1e-7, y), 1e-5)
        }
        val single = ValueNoise2D(octaveAmount = 1, smoothed = false)
        val prime = primeNumberList[128]
        // For (-0.3,-0.6) the lattice cells are x in {-1,0} and y in {-1,0}. The fractions are
        // -0.3+1 = 0.7 along x, applied first to each row, and -0.6+1 = 0.4 along y.
        val expected = cosineInterpolate(
            cosineInterpolate(ValueNoise2D.randomWithFactor(-1, -1, prime), ValueNoise2D.randomWithFactor(0, -1, prime), 0.7),
            cosineInterpolate(ValueNoise2D.randomWithFactor(-1, 0, prime), ValueNoise2D.randomWithFactor(0, 0, prime), 0.7),
            0.4,
        )
        assertEquals(expected, single.output(-0.3, -0.6), 1e-12)
    }

    @Test
    fun rangeFollowsTheNormalizerAndOctaves() {
        val flat = ValueNoise2D(persistence = 0.7, octaveAmount = 3, scale = Vector3d(0.5, 2.0, 3.0), smoothed = false)
        var widest = 0.0
        for (x in samples) for (y in samples) widest = maxOf(widest, kotlin.math.abs(flat.output(x, y)))
        assertTrue(widest <= 3.0 && widest > 1.0, "widest $widest")
        val oneOctave = ValueNoise1D(octaves = 1)
        // Smoothing weights a lattice value by 1/2 and each neighbour by 1/4.
        val smooth = { i: Int -> random1dFunctions[0](i) / 2 + random1dFunctions[0](i - 1) / 4 + random1dFunctions[0](i + 1) / 4 }
        assertEquals(cosineInterpolate(smooth(-1), smooth(0), 0.7), oneOctave.output(-0.3), 1e-12)
        // With persistence 0.9 and 12 octaves, the bound is the sum of 0.9^k for k from 0 to 11,
        // about 7.18.
        for (x in samples) assertTrue(kotlin.math.abs(ValueNoise1D(0.9, 12).output(x)) <= (0 until 12).sumOf { Math.pow(0.9, it.toDouble()) })
        assertFailsWith<Error> { ValueNoise2D(octaveAmount = 0) }
        // Zero octaves, and a cache built over Box2i.ONE, are both rejected with an Error.
        assertFailsWith<Error> { CachedValueNoise2D(ValueNoise2D(), Box2i.ONE) }
    }

    @Test
    fun cacheMatchesWithAScaledSourceOverANegativeArea() {
        val source = ValueNoise2D(octaveAmount = 3, scale = Vector3d(0.3, 0.7, 1.0), interpolateFunction = hermiteInterpolate)
        // The box has negative corners and unequal sides, and the sample grid steps by 0.1 over
        // exactly its range in x (-5..3) and y (-7..2).
        val cached = CachedValueNoise2D(source, Box2i(Vector2i(-5, -7), Vector2i(3, 2)))
        for (x in (-50..30).map { it * 0.1 }) for (y in (-70..20).map { it * 0.1 }) {
            assertEquals(source.output(x, y), cached.output(x, y), 1e-9, "cached at $x, $y")
        }
    }
}
