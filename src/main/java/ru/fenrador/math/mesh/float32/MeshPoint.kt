/*
 * Mesh point: a 2D float vector plus an optional point tag.
 */
package ru.fenrador.math.mesh.float32

import ru.fenrador.math.vector.float32.Vector2f

data class MeshPoint(val shape: Vector2f, val tag: PointTag? = null)
