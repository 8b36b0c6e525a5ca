package ru.fenrador.math.curve

import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.vector.api.AbstractVectorN

interface ParametricCurve<Self : Any, Param : Number, Point : AbstractVectorN<Point, *>> {
    /**
     * from [0..1] around the curve
     */
    fun getPosition(t: Param): Point

    /**
     * from [0..1]
     */
    fun getTangent(t: Param): Point

    /**
     * from [0..1]
     */
    fun getNormal(t: Param): Point

    /**
     * calculate 't' parameter of point near the curve
     */
    fun getProjection(position: Point): Float

    /**
     * change parametrize to [1..0]
     */
    fun invert(): ParametricCurve2f

    /**
     * split curve to sequence "from" - "to"
     * @param factors -- range [0..1]
     */
    fun split(factors: List<Param>): List<Self>

    /**
     * Splits at t into the parts before and after it.
     */
    fun divide(t: Param): Pair<Self, Self>

    /**
     * Returns Float even when Param is Double.
     */
    fun length(): Float

    /**
     * append [self] with [other]
     * works only if [self.finish] == [other.start]
     */
    operator fun plus(other: Self): Self

    /**
     * Position at the start of the parametrisation.
     */
    val start: Point

    /**
     * Position at the end of the parametrisation.
     */
    val finish: Point

    /**
     * truncate [self] both sides
     */
    fun grow(startOffset: Param, finishOffset: Param): Self

    /**
     * Applies the same offset to both ends.
     */
    fun grow(offset: Param): Self {
        return grow(offset, offset)
    }
}
