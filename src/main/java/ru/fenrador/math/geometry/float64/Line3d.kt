/*
 * Checks that a 3D segment is finite by testing both endpoints.
 */
package ru.fenrador.math.geometry.float64

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.float64.Vector3d

fun Line<Vector3d>.isFinite(): Boolean {
    return v0.isFinite() && v1.isFinite()
}
