/*
 * Holds a serializable four-vertex polygon in fixed fields v0..v3. It overrides the Polygon
 * lookups with direct when-branches. convert rebuilds the quad through a per-vertex function, and
 * the extensions below use it to change vector type or dimension. scale and grow reshape a quad in
 * 3D double and 2D float space.
 */
package ru.fenrador.math.geometry

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

@Serializable
data class Quad<Point : Any>(
    val v0: Point,
    val v1: Point,
    val v2: Point,
    val v3: Point
) : Polygon<Point> {

    companion object {
        fun <Point : Any> from(list: List<Point>): Quad<Point>? {
            // Any list without exactly four points gives null rather than an error.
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
        // Splits along the v0–v2 diagonal into the same two triangles as the inherited fan, but
        // the second starts at v2.
        return when (index) {
            0 -> Triangle<Point>(v0, v1, v2)
            1 -> Triangle<Point>(v2, v3, v0)
            else -> throw Error("Invalid index")
        }
    }

    override fun getVertex(index: Int): Point {
        return when (index) {
            0 -> v0
            1 -> v1
            2 -> v2
            3 -> v3
            else -> throw Error("Invalid index")
        }
    }

    /**
     * Overriding this and getVertex lets the inherited vertices property build its list without
     * recursion.
     */
    override val vertexAmount: Int
        get() = 4

    override fun getEdge(index: Int): Line<Point> {
        return when (index) {
            0 -> Line(v0, v1)
            1 -> Line(v1, v2)
            2 -> Line(v2, v3)
            3 -> Line(v3, v0)
            else -> throw Error("Expected index in range 0 - 3. Actual: $index")
        }
    }

    override val edgeAmount get() = 4

    override val edgeList: List<Line<Point>>
        get() = (0 until edgeAmount).map { getEdge(it) }
}


/**
 * Each conversion below maps every vertex through the matching vector conversion and keeps the
 * v0..v3 order.
 */
fun Quad<Vector2i>.addDimension(value: Int): Quad<Vector3i> {
	return convert { it.addDimension(value) }
}

fun Quad<Vector2i>.toQuad2d(): Quad<Vector2d> {
	return convert { it.toVector2d() }
}

fun Quad<Vector2i>.toQuad2f(): Quad<Vector2f> {
	return convert { it.toVector2f() }
}

fun Quad<Vector3i>.toQuad3d(): Quad<Vector3d> {
	return convert { it.toVector3d() }
}

fun Quad<Vector3d>.toQuad3i(): Quad<Vector3i> {
	return convert { it.toVector3i() }
}

fun Quad<Vector3i>.toQuad3f(): Quad<Vector3f> {
	return convert { it.toVector3f() }
}


fun Quad<Vector3d>.scale(scale: Double): Quad<Vector3d> {
	// Scales about the vertex average: with scale 2, a vertex 1 unit from the center ends 2 units
	// away in the same direction.
	val center = (v0 + v1 + v2 + v3) / 4.0
	return Quad(center + (v0 - center) * scale, center + (v1 - center) * scale, center + (v2 - center) * scale, center + (v3 - center) * scale)
}

fun Quad<Vector2f>.grow(value: Float): Quad<Vector2f> {
	if (value == 0f) return this
	// Each vertex moves back along its outgoing edge direction and forward along its incoming one.
	// For the square (0,0),(1,0),(1,1),(0,1), v0 becomes (-value,-value) and v2 becomes
	// (1+value,1+value), so a positive value enlarges this counterclockwise quad.
	val e0 = (v1-v0).normalize()
	val e1 = (v2-v1).normalize()
	val e2 = (v3-v2).normalize()
	val e3 = (v0-v3).normalize()
	return Quad(
		v0 = v0 - (e0 - e3)*value,
		v1 = v1 - (e1 - e0)*value,
		v2 = v2 - (e2 - e1)*value,
		v3 = v3 - (e3 - e2)*value
	)
}
