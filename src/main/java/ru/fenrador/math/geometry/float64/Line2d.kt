/*
 * Extensions for 2D segments that test finiteness, lift to 3D with a z per endpoint, and derive a
 * normal.
 */
package ru.fenrador.math.geometry.float64

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.tangent
import ru.fenrador.math.vector.rotateCCW
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d

fun Line<Vector2d>.isFinite(): Boolean {
    return v0.isFinite() && v1.isFinite()
}


fun Line<Vector2d>.addDimension(z0:Double, z1:Double): Line<Vector3d> {
    return Line(v0.addDimension(z0), v1.addDimension(z1))
}

/**
 * The normal is the tangent rotated counterclockwise, so its length follows whatever tangent()
 * returns.
 */
fun Line<Vector2d>.normal(): Vector2d = tangent().rotateCCW()
