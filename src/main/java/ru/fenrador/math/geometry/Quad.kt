package ru.fenrador.math.geometry

import kotlinx.serialization.Serializable

@Serializable
data class Quad<Point : Any>(
    val v0: Point,
    val v1: Point,
    val v2: Point,
    val v3: Point
) : Polygon<Point> {

    companion object {
        /**
         * Returns null unless the list holds exactly four points.
         */
        fun <Point : Any> from(list: List<Point>): Quad<Point>? {
            if (list.size != 4) return null
            return Quad<Point>(
                list[0],
                list[1],
                list[2],
                list[3],
            )
        }
    }

    override fun <TargetPoint : Any> convert(converter: (Point) -> TargetPoint): Quad<TargetPoint> {
        return Quad(converter(v0), converter(v1), converter(v2), converter(v3))
    }

    fun getFace(index: Int): Triangle<Point> {
        // Split along diagonal v0–v2; both triangles keep the quad's vertex order.
        return when (index) {
            0 -> Triangle<Point>(v0, v1, v2)
            1 -> Triangle<Point>(v2, v3, v0)
            else -> throw Error("Invalid index")
        }
    }

    /**
     * Direct fields are required here: the default would go through vertices, which calls back
     * into getVertex.
     */
    override fun getVertex(index: Int): Point {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            3 -> v3
            else -> throw Error("Invalid index")
        }
    }

    override val vertexAmount: Int
        get() = 4

    override fun getEdge(index: Int): Line<Point> {
        return when (index) {
            0 -> Line(v0, v1)
            1 -> Line(v1, v2)
            2 -> Line(v2, v3)
            // Closing edge back to v0.
            3 -> Line(v3, v0)
            else -> throw Error("Expected index in range 0 - 3. Actual: $index")
        }
    }

    /**
     * Fixed at 4, matching the default rule for three or more vertices.
     */
    override val edgeAmount get() = 4

    override val edgeList: List<Line<Point>>
        get() = (0 until edgeAmount).map { getEdge(it) }
}
