/*
 * Holds a sphere as a center and a radius named range.
 */
package ru.fenrador.math.geometry.float64

import ru.fenrador.math.vector.float64.Vector3d

class Sphere3d(
    val center: Vector3d, val range: Double
)
