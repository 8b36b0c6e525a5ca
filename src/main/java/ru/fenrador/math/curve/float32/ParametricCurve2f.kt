/*
 * Gives 2D parametric curves default behaviour over t in 0..1: endpoints sample getPosition at 0
 * and 1, tangents use finite differences, and normals rotate the tangent counterclockwise. split
 * calls divide again on each remaining tail, so divide must take a parameter local to the curve it
 * is called on. invert and the two-offset grow throw unless overridden.
 */
package ru.fenrador.math.curve.float32

import ru.fenrador.math.curve.ParametricCurve
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.float32.Vector2f

interface ParametricCurve2f : ParametricCurve<ParametricCurve2f, Float, Vector2f> {

    override val start: Vector2f
        get() = getPosition(0f)

    override val finish: Vector2f
        get() = getPosition(1f)

    override fun invert(): ParametricCurve2f {
        throw NotImplementedError()
    }

    /**
     * Within 0.0001 of either end a one-sided difference keeps every sample inside 0..1; elsewhere
     * a central difference is used.
     */
    override fun getTangent(t: Float): Vector2f {
        val smallValue = 0.0001f
        return if (t <= smallValue) {
            (getPosition(t + smallValue) - getPosition(t)).normalize()
        } else if (t >= 1 - smallValue) {
            (getPosition(t) - getPosition(t - smallValue)).normalize()
        } else {
            (getPosition(t + smallValue) - getPosition(t - smallValue)).normalize()
        }
    }

    override fun grow(startOffset: Float, finishOffset: Float): ParametricCurve2f {
        throw NotImplementedError()
    }

    // Coarse search: picks the nearest of 11 evenly spaced samples
    override fun getProjection(position: Vector2f): Float {
        return (0..10).map {
            val t = it / 10f
            t to getPosition(t).distTo(position)
        }.minByOrNull { it.second }!!.first
    }

    override fun grow(offset: Float): ParametricCurve2f {
        return super.grow(offset)
    }

    override fun getNormal(t: Float): Vector2f {
        return getTangent(t).rotateCCW()
    }

    override operator fun plus(other: ParametricCurve2f): ParametricCurve2f {
        return CurveUnion2f(this, other)
    }

    /**
     * Factors are sorted first, and the last tail is appended, so n factors yield n + 1 pieces.
     */
    override fun split(factors: List<Float>): List<ParametricCurve2f> {
        if (factors.isEmpty()) {
            return listOf(this)
        }

        var tOffset = 0f
        var source: ParametricCurve2f = this

        // Each factor is rescaled to the remaining tail of the curve
        return factors.sorted().map { next ->
            val s = (next - tOffset) / (1 - tOffset)
            val (first, last) = source.divide(s)
            source = last
            tOffset = next
            first
        } + source
    }
}
