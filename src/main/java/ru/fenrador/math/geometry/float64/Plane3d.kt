package ru.fenrador.math.geometry.float64

import ru.fenrador.math.vector.float64.Vector3d

/**
 *      Ax + By + Cz + D = 0
 *      normal:
 *          A, B, C
 *
 *      answer:
 *          destToOrigin = -D
 */
data class Plane3d(
    val normal: Vector3d,
    val destToOrigin: Double
)
