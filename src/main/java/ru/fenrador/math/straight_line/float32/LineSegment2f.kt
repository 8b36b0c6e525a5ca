/*
 * Serializable 2D segment between two Vector2f ends that supplies the parametric curve operations.
 * Splitting and projection measure t as a fraction of delta(), while direction and normal are
 * derived from delta, so tangent and normal ignore t.
 */
package ru.fenrador.math.straight_line.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.straight_line.LineSegment
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.rotateCCW

@Serializable
data class LineSegment2f(override val start: Vector2f, override val finish: Vector2f) : LineSegment<Vector2f>, ParametricCurve2f {

	override fun getPosition(t: Float): Vector2f {
		return InterpolationFloat.vector2(start, finish, t)
	}

	/**
	 * Splits at start + delta * t; for (0,0)-(4,0) and t = 0.25 the parts are (0,0)-(1,0) and
	 * (1,0)-(4,0).
	 */
	override fun divide(t: Float): Pair<LineSegment2f, LineSegment2f> {
		val d = delta()
		return Pair(
			LineSegment2f(start, start + d * t),
			LineSegment2f(start + d * t, finish)
		)
	}

	fun median(): Vector2f {
		return (start + finish) / 2f
	}

	fun delta(): Vector2f {
		return finish - start
	}

	override fun length(): Float {
		return delta().length()
	}

	override fun invert(): LineSegment2f {
		return LineSegment2f(finish, start)
	}

	override fun getTangent(t: Float): Vector2f {
		return direction()
	}

	override fun getNormal(t: Float): Vector2f {
		return normal()
	}

	fun direction(): Vector2f {
		return delta().normalize()
	}

	fun normal(): Vector2f {
		return direction().rotateCCW()
	}

	/**
	 * Dividing the scalar projection by length maps start to 0 and finish to 1, with no clamping
	 * outside that range.
	 */
	override fun getProjection(position: Vector2f): Float {
		val direction = delta().normalize()
		val projection = (position - start).dot(direction)
		return projection / length()
	}

	/**
	 * Moves each end outward along direction, so (0,0)-(2,0) grown by 1 and 1 becomes
	 * (-1,0)-(3,0); negative offsets shorten it.
	 */
	override fun grow(startOffset: Float, finishOffset: Float): LineSegment2f {
		val direction = delta().normalize()
		return LineSegment2f(start - direction * startOffset, finish + direction * finishOffset)
	}

	fun toLine() = Line(start, finish)

	companion object {
		fun byDelta(pivot: Vector2f, delta: Vector2f): LineSegment2f {
			return LineSegment2f(pivot, pivot + delta)
		}
	}

}
