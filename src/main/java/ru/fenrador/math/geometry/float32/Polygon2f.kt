package ru.fenrador.math.geometry.float32

import kotlin.math.abs
import kotlin.math.atan2
import ru.fenrador.math.collection.getLooped
import ru.fenrador.math.geometry.PI2
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.geometry.RotateDirection
import ru.fenrador.math.vector.float32.Vector2f

/**
 * The sense of the whole contour by its signed area, with y up: the square (0,0),(1,0),(1,1),(0,1)
 * is COUNTERCLOCKWISE. A contour of zero area counts as CLOCKWISE.
 */
fun Polygon<Vector2f>.getWindingOrder(): RotateDirection {
    val list = vertices
    // Shoelace sum, twice the signed area, summed in Double. Example: the unit square gives 0 + 1
    // + 1 + 0 = 2.
    val doubleArea = list.indices.sumOf { index ->
        val current = list[index]
        val next = list.getLooped(index + 1)
        (current.x * next.y - next.x * current.y).toDouble()
    }
    // An empty list also sums to zero and lands here.
    return if (doubleArea > 0.0) RotateDirection.COUNTERCLOCKWISE else RotateDirection.CLOCKWISE
}

/**
 * The turn at the vertex [index], from the previous vertex to the next one; a straight pass counts
 * as CLOCKWISE.
 */
fun List<Vector2f>.getWindingOrder(index: Int): RotateDirection {
    val turn = Geometry2Float.calculateDeterminant(getLooped(index - 1), this[index], getLooped(index + 1))
    return if (turn > 0f) RotateDirection.COUNTERCLOCKWISE else RotateDirection.CLOCKWISE
}

/**
 * True when every corner turns the same way and the contour goes round once, so a star whose
 * corners all turn alike is not convex. Straight passes are allowed; fewer than 3 vertices is not
 * a convex polygon.
 */
fun Polygon<Vector2f>.isConvex(): Boolean {
    val list = vertices
    if (list.size < 3) return false
    var sign = 0f
    var totalTurn = 0.0
    for (index in list.indices) {
        val incoming = list[index] - list.getLooped(index - 1)
        val outgoing = list.getLooped(index + 1) - list[index]
        val cross = incoming.x * outgoing.y - incoming.y * outgoing.x
        // Straight corners neither set the sign nor add to the turn.
        if (cross == 0f) continue
        // A corner that turns against the last non-straight one makes the contour not convex.
        if (sign * cross < 0f) return false
        sign = cross
        // atan2 gives the signed exterior angle at this corner, in (−π, π].
        totalTurn += atan2(cross.toDouble(), incoming.dot(outgoing).toDouble())
    }
    // One loop turns by ±2π; a five-pointed star turns 4π. sign != 0 rejects contours whose
    // corners are all straight.
    return sign != 0f && abs(abs(totalTurn) - PI2) < 1e-3
}
