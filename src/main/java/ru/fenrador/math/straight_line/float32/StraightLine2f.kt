/*
 * Evaluates y = b + m * x, built directly, from intercepts or from two points.
 */
package ru.fenrador.math.straight_line.float32

import ru.fenrador.math.straight_line.StraightLine
import ru.fenrador.math.vector.float32.Vector2f

class StraightLine2f(override val b : Float, override val m : Float) :StraightLine<Vector2f, Float>, FunctionFloat {

	override operator fun get(x: Float) : Float {
		return b + m*x
	}

	companion object {
		fun byIntercept(a: Float, b: Float): StraightLine2f {
			// a is the x-intercept, b is the y-intercept, so the slope is -b / a
			return StraightLine2f(b, -b / a)
		}

		fun byInterceptAndSlope(b: Float, m: Float): StraightLine2f {
			return StraightLine2f(b, m)
		}

		/**
		 * For (1,3) and (3,7): m = 4 / 2 = 2 and b = 3 - 2 = 1; equal x values give an infinite or
		 * NaN float slope.
		 */
		fun byPoints(p1: Vector2f, p2: Vector2f): StraightLine2f {
			val (x1, y1) = p1
			val (x2, y2) = p2
			val m = (y2 - y1) / (x2 - x1)
			val b = y1 - m * x1
			return StraightLine2f(b, m)
		}
	}
}
