package ru.fenrador.math.geometry

import kotlinx.serialization.Serializable

/**
 * A polygon over any list of vertices, in the order given; the last vertex joins the first.
 */
@Serializable
data class CustomPolygon<Point : Any>(override val vertices: List<Point>) : Polygon<Point> {
    override fun <TargetPoint : Any> convert(converter: (Point) -> TargetPoint): CustomPolygon<TargetPoint> {
        // Vertex order is kept, so the i-th vertex maps to the i-th result.
        return CustomPolygon(vertices.map(converter))
    }
}
