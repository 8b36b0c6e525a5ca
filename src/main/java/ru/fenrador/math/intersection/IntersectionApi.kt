/*
 * Declares intersection tests over points of any AbstractVectorN type. Implementers supply the
 * abstract primitives: point containment in a line, segment, triangle or polygon;
 * triangle-triangle, quad-triangle and quad-quad overlap; and the crossing point of two lines or
 * segments. The default methods add overloads that build Line, Triangle or Quad from raw points or
 * swap the argument order. Segment-triangle and point-quad tests are composed from those
 * primitives, so their results depend only on the implementer's versions.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.vector.api.AbstractVectorN

interface IntersectionApi<Point : AbstractVectorN<Point, *>> {

    fun hasPointWithLine(point: Point, line: Line<Point>): Boolean

    fun hasPointWithSegment(point: Point, segment: Line<Point>): Boolean

    fun hasPointWithTriangle(point: Point, triangle: Triangle<Point>): Boolean

    fun hasPointWithPolygon(point: Point, polygon: Polygon<Point>): Boolean

    fun hasTriangleWithTriangle(a: Triangle<Point>, b: Triangle<Point>): Boolean

    fun hasQuadWithTriangle(a: Quad<Point>, b: Triangle<Point>): Boolean

    /**
     * A nullable result means no crossing point; hasSegmentWithTriangle treats any non-null point
     * as an intersection.
     */
    fun getLineWithLine(line1: Line<Point>, line2: Line<Point>): Point?
    fun getSegmentWithSegment(line1: Line<Point>, line2: Line<Point>): Point?

    fun hasQuadWithQuad(a: Quad<Point>, b: Quad<Point>): Boolean

    fun hasPointWithLine(P: Point, start: Point, finish: Point): Boolean {
        return hasPointWithLine(P, Line(start, finish))
    }

    fun hasLineWithPoint(start: Point, finish: Point, P: Point): Boolean {
        return hasPointWithLine(P, Line(start, finish))
    }

    /**
     * Edges are checked first and the method returns on the first hit. A segment lying wholly
     * inside the triangle crosses no edge, so the two endpoint checks are needed to report it as
     * intersecting.
     */
    fun hasSegmentWithTriangle(S: Line<Point>, T: Triangle<Point>): Boolean {
        if (getSegmentWithSegment(S, T.getEdge(0)) != null) return true
        if (getSegmentWithSegment(S, T.getEdge(1)) != null) return true
        if (getSegmentWithSegment(S, T.getEdge(2)) != null) return true
        if (hasPointWithTriangle(S.v0, T)) return true
        if (hasPointWithTriangle(S.v1, T)) return true
        return false
    }

    fun hasTriangleWithSegment(T: Triangle<Point>, S: Line<Point>): Boolean {
        return hasSegmentWithTriangle(S, T)
    }

    /**
     * The quad is tested as its two triangular faces from getFace(0) and getFace(1); the point is
     * inside if either face contains it, so a point on their shared edge passes.
     */
    fun hasPointWithQuad(point: Point, value: Quad<Point>): Boolean {
        return hasPointWithTriangle(point, value.getFace(0)) || hasPointWithTriangle(point, value.getFace(1))
    }

    fun hasTriangleWithQuad(a: Triangle<Point>, b: Quad<Point>): Boolean {
        return hasQuadWithTriangle(b, a)
    }

    fun hasPointWithTriangle(P: Point, A: Point, B: Point, C: Point): Boolean {
        return hasPointWithTriangle(P, Triangle(A, B, C))
    }

    fun hasPointWithQuad(P: Point, A: Point, B: Point, C: Point, D: Point): Boolean {
        return hasPointWithQuad(P, Quad(A, B, C, D))
    }

    fun getSegmentWithSegment(start1: Point, finish1: Point, start2: Point, finish2: Point): Point? {
        return getSegmentWithSegment(Line(start1, finish1), Line(start2, finish2))
    }

    fun hasQuadWithPoint(value: Quad<Point>, point: Point): Boolean {
        return hasPointWithQuad(point, value)
    }

    fun hasTriangleWithPoint(A: Point, B: Point, C: Point, P: Point): Boolean {
        return hasPointWithTriangle(P, Triangle(A, B, C))
    }

    fun hasQuadWithPoint(A: Point, B: Point, C: Point, D: Point, P: Point): Boolean {
        return hasPointWithQuad(P, Quad(A, B, C, D))
    }

    /**
     * Both this method and hasSegmentWithPoint take Line<Point>. Only the method called decides
     * whether hasPointWithLine or hasPointWithSegment runs.
     */
    fun hasLineWithPoint(T: Line<Point>, P: Point): Boolean {
        return hasPointWithLine(P, T)
    }

    fun hasSegmentWithPoint(T: Line<Point>, P: Point): Boolean {
        return hasPointWithSegment(P, T)
    }

    fun hasTriangleWithPoint(triangle: Triangle<Point>, P: Point): Boolean {
        return hasPointWithTriangle(P, triangle)
    }

    fun hasPolygonWithPoint(polygon: Polygon<Point>, P: Point): Boolean {
        return hasPointWithPolygon(P, polygon)
    }

}
