/*
 * Mesh region: a polygon of 2D float vectors plus an optional tag.
 */
package ru.fenrador.math.mesh.float32

import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.vector.float32.Vector2f

data class MeshRegion(val shape: Polygon<Vector2f>, val tag: MeshRegionTag? = null)
