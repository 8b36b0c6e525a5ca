/*
 * Builds quad strips, either rings around a center or bands along a parametric curve. Each builder
 * produces an ordered list of inner and outer point pairs and joins each neighboring pair into one
 * Quad, so n + 1 samples give n quads.
 */
package ru.fenrador.math.geometry.builder

import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.vector.float32.Vector2f

object Quadulator {
	fun circle(center: Vector2f, rangeInside:Float, rangeOutside:Float, steps :Int = 32): List<Quad<Vector2f>> {
		// Computes the unit points only on the first use of a given step count and reuses them
		// afterwards.
		val points = PointCache.pointCache.getOrPut(steps) { PointCache(steps) }.points

		// steps + 1 points give steps segments, one quad each.
		return (0..<points.size - 1).map {
			// a and b lie at the inner radius and c and d at the outer one, ordered so the quad's
			// edges go around the segment.
			val a = points[it] * rangeInside + center
			val b = points[it + 1] * rangeInside + center
			val c = points[it + 1] * rangeOutside + center
			val d = points[it] * rangeOutside + center

			Quad(a, b, c, d)
		}
	}

	fun curve(curve: ParametricCurve2f, width: Float, parts: Int = 100): List<Quad<Vector2f>> {
		// Offset applied on each side of the curve along its normal.
		val range = width / 2f
		val pivots = (0..parts).map {
			// The parameter runs from 0 to 1; with parts = 100 that gives 101 samples and 100
			// quads.
			val index = it.toFloat() / parts
			val pivot = curve.getPosition(index)
			val stripeVector = curve.getNormal(index) * range
			val left = pivot - stripeVector
			val right = pivot + stripeVector
			Pair(left, right)
		}
		return curve(pivots)
	}

	/**
	 * Создать сплошную полосу вдоль опорной линии
	 */
	private fun curve(points: List<Pair<Vector2f, Vector2f>>): List<Quad<Vector2f>> {
		return (0..<points.size - 1).map { partId ->
			val (A, D) = points[partId]
			val (B, C) = points[partId + 1]
			Quad(A, B, C, D)
		}
	}
}
