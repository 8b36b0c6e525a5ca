/*
 * Models a straight segment from line.v0 to line.v1 as a curve with parameter 0 at start and 1 at
 * finish; tangent, normal, projection and growth all come from the segment's delta, and divide,
 * invert and grow return new segments.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.float32.Vector2f

@Deprecated("Use LineSegment2f")
@Serializable
data class LineCurve2f(val line: Line<Vector2f>) : ParametricCurve2f {
    override fun getPosition(t: Float): Vector2f {
        return InterpolationFloat.vector2(start, finish, t)
    }

    override val start: Vector2f
        get() = line.v0

    override val finish: Vector2f
        get() = line.v1

    override fun invert(): LineCurve2f {
        return LineCurve2f(finish, start)
    }

    override fun getTangent(t: Float): Vector2f {
        return line.delta().normalize()
    }

    override fun getNormal(t: Float): Vector2f {
        return getTangent(t).rotateCCW()
    }

    constructor(start: Vector2f, finish: Vector2f) : this(Line(start, finish))

    override fun length(): Float {
        return line.v0.distTo(line.v1)
    }

    /**
     * Both halves meet at start + delta * t, so for start (0,0), finish (4,0) and t = 0.25 they
     * join at (1,0).
     */
    override fun divide(t: Float): Pair<LineCurve2f, LineCurve2f> {
        val d = line.delta()
        return Pair(
            LineCurve2f(start, start + d * t),
            LineCurve2f(start + d * t, finish)
        )
    }

    /**
     * Signed distance along the direction over length, not clamped: start (0,0), finish (4,0),
     * point (2,3) gives 2 / 4 = 0.5, points beyond finish exceed 1.
     */
    override fun getProjection(point: Vector2f): Float {
        val direction = line.delta().normalize()
        val projection = (point - start).dot(direction)
        return projection / length()
    }

    /**
     * Offsets are distances along the direction; positive moves each end outward, negative inward.
     */
    override fun grow(startOffset: Float, finishOffset: Float): LineCurve2f {
        val direction = line.delta().normalize()
        return LineCurve2f(start - direction * startOffset, finish + direction * finishOffset)
    }
}
