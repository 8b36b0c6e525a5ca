/*
 * Defines the contract for 2D curves parametrised on t in [0, 1]. Default members are built on the
 * abstract ones: normals come from the tangent, endpoints come from getPosition, split chains
 * divide calls, and plus wraps two curves in CurveUnion2d.
 */
package ru.fenrador.math.curve.float64

import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.rotateCCW

interface Curve2d {
    /**
     *  0 <= t <= 1
     */
    fun getPosition(t: Double): Vector2d

    /**
     * 0 <= t <= 1
     */
    fun divide(t: Double): Pair<Curve2d, Curve2d>

    /**
     * Вернуть кривую с инвертированным направлением
     */
    fun invert() : Curve2d

    /**
     * Rotates the tangent counter-clockwise, so the normal is as long as the tangent that
     * getTangent returns.
     */
    fun getNormal(t: Double): Vector2d {
        return getTangent(t).rotateCCW()
    }
    fun getTangent(t: Double): Vector2d

    fun length(): Double

    /**
     * Расстояние от точки до ближайшего проекции на кривую
     */
    fun getProjection(position: Vector2d): Double

    val start: Vector2d
        get() = getPosition(0.0)
    val finish: Vector2d
        get() = getPosition(1.0)

    /**
     * Длина не изменяется. Некоторые кривые могу изменить форму согласно [offset]
     */
    fun grow(offset: Double): Curve2d {
        return grow(offset, offset)
    }

    /**
     * Unless a curve overrides this, both grow overloads throw.
     */
    fun grow(startOffset: Double, finishOffset: Double): Curve2d {
        throw NotImplementedError()
    }

    fun split(factors: List<Double>): List<Curve2d> {
        // With no factors, the curve itself is the only piece.
        if (factors.isEmpty()) {
            return listOf(this)
        }

        var nextStart = 0.0
        var lastPart = this
        // Factors are sorted first, and each step divides only the remaining right part. The
        // result has one more piece than there are factors.
        return factors.sorted().map { nextEnd ->
            val subT = (nextEnd - nextStart) / (1.0 - nextStart)
            val (left, right) = lastPart.divide(subT)
            lastPart = right
            nextStart = nextEnd
            left
        } + lastPart
    }

    operator fun plus(other: Curve2d): Curve2d {
        return CurveUnion2d(this, other)
    }
}
