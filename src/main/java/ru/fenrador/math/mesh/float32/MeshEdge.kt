/*
 * Mesh edge made of a line segment and an optional tag; the secondary constructor builds the
 * segment from its two end vectors.
 */
package ru.fenrador.math.mesh.float32

import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

data class MeshEdge(val shape: LineSegment2f, val tag: MeshEdgeTag? = null) {
	constructor(start: Vector2f, finish: Vector2f, tag: MeshEdgeTag? = null) : this(LineSegment2f(start, finish), tag)
}
