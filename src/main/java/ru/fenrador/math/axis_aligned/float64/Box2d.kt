package ru.fenrador.math.axis_aligned.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Box
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i

/**
 *  AABB
 *
 * @param min - point of box with minimum X, Y, [min.x <= max.x, min.y <= max.y]
 * @param max - point of box with maximum X, Y
 */
@Serializable
data class Box2d(override val min: Vector2d, override val max: Vector2d) : Box<Vector2d, Double> {
	/**
	 * Rejects NaN or infinite corners first, then any axis where min exceeds max; a zero-size box
	 * (min equal to max) is allowed.
	 */
	init {
		if (!(min.isFinite() && max.isFinite())) throw Error("Box is invalid ($min => $max)")
		if (!min.lessOrEq(max)) throw Error("$min > $max mst be valid for $Companion")
	}


	companion object {
		/**
		 * Returns null only on inverted corners; NaN or infinite input still reaches the
		 * constructor and throws.
		 */
		fun createOrNull(min: Vector2d, max: Vector2d): Box2d? {
			if (!min.lessOrEq(max)) {
				return null
			}
			return Box2d(min, max)
		}

		/**
		 * Takes per-axis lower and upper, so corners may be given in any order, e.g. (4,1) and
		 * (2,3) give min (2,1), max (4,3).
		 */
		fun byCorners(A: Vector2d, B: Vector2d): Box2d {
			val min = A.lower(B)
			val max = A.upper(B)
			return Box2d(min, max)
		}

		/**
		 * A negative radius on any axis inverts the box and throws.
		 */
		fun byRadius(center: Vector2d, radius: Vector2d): Box2d {
			return Box2d(center - radius, center + radius)
		}

		fun byDimension(start: Vector2d, dimension: Vector2d): Box2d {
			return Box2d(start, start + dimension)
		}

		fun byDimension(left: Double, top: Double, width: Double, height: Double): Box2d {
			return byDimension(Vector2d(left, top), Vector2d(width, height))
		}

		fun byRadius(left: Double, top: Double, halfWidth: Double, halfHeight: Double): Box2d {
			return byRadius(Vector2d(left, top), Vector2d(halfWidth, halfHeight))
		}
	}

	override val center: Vector2d
		get() = (max + min) * 0.5

	override val dimension: Vector2d
		get() = max - min

	override val volume: Double
		get() = dimension.x * dimension.y

	override fun isInside(point: Vector2d): Boolean {
		// Bounds are inclusive, so points on the edges count as inside.
		return point.x in min.x..max.x && point.y in min.y..max.y
	}

	/**
	 * Max is rounded up and turns into the last inclusive cell, hence minus one, so
	 * Box2i.toBox2d comes back unchanged and a box inside one cell keeps that cell. Returns null
	 * instead of throwing when the integer box cannot be built.
	 */
	fun toBox2i(): Box2i? {
		return try {
			Box2i(min.toVector2i(), max.ceilToVector2i() - Vector2i.ONE)
		} catch (t: Throwable) {
			null
		}
	}

	override fun toString(): String {
		return "Box2d(min=$min; max=$max)"
	}

	/**
	 * A negative value shrinks the box and throws once it would invert.
	 */
	fun grow(value: Double): Box2d {
		return Box2d(min - Vector2d(value), max + Vector2d(value))
	}
}
