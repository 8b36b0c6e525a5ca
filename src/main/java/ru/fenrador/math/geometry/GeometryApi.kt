/*
 * Lets Float and Double geometry share one set of point, segment, line and quad measures. Only the
 * overload that takes a Line segment has a body: it passes the line's v0 and v1 to the two-point
 * form.
 */
package ru.fenrador.math.geometry

/**
 * Planar measures over one point type: Point is the vector, Item its scalar.
 */
interface GeometryApi<Point : Any, Item> {
    fun getPointAroundRay(start: Point, finish: Point, point: Point, error: Item): PointAroundRay

    fun calculateDeterminant(start: Point, finish: Point, point: Point): Item

    fun distPointToQuad(P: Point, quad: Quad<Point>): Item

    fun distPointToLine(P: Point, T: Line<Point>): Item

    fun distPointToSegment(P: Point, A: Point, B: Point): Item

    fun distPointToSegment(P: Point, segment: Line<Point>): Item {
        return distPointToSegment(P, segment.v0, segment.v1)
    }

    fun projectionByDirection(source: Point, direction: Point): Point

    fun projectionByDirectionLength(source: Point, direction: Point): Item
}
