/*
 * Samples a curve at evenly spaced parameter values and takes distTo between neighbouring samples,
 * either summing them into a polyline length or comparing the largest to the smallest to gauge how
 * evenly the parameter is spread.
 */
package ru.fenrador.math.curve

import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.curve.float64.Curve2d
import ru.fenrador.misc.toPrecision

object CurveHelper {
    /**
     * Takes steps+1 samples at t = i/steps and returns steps values; with steps = 3 the samples
     * are at 0, 1/3, 2/3 and 1.
     */
    fun get(curve: ParametricCurve2f, steps: Int): List<Float> {
        val points = (0..steps).map { curve.getPosition(it / steps.toFloat()) }
        return (0 until steps).map { points[it].distTo(points[it+1]) }
    }

    fun getRough(curve: ParametricCurve2f, steps: Int): Float {
        return get(curve, steps).let {
            // Ratio of the largest to the smallest gap, so [2, 1, 4] gives 4 and equal gaps give
            // 1; steps below 1 leaves an empty list here.
            it.max() / it.min()
        }
    }

    fun get(curve: Curve2d, steps: Int): List<Double> {
        val points = (0..steps).map { curve.getPosition(it / steps.toDouble()) }
        return (0 until steps).map { points[it].distTo(points[it+1]) }
    }

    fun getRough(curve: Curve2d, steps: Int): Double {
        return get(curve, steps).let {
            it.max() / it.min()
        }
    }

    fun getAndPrint(curve: ParametricCurve2f, steps: Int): String {
        val rough = getRough(curve, steps)
        return "rough:${rough.toPrecision(2)}"
    }

    /**
     * With steps = 0 the loop is skipped and the result is 0.
     */
    fun calculateLength(curve: ParametricCurve2f, steps: Int): Float {
        val points = (0..steps).map { curve.getPosition(it / steps.toFloat()) }
        var dest = 0f
        (0 until steps ).forEach {
            dest += points[it].distTo(points[it + 1])
        }
        return dest
    }

    fun calculateLength(curve: Curve2d, steps: Int): Double {
        val points = (0..steps).map { curve.getPosition(it / steps.toDouble()) }
        var dest = 0.0
        (0 until steps ).forEach {
            dest += points[it].distTo(points[it + 1])
        }
        return dest
    }
}
