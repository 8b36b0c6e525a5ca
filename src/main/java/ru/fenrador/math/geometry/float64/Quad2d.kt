/*
 * Extensions for 2D quads, each mapping every corner through convert.
 */
package ru.fenrador.math.geometry.float64

import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.vector.float64.Vector2d

fun Quad<Vector2d>.addDimension(value: Double) = convert {
    it.addDimension(value)
}

fun Quad<Vector2d>.toQuad2i() = convert {
    it.toVector2i()
}

/**
 * Rotation goes through polar form, so corners turn about the origin, not the quad's center.
 */
fun Quad<Vector2d>.rotate(angle:Double):Quad<Vector2d> = convert {
    val p = it.toPolar()
    p.copy(angle = p.angle + angle).toDecart()
}

fun Quad<Vector2d>.translate(offset:Vector2d):Quad<Vector2d> = convert {
    it + offset
}
