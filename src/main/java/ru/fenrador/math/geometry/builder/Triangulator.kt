/*
 * Turns 2D shapes into flat lists of triangles. Polygons are split by recursive ear clipping, and
 * each ear is tested against the remaining vertices with a barycentric point-in-triangle check.
 * Bordered polygons are built by offsetting the contour outward and inward with growContour, then
 * filling the ring between the two offsets as one seamed polygon. Lines, segments and sampled
 * parametric curves become quads that quad splits into two triangles each, and strip joins
 * consecutive cross-sections. The only shared state is the PointCache map of unit-circle points,
 * which circle and point reuse per step count.
 */
package ru.fenrador.math.geometry.builder

import kotlin.math.max
import kotlin.math.roundToInt
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.collection.getLooped
import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.FHPI
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.RotateDirection
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.builder.BorderMode.CENTER
import ru.fenrador.math.geometry.builder.BorderMode.INSIDE
import ru.fenrador.math.geometry.builder.BorderMode.OUTSIDE
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.geometry.float32.getWindingOrder
import ru.fenrador.math.geometry.float32.normal
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.rotateCW
import ru.fenrador.math.vector.toQuad

object Triangulator {

	/**
	 * Fewer than 3 vertices yields an empty list and exactly 3 yields that one triangle. Otherwise
	 * the winding order of the whole polygon is computed once and passed to generateEars, which
	 * appends into earTriangleList.
	 */
	fun polygon(polygon: Polygon<Vector2f>): List<Triangle<Vector2f>> {
		val vertices = polygon.vertices
		if (vertices.size < 3) return emptyList()
		if (vertices.size == 3) {
			val triangle = Triangle.from(vertices)!!
			return listOf(triangle)
		}
		val earTriangleList = ArrayList<Triangle<Vector2f>>()
		val order = polygon.getWindingOrder()
		generateEars(vertices, order, earTriangleList)
		return earTriangleList
	}

	/**
	 * Example with borderThick 4: CENTER grows the outer contour by 2 and shrinks the inner by 2.
	 * INSIDE keeps the shape as outer and shrinks the inner by 4. OUTSIDE grows the outer by 4 and
	 * keeps the shape as inner.
	 */
	fun polygonWithContour(shape: Polygon<Vector2f>, borderThick: Float, mode: BorderMode = CENTER): PolygonWithContour {
		if (shape.vertices.size < 3) {
			// polygon returns an empty list here, so both parts are empty.
			return PolygonWithContour(emptyList(), polygon(shape))
		}
		val range = borderThick / 2f

		val bigRange = when (mode) {
			CENTER -> range
			INSIDE -> 0f
			OUTSIDE -> range * 2f
		}

		val smallRange = when (mode) {
			CENTER -> -range
			INSIDE -> -range * 2f
			OUTSIDE -> 0f
		}

		// A zero offset skips growContour and reuses the shape itself.
		val biggerPolygon = if (bigRange != 0f) growContour(shape, bigRange) else shape
		val smallerPolygon = if (smallRange != 0f) growContour(shape, smallRange) else shape

		val bigger = biggerPolygon.vertices
		val smaller = smallerPolygon.vertices

		// Walks the inner contour, returns to its first vertex, crosses to the outer first vertex
		// and walks the outer contour backwards. This gives one closed outline with a seam between
		// the two first vertices, so ear clipping can fill the ring.
		val borderVertices = smaller + smaller.first() + bigger.first() + bigger.reversed()
		val borderList = polygon(CustomPolygon(borderVertices))

		// The body is built from the same inner contour, so body and border meet along it.
		return PolygonWithContour(borderList, polygon(smallerPolygon))
	}

	data class PolygonWithContour(val border: List<Triangle<Vector2f>>, val body: List<Triangle<Vector2f>>)

	// Offsets the contour outward for a positive value and inward for a negative one
	private fun growContour(contour: Polygon<Vector2f>, value: Float): Polygon<Vector2f> {
		val vertices = contour.vertices
		/**
		 * Two or fewer vertices are returned unchanged.
		 */
		if (vertices.size <= 2) return contour
		val mainOrder = contour.getWindingOrder()
		/**
		 * The sign is flipped for counterclockwise polygons so the same value moves the contour
		 * the same way for either winding.
		 */
		val factor = value * if (mainOrder == RotateDirection.COUNTERCLOCKWISE) -1f else 1f

		val isInsideGrow = value < 0f

		/**
		 * Each vertex contributes one or three points, and flatMap keeps them in order, so the
		 * result can have more vertices than the input.
		 */
		val result = vertices.withIndex().flatMap { (index, current) ->
			val last = vertices.getLooped(index - 1)
			val next = vertices.getLooped(index + 1)

			val edgeA = Line(current, last)
			val edgeB = Line(current, next)

			val normalA = edgeA.delta().rotateCW().normalize()
			val normalB = edgeB.delta().rotateCCW().normalize()

			// Nearly equal normals (difference under 0.01) mean the two edges are almost
			// collinear. Their offset lines would barely intersect, so the vertex just moves along
			// the averaged normal.
			if ((normalA - normalB).length() < 0.01f) {
				val normal = (normalA + normalB).normalize()
				listOf(current + normal * factor)
			} else {
				val lineA = edgeA.convert { it + normalA * factor }
				val lineB = edgeB.convert { it + normalB * factor }

				// The local winding at this vertex, compared with mainOrder, tells a corner
				// turning with the polygon from one turning against it.
				val currentOrder = vertices.getWindingOrder(index)

				// Here the two offset edges overlap, so they meet at a single intersection point.
				// In the other branch they leave a gap, which three points fill: the end of offset
				// edge A, the point along the averaged normal, and the start of offset edge B.
				if ((isInsideGrow && currentOrder == mainOrder) || (!isInsideGrow && currentOrder != mainOrder)) {
					val intersection = let {
						val candidate = Intersection2Float.getLineWithLine(lineA, lineB)

						// When the offset lines do not intersect, the first point edgeA was built
						// from is used, which is the unshifted vertex.
						candidate ?: edgeA.v0
					}
					listOf(intersection)
				} else {
					val normal = (normalA + normalB).normalize()

					listOf(
						current + normalA * factor,
						current + normal * factor,
						current + normalB * factor,
					)
				}
			}
		}
		return CustomPolygon(result)
	}

	// Ear clipping: cuts off the first ear found and recurses on the remaining vertices
	private fun generateEars(vertices: List<Vector2f>, mainOrder: RotateDirection, earList: MutableList<Triangle<Vector2f>>) {
		if (vertices.size < 3) return
		// A vertex is an ear when its local winding matches mainOrder and no vertex other than its
		// own three corners lies in its triangle. If no vertex qualifies, the loop ends and the
		// remaining vertices get no triangles.
		vertices.forEachIndexed { index, current ->
			val last = vertices.getLooped(index - 1)
			val next = vertices.getLooped(index + 1)

			val triangle = Triangle(last, next, current)
			val intersection =
				(0..(index - 2)).firstOrNull { hasPointWithTriangle2(vertices[it], triangle) } ?:
				((index + 2)..(vertices.lastIndex)).firstOrNull { hasPointWithTriangle2(vertices[it], triangle) }

			val vertexOrder = vertices.getWindingOrder(index)

			if (mainOrder == vertexOrder && intersection == null) {
				earList += triangle
				// The list is copied before removal, so the caller's list is untouched. Each call
				// removes one vertex, so n vertices give at most n−2 triangles.
				val nextVertices = vertices.toMutableList().apply { removeAt(index) }
				generateEars(nextVertices, mainOrder, earList)
				// Returning after the first ear stops the loop from going on over a list the
				// recursion has already reduced.
				return
			}
		}
	}

	/**
	 * Solves for barycentric weights with triangle.v0 as origin: u along v2 and v along v1.
	 * Example: corners (0,0), (0,1), (1,0) and P=(0.25,0.25) give u=0.25 and v=0.25, whose sum 0.5
	 * < 1 means inside. The strict v > 0 and u+v < 1 treat points on the other two edges as
	 * outside.
	 */
	fun hasPointWithTriangle2(P: Vector2f, triangle: Triangle<Vector2f>): Boolean {
		// Compute vectors
		val v0 = triangle.v2 - triangle.v0
		val v1 = triangle.v1 - triangle.v0
		val v2 = P - triangle.v0

		// Compute dot products
		val dot00 = v0.dot(v0)
		val dot01 = v0.dot(v1)
		val dot02 = v0.dot(v2)
		val dot11 = v1.dot(v1)
		val dot12 = v1.dot(v2)

		// Compute barycentric coordinates
		val invDenom = 1.0 / (dot00 * dot11 - dot01 * dot01)
		val u = (dot11 * dot02 - dot01 * dot12) * invDenom
		val v = (dot00 * dot12 - dot01 * dot02) * invDenom

		// Check if point is in triangle; u == 0 is the edge v0-v1, the new diagonal of an ear, and
		// a point on it within float rounding counts as on it
		return (u >= -1e-6) && (v > 0) && (u + v < 1)
	}

	fun line(line: Line<Vector2f>, thick: Float): List<Triangle<Vector2f>> {
		// Offsets both ends by half the thickness along the line's normal, giving a quad of width
		// thick.
		val left = line.normal() * thick / 2f
		return quad(Quad(line.v0 - left, line.v1 - left, line.v1 + left, line.v0 + left))
	}

	fun segment(segment: LineSegment2f, thick: Float): List<Triangle<Vector2f>> {
		val left = segment.normal() * thick / 2f
		return quad(Quad(segment.start - left, segment.finish - left, segment.finish + left, segment.start + left))
	}

	/**
	 * Splits along the v0–v2 diagonal; both triangles keep the quad's vertex order.
	 */
	fun quad(quad: Quad<Vector2f>): List<Triangle<Vector2f>> {
		return listOf(
			Triangle(quad.v0, quad.v1, quad.v2),
			Triangle(quad.v0, quad.v2, quad.v3),
		)
	}

	/**
	 *  Ring between rangeInside and rangeOutside (a disk when rangeInside is 0)
	 */
	fun circle(center: Vector2f, rangeInside: Float, rangeOutside: Float, steps: Int = 64): List<Triangle<Vector2f>> {
		// getOrPut builds the point list once per step count and shares it with point. Each
		// consecutive pair of points spans one quad between the two radii. With rangeInside 0, the
		// inner corners coincide at center.
		val points = PointCache.pointCache.getOrPut(steps) { PointCache(steps) }.points
		return (0 until points.size - 1).flatMap { index ->
			quad(
				Quad(
					points[index] * rangeInside + center,
					points[index + 1] * rangeInside + center,
					points[index + 1] * rangeOutside + center,
					points[index] * rangeOutside + center,
				)
			)
		}
	}

	/**
	 * Splits the curve at tStart; the part before is stroked at lineThick and the rest becomes a
	 * tapering head. Example UniformArrowMode: maxLengthFactor 0.3, length 20, curve length 100
	 * gives max(0.7, 0.8) = 0.8. Only this branch clamps tStart to 0..1.
	 */
	fun arrow(curve: ParametricCurve2f, lineThick: Float, arrowMode: ArrowMode = UniformArrowMode(), parts: Int = 100): List<Triangle<Vector2f>> {
		val lineRange = lineThick / 2f
		val arrowRange = when (arrowMode) {
			is ProportionalArrowMode -> {
				arrowMode.thickFactor * lineRange
			}

			is UniformArrowMode -> {
				arrowMode.maxThick / 2f
			}

			is FixedSizeArrowMode -> {
				arrowMode.maxThick / 2f
			}

			else -> throw Exception("invalid arrow mode: $arrowMode")
		}
		val tStart = when (arrowMode) {
			is ProportionalArrowMode -> {
				1f - arrowMode.lengthFactor
			}

			is UniformArrowMode -> {
				max(1f - arrowMode.maxLengthFactor, 1f - arrowMode.length / curve.length()).coerceIn(0f, 1f)
			}

			is FixedSizeArrowMode -> {
				1f - arrowMode.length / curve.length()
			}

			else -> throw Exception("invalid arrow mode: $arrowMode")
		}


		val (line, arrow) = curve.divide(tStart)

		// With tStart 0.8 and parts 100, lineParts is 80 and arrowParts is 20. max keeps at least
		// one part on each side.
		val lineParts = max(1, (tStart * parts).toInt())
		val arrowParts = max(1, parts - lineParts)

		return this.curve(line, lineThick, lineParts) + selfArrow(arrow, arrowRange, arrowParts)
	}

	fun selfArrow(curve: ParametricCurve2f, arrowRange: Float, arrowParts: Int): List<Triangle<Vector2f>> {

		val pointPairs = (0..arrowParts).map { index ->
			val t = index.toFloat() / arrowParts
			// Half-width falls linearly from arrowRange at t=0 to zero at t=1, so the last section
			// collapses to the tip.
			val arrowScale = (1 - t)

			val pivot = curve.getPosition(t)
			val left = curve.getNormal(t) * arrowScale * arrowRange

			LineSegment2f(pivot + left, pivot - left)
		}

		return strip(pointPairs)
	}

	fun curve(curve: ParametricCurve2f, thick: Float, parts: Int = 100): List<Triangle<Vector2f>> {
		val range = thick / 2

		// parts+1 evenly spaced cross-sections, each perpendicular to the curve, of length thick
		// and centred on it.
		val sections = (0..parts).map { index ->
			val t = index.toFloat() / parts

			val pivot = curve.getPosition(t)
			val left = curve.getNormal(t) * range

			LineSegment2f(pivot + left, pivot - left)
		}

		return strip(sections)
	}

	fun strip(sections: List<LineSegment2f>): List<Triangle<Vector2f>> {
		// Joins section i to section i+1 as one quad, so n sections give 2(n−1) triangles and
		// fewer than two give none.
		return (0 until sections.size - 1).flatMap { partId ->
			val (A, B) = sections[partId]
			val (D, C) = sections[partId + 1]

			quad(Quad(A, B, C, D))
		}
	}

	/**
	 *  Filled disk as a triangle fan around center
	 */
	fun point(center: Vector2f, diameter: Float, steps: Int = 16): List<Triangle<Vector2f>> {
		val points = PointCache.pointCache.getOrPut(steps) { PointCache(steps) }.points

		val range = diameter / 2f
		// A fan in which every triangle shares center and one pair of consecutive cached unit
		// points scaled by the radius.
		return (0 until points.size - 1).map { index ->
			val last = points[index] * range + center
			val next = points[index + 1] * range + center
			Triangle(center, last, next)
		}
	}

	fun arc(center: Vector2f, rangeInside: Float, rangeOutside: Float, parts: Int, startAngle: RadianFloat, finishAngle: RadianFloat): List<Triangle<Vector2f>> {
		return (0 until parts).flatMap { part ->
			val w1 = part.toFloat() / parts
			val w2 = (part + 1).toFloat() / parts

			// At w=0 the angle is finishAngle and at w=1 it is startAngle, so parts run from
			// finishAngle toward startAngle.
			val angleA = startAngle * w1 + finishAngle * (1f - w1)
			val angleB = startAngle * w2 + finishAngle * (1f - w2)

			val p0 = center + angleA.toDirection() * rangeInside
			val p1 = center + angleA.toDirection() * rangeOutside
			val p2 = center + angleB.toDirection() * rangeOutside
			val p3 = center + angleB.toDirection() * rangeInside

			quad(Quad(p0, p1, p2, p3))
		}
	}

	fun roundRect(area: Box2f, cornerRange: Float): List<Triangle<Vector2f>> {
		return roundRect(area, cornerRange, cornerRange, cornerRange, cornerRange)
	}

	private fun getPartsByRange(range: Float): Int {
		// One part per two units of radius, clamped to 3..64. For example, range 10 gives 5, range
		// 2 gives 3 and range 200 gives 64.
		return (range * 0.5f).roundToInt().coerceIn(3, 64)
	}

	fun roundRect(area: Box2f, leftTopRange: Float, rightTopRange: Float, rightBottomRange: Float, leftBottomRange: Float): List<Triangle<Vector2f>> {
		// Only when every radius is non-positive is the plain box returned. A single zero radius
		// still gets a zero-size arc of 3 parts.
		if (leftTopRange <= 0f && rightTopRange <= 0f && rightBottomRange <= 0f && leftBottomRange <= 0f) {
			return quad(area.toQuad())
		}


		val corners = area.toQuad()

		val leftTopParts = getPartsByRange(leftTopRange)
		val leftBottomParts = getPartsByRange(leftBottomRange)
		val rightTopParts = getPartsByRange(rightTopRange)
		val rightBottomParts = getPartsByRange(rightBottomRange)

		val c0 = corners.v0
		val c1 = corners.v1
		val c2 = corners.v2
		val c3 = corners.v3

		// These offsets move each corner inward when v0..v3 are min-x/min-y, max-x/min-y,
		// max-x/max-y and min-x/max-y.
		val q0 = corners.v0 + Vector2f(+leftTopRange, +leftTopRange)
		val q1 = corners.v1 + Vector2f(-rightTopRange, +rightTopRange)
		val q2 = corners.v2 + Vector2f(-rightBottomRange, -rightBottomRange)
		val q3 = corners.v3 + Vector2f(+leftBottomRange, -leftBottomRange)

		val s1 = Vector2f(q0.x, c0.y)
		val s2 = Vector2f(q1.x, c1.y)

		val s3 = Vector2f(c1.x, q1.y)
		val s4 = Vector2f(c2.x, q2.y)

		val s5 = Vector2f(q2.x, c2.y)
		val s6 = Vector2f(q3.x, c3.y)

		val s7 = Vector2f(c3.x, q3.y)
		val s8 = Vector2f(c0.x, q0.y)

		// An inset centre quad, four edge strips between the box sides and that quad, and four
		// quarter arcs at the inset corners. For example, the q0 arc spans π to 3π/2, directions
		// (−1,0) to (0,−1), toward its own corner.
		return quad(Quad(q0, q1, q2, q3)) +
				quad(Quad(s1, s2, q1, q0)) +
				quad(Quad(s3, s4, q2, q1)) +
				quad(Quad(s5, s6, q3, q2)) +
				quad(Quad(s7, s8, q0, q3)) +
				arc(q0, 0f, leftTopRange, leftTopParts, RadianFloat(FPI), RadianFloat(FPI + FHPI)) +
				arc(q1, 0f, rightTopRange, rightTopParts, RadianFloat(-FHPI), RadianFloat(0f)) +
				arc(q2, 0f, rightBottomRange, rightBottomParts, RadianFloat(0f), RadianFloat(FHPI)) +
				arc(q3, 0f, leftBottomRange, leftBottomParts, RadianFloat(FHPI), RadianFloat(FPI))
	}
}
