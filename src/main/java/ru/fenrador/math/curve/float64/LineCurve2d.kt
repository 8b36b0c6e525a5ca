/*
 * Represents a straight segment between two points as a Curve2d. Points come from interpolation
 * between start and finish, and the tangent and normal do not depend on t. Splitting, reversing
 * and growing each build new instances and leave this one unchanged.
 */
package ru.fenrador.math.curve.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.interpolation.float64.InterpolationDouble
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.rotateCCW

@Serializable
data class LineCurve2d(val line: Line<Vector2d>) : Curve2d {
    constructor(start: Vector2d, finish: Vector2d) : this(
        Line(
            start,
            finish
        )
    )

    override val start
        get() = line.v0

    override val finish
        get() = line.v1

    override fun getPosition(t: Double): Vector2d {
        return InterpolationDouble.vector2(start, finish, t)
    }

    override fun invert(): LineCurve2d {
        return LineCurve2d(finish, start)
    }

    override fun getTangent(t: Double): Vector2d {
        return line.delta().normalize()
    }

    override fun getNormal(t: Double): Vector2d {
        return getTangent(t).rotateCCW()
    }

    override fun length(): Double {
        return start.distTo(finish)
    }

    /**
     * Both halves share the split point start + delta * t. For example, splitting (0,0)-(4,0) at t
     * = 0.25 gives (0,0)-(1,0) and (1,0)-(4,0).
     */
    override fun divide(t: Double): Pair<LineCurve2d, LineCurve2d> {
        val delta = line.delta()
        val point = start + delta * t
        return Pair(LineCurve2d(start, point), LineCurve2d(point, finish))
    }

    /**
     * Returns a parameter scaled by length and not clamped. For (0,0)-(4,0) and point (2,3) it
     * gives 2 / 4 = 0.5, and points past either end give values below 0 or above 1.
     */
    override fun getProjection(point: Vector2d): Double {
        val direction = line.delta().normalize()
        return (point - start).dot(direction) / length()
    }

    /**
     * Offsets are absolute distances along the direction, not parameters, and negative values
     * shorten the segment.
     */
    override fun grow(startOffset: Double, finishOffset: Double): Curve2d {
        val delta = line.delta().normalize()
        return LineCurve2d(start - delta * startOffset, finish + delta * finishOffset)
    }
}
