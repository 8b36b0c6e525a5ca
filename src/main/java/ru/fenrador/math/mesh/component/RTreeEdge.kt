/*
 * Indexes mesh edges by their line segments in an immutable R-tree and replaces the tree reference
 * on every change. Box, circle and segment queries are converted to library geometry, and the
 * matching entries are unwrapped to their edges. Polygon queries first narrow the candidates by
 * the polygon's bounding box, then test each edge exactly against the polygon.
 */
package ru.fenrador.math.mesh.component

import com.github.davidmoten.rtree2.Entries
import com.github.davidmoten.rtree2.RTree
import com.github.davidmoten.rtree2.geometry.Line

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.getAABBox
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.mesh.SpatialMap
import ru.fenrador.math.mesh.float32.MeshEdge
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

class RTreeEdge(initial: List<MeshEdge> = emptyList()) : SpatialMap<MeshEdge> {
    private var container = RTree.create<MeshEdge, Line>(initial.map { Entries.entry(it, it.shape.toRLine()) })

    override fun clear() {
        container = RTree.create<MeshEdge, Line>()
    }

    override fun all(): List<MeshEdge> {
        return container.entries().map { it.value() }
    }

    override fun add(element: MeshEdge) {
        // The tree is immutable and add returns a new tree, so without the assignment the edge
        // would be lost.
        container = container.add(element, element.shape.toRLine())
    }

    override fun remove(element: MeshEdge) {
        // Deletion matches both the edge and its line, so the edge's shape must still equal the
        // one it was indexed with.
        container = container.delete(element, element.shape.toRLine())
    }

    override fun has(element: MeshEdge): Boolean {
        // Finds the edges that touch this edge's own segment, then checks membership by equality.
        return search(element.shape).contains(element)
    }

    override fun search(area: LineSegment2f): Collection<MeshEdge> {
        return container.search(area.toRLine()).map { it.value() }
    }

    override fun search(area: Polygon<Vector2f>): Collection<MeshEdge> {
        // The bounding-box search is only a coarse filter; the exact polygon-segment test drops
        // edges that lie inside the box but outside the polygon.
        return search(area.getAABBox()).filter {
            Intersection2Float.hasPolygonWithSegment(area, it.shape)
        }
    }

    override fun search(area: Box2f): Collection<MeshEdge> {
        return container.search(area.toRRectangle()).map { it.value() }
    }

    override fun search(area: Circle2f): Collection<MeshEdge> {
        return container.search(area.toRCircle()).map { it.value() }
    }


}
