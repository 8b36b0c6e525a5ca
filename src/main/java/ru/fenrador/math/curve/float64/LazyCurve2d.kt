package ru.fenrador.math.curve.float64

import ru.fenrador.math.vector.float64.Vector2d

/**
 * A curve that only knows its positions: tangent, projection and inversion are approximated from
 * getPosition, as ParametricCurve2f's defaults do.
 */
abstract class LazyCurve2d : Curve2d {
    /**
     * Near either end a one-sided difference keeps sampled parameters within [0, 1]; elsewhere a
     * central difference is used.
     */
    override fun getTangent(t: Double): Vector2d {
        // Step in t for the finite differences; the central form spans twice this.
        val smallValue = 0.0001
        return if (t <= smallValue) {
            (getPosition(t + smallValue) - getPosition(t)).normalize()
        } else if (t >= 1 - smallValue) {
            (getPosition(t) - getPosition(t - smallValue)).normalize()
        } else {
            (getPosition(t + smallValue) - getPosition(t - smallValue)).normalize()
        }
    }

    // Coarse search: picks the nearest of 11 evenly spaced samples
    override fun getProjection(position: Vector2d): Double {
        // The result is always one of 0.0, 0.1, ..., 1.0; minBy keeps the lowest t on ties.
        return (0..10).map {
            val t = it / 10.0
            t to getPosition(t).distTo(position)
        }.minBy { it.second }.first
    }

    override fun invert(): Curve2d {
        return Inverted(this)
    }

    /**
     * Runs the source backwards: t here is 1 - t on the source.
     */
    private class Inverted(val source: Curve2d) : LazyCurve2d() {
        override fun getPosition(t: Double): Vector2d = source.getPosition(1.0 - t)

        override fun divide(t: Double): Pair<Curve2d, Curve2d> {
            val (left, right) = source.divide(1.0 - t)
            // The halves swap and each is inverted, since backwards the source's right part comes
            // first.
            return right.invert() to left.invert()
        }

        /**
         * Inverting twice gives back the source itself, not a new wrapper.
         */
        override fun invert(): Curve2d = source

        override fun length(): Double = source.length()
    }
}
