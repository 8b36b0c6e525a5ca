/*
 * Holds a segment as two endpoints of any point type and presents it as a two-vertex polygon whose
 * only edge is the segment itself; convert maps both endpoints to another point type.
 */
package ru.fenrador.math.geometry

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.api.AbstractVectorN

@Serializable
data class Line<Point : Any>(val v0: Point, val v1: Point) : Polygon<Point> {
    override fun <TargetPoint : Any> convert(converter:(Point) -> TargetPoint): Line<TargetPoint> {
        return Line(converter(v0), converter(v1))
    }

    override fun getVertex(index: Int): Point {
        return when (index) {
            0 -> v0
            1 -> v1
            else -> throw Error("Invalid vertex index")
        }
    }

    override val vertexAmount: Int
        get() = 2

    override fun getEdge(index: Int): Line<Point> {
        // Edge 0 is this same instance, not a new Line.
        if (index != 0) throw Error("Only zero valid index for line")
        return this
    }

    override val edgeAmount: Int
        get() = 1
    override val edgeList: List<Line<Point>>
        get() {
            return listOf(this)
        }

    companion object {
        /**
         * The second endpoint is pivot + delta, so the segment starts at pivot and runs in delta's
         * direction.
         */
        fun <Point : AbstractVectorN<Point, *>> byDelta(pivot: Point, delta: Point): Line<Point> {
            return Line(pivot, pivot + delta)
        }
    }
}
