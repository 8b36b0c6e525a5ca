/*
 * Extends a two-dimensional integer line into three dimensions by giving each endpoint its own z
 * coordinate.
 */
package ru.fenrador.math.geometry.int32

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

fun Line<Vector2i>.addDimension(z0: Int, z1: Int): Line<Vector3i> {
    return Line(v0.addDimension(z0), v1.addDimension(z1))
}
