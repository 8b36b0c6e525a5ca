/*
 * Indexes mesh points by their positions in an immutable R-tree and replaces the tree reference on
 * every change. Box, circle and segment queries go straight to the tree. Polygon queries fetch the
 * points inside the polygon's bounding box and keep only those that pass the exact
 * point-in-polygon test.
 */
package ru.fenrador.math.mesh.component

import com.github.davidmoten.rtree2.Entries
import com.github.davidmoten.rtree2.RTree
import com.github.davidmoten.rtree2.geometry.Point

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.getAABBox
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.mesh.SpatialMap
import ru.fenrador.math.mesh.float32.MeshPoint
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

class RTreePoint(initial: List<MeshPoint> = emptyList()) : SpatialMap<MeshPoint> {
    private var container = RTree.create<MeshPoint, Point>(initial.map { Entries.entry(it, it.shape.toRPoint()) })

    override fun clear() {
        container = RTree.create()
    }

    override fun all(): List<MeshPoint> {
        return container.entries().map { it.value() }
    }

    override fun add(element: MeshPoint) {
        // add returns a new tree rather than changing this one, which is why the result is
        // reassigned.
        container = container.add(element, element.shape.toRPoint())
    }

    override fun remove(element: MeshPoint) {
        // Only an entry whose value and point both match is removed, so the point must still be at
        // its indexed position.
        container = container.delete(element, element.shape.toRPoint())
    }

    override fun has(element: MeshPoint): Boolean {
        // Returns true when any stored point sits at this position, even a different MeshPoint;
        // the element itself is never compared.
        return container.search(element.shape.toRPoint()).firstOrNull() != null
    }

    override fun search(area: Box2f): Collection<MeshPoint> {
        return container.search(area.toRRectangle()).map { it.value() }
    }

    override fun search(area: Circle2f): Collection<MeshPoint> {
        return container.search(area.toRCircle()).map { it.value() }
    }

    override fun search(area: LineSegment2f): Collection<MeshPoint> {
        return container.search(area.toRLine()).map { it.value() }
    }

    override fun search(area: Polygon<Vector2f>): Collection<MeshPoint> {
        val geometry = area.getAABBox().toRRectangle()
        // The predicate receives each candidate point geometry from the box search and ignores its
        // second argument.
        return container.search(geometry) { p, _ ->
            Intersection2Float.hasPointWithPolygon(p.toVector2f(), area)
        }.map { it.value() }
    }


}
