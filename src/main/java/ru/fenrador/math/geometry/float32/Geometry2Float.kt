package ru.fenrador.math.geometry.float32

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import ru.fenrador.math.geometry.GeometryApi
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.PointAroundRay
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.geometry.length
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

object Geometry2Float : GeometryApi<Vector2f, Float> {

	fun distPointToSegment(point: Vector2f, segment: LineSegment2f): Float {
		// The segment is only converted to a Line; the Line overload does the distance work.
		return distPointToSegment(point, segment.toLine())
	}

	fun projectionByLine(source: Vector2f, segment: Line<Vector2f>): Vector2f {
		val direction = segment.delta()
		val offset = projectionByDirection(source - segment.v0, direction)
		return segment.v0 + offset
	}

	fun projectionBySegment(source: Vector2f, segment: Line<Vector2f>): Vector2f? {
		val direction = segment.delta()
		val length = projectionByDirectionLength(source - segment.v0, direction)
		// Returns null when the foot of the perpendicular falls before v0 or past v1, so only
		// points inside the segment are projected.
		if (length<0f || length> direction.length()) return null
		return segment.v0 + direction.normalize() * length
	}

	fun projectionBySegmentAsSegment(source: Vector2f, segment: Line<Vector2f>): Line<Vector2f>? {
		val projection = projectionBySegment(source, segment) ?: return null
		return Line(source, projection)
	}

	fun projectionByLineAsSegment(source: Vector2f, segment: Line<Vector2f>): Line<Vector2f> {
		val projection = projectionByLine(source, segment)
		return Line(source, projection)
	}

	fun projectionBySegmentAsSegment(source: Vector2f, segmentStart: Vector2f, segmentFinish: Vector2f) =
		projectionBySegmentAsSegment(source, Line(segmentStart, segmentFinish))

	fun projectionByLineAsSegment(source: Vector2f, segmentStart: Vector2f, segmentFinish: Vector2f) =
		projectionByLineAsSegment(source, Line(segmentStart, segmentFinish))

	override fun getPointAroundRay(start: Vector2f, finish: Vector2f, point: Vector2f, error: Float): PointAroundRay {
		// Positive D means the point lies to the left of start->finish; error is a dead band so
		// near-collinear points count as INSIDE.
		val D = calculateDeterminant(start, finish, point)
		return if (D > error) PointAroundRay.LEFT
		else if (D < -error) PointAroundRay.RIGHT
		else PointAroundRay.INSIDE
	}

	override fun calculateDeterminant(start: Vector2f, finish: Vector2f,point: Vector2f): Float {
		// Z component of the cross product (finish - start) x (point - start), twice the signed
		// triangle area; e.g. (0,0),(1,0),(0,1) gives 1.
		return (finish.x - start.x) * (point.y - start.y) - (finish.y - start.y) * (point.x - start.x)
	}

	override fun distPointToQuad(P: Vector2f, quad: Quad<Vector2f>): Float {
		// A point inside the quad is at distance zero; the edge distances would wrongly give the
		// distance to the border.
		if (Intersection2Float.hasPointWithQuad(P, quad)) {
			return 0f
		}

		return quad.edgeList.minOf { distPointToSegment(P, it) }
	}

	override fun distPointToLine(P: Vector2f, T: Line<Vector2f>): Float {
		val x0 = P.x
		val y0 = P.y
		val x1 = T.v0.x
		val y1 = T.v0.y
		val x2 = T.v1.x
		val y2 = T.v1.y
		val f = ((x2 - x1) * (y1 - y0) - (x1 - x0) * (y2 - y1))
		val d = sqrt((x2 - x1).pow(2) + (y2 - y1).pow(2))
		// A degenerate line (v0 == v1) would divide by zero, so fall back to the point distance.
		if (d == 0f) return P.distTo(T.v0)
		return abs(f) / d
	}

	override fun distPointToSegment(P: Vector2f, A: Vector2f, B: Vector2f): Float {
		//	Vector AB
		val AB = B - A
		//	Vector BP
		val BP = P - B
		//	Vector AP
		val AP = P - A

		//	Получаем скалярное произведение (AB, BP) и (AB, AP)
		val AB_BP = AB.dot(BP)
		val AB_AP = AB.dot(AP)

		//	Если оба произведения положительны, считаем расстояние от точки P до отрезка B
		//	как длину вектора PB:
		return if (AB_BP > 0) {
			val x = P.x - B.x
			val y = P.y - B.y
			sqrt(x * x + y * y)
		}

		//	Если оба произведения отрицательны, считаем расстояние от точки P до отрезка A
		//	как длину вектора PA:
		else if (AB_AP < 0) {
			val x = P.x - A.x
			val y = P.y - A.y
			sqrt(x * x + y * y)
		}

		//	Если знаки произведений различны, считаем расстояние от точки P
		//	до отрезка AB как |AP|*sin(PAB):
		else {
			val x1 = AB.x
			val y1 = AB.y
			val x2 = AP.x
			val y2 = AP.y
			val mod = sqrt(x1 * x1 + y1 * y1)
			// |AB x AP| / |AB| is the perpendicular height; A == B reaches here with both dot
			// products zero, so a zero-length segment gives the distance to its single point.
			if (mod == 0f) P.distTo(A) else abs(x1 * y2 - y1 * x2) / mod
		}
	}

	override fun projectionByDirection(source: Vector2f, direction: Vector2f): Vector2f {
		val normalized = direction.normalize()
		val length = source.dot(normalized)
		return normalized * length
	}

	override fun projectionByDirectionLength(source: Vector2f, direction: Vector2f): Float {
		val normalized = direction.normalize()
		return source.dot(normalized)
	}


	/**
	 * pnt - start,	d(offset) - direction
	 * offset = (pt - pnt).dot(direction)
	 * distance = (pnt + offset * direction - pt).length
	 * distance = ||pnt + offset[pt,direction] * direction - pt||^2 -> min
	 * distance = ||direction * (offset[pt,direction] - ((pt - pnt) * direction))|| -> min
	 */
	fun closestSegmentPoint(line: Line<Vector2f>, target: Vector2f): Vector2f {
		val lineLength = line.length()
		val lineDirection = line.delta()
		// Signed distance of the target along the line from v0, in the same units as lineLength.
		val localOffset = projectionByDirectionLength(target - line.v0, lineDirection)
		return when {
			localOffset < 0f -> line.v0
			// Divides by lineLength to normalise the delta; a zero-length line gives NaN here
			// unless the offset was negative.
			localOffset <= lineLength -> line.v0 + lineDirection * localOffset / lineLength
			else -> line.v1
		}
	}

	fun closestConnectionBetweenSegments(aSegment: Line<Vector2f>, bSegment: Line<Vector2f>): Line<Vector2f> {
		//	if segments has intersection - short way is intersection point
		val pivot = Intersection2Float.getSegmentWithSegment(aSegment, bSegment)
		// Intersecting segments give a zero-length connection at the crossing point.
		if (pivot != null) return Line(pivot, pivot)

		val (l1, d1) = nearToSegmentAndDist(aSegment, bSegment.v0)
		val (l2, d2) = nearToSegmentAndDist(aSegment, bSegment.v1)
		val (l3, d3) = nearToSegmentAndDist(bSegment, aSegment.v0)
		val (l4, d4) = nearToSegmentAndDist(bSegment, aSegment.v1)
		// With no intersection, the shortest link always ends at an endpoint of one of the
		// segments, so four endpoint checks suffice.
		val d = minOf(d1, d2, d3, d4)
		// Ties resolve to the first matching candidate in d1..d4 order.
		return when (d) {
			d1 -> l1
			d2 -> l2
			d3 -> l3
			else -> l4
		}
	}


	private fun nearToSegmentAndDist(line: Line<Vector2f>, point: Vector2f): Pair<Line<Vector2f>, Float> {
		val result = closestSegmentPoint(line, point)
		return Pair(Line(point, result), result.distTo(point))
	}


}
