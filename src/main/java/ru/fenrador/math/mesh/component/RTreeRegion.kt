/*
 * Stores mesh regions in an immutable R-tree, each keyed by its polygon's axis-aligned bounding
 * box. Every query runs in two stages: the tree returns regions whose bounding rectangles meet the
 * query's bounds, then an exact Intersection2Float test keeps only regions whose polygon truly
 * intersects. Since the tree is immutable, add, remove and clear all replace the container field.
 */
package ru.fenrador.math.mesh.component

import com.github.davidmoten.rtree2.Entries
import com.github.davidmoten.rtree2.RTree
import com.github.davidmoten.rtree2.geometry.Rectangle
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.getAABBox
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.mesh.SpatialMap
import ru.fenrador.math.mesh.float32.MeshRegion
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.toQuad
import ru.fenrador.misc.contains

class RTreeRegion(initial: List<MeshRegion> = listOf()) : SpatialMap<MeshRegion> {
    /**
     * Built in one call from all the initial regions, each paired with its bounding rectangle.
     */
    private var container: RTree<MeshRegion, Rectangle> =
        RTree.create(initial.map { Entries.entry(it, getRectangle(it)) })

    override fun clear() {
        container = RTree.create()
    }

    override fun all(): List<MeshRegion> {
        return container.entries().map { it.value() }
    }

    override fun has(value: MeshRegion): Boolean {
        // Queries with the region's own box, so only regions whose bounds overlap it are compared;
        // equality checks both shape and tag.
        val candidateList = search(value.shape.getAABBox())
        return candidateList.contains { it == value }
    }

    private fun getRectangle(value: MeshRegion) = value.shape.getAABBox().toRRectangle()

    override fun add(element: MeshRegion) {
        container = container.add(element, getRectangle(element))
    }

    override fun remove(element: MeshRegion) {
        // The tree finds the entry by both value and rectangle, so the shape must still give the
        // bounding box it had when added.
        container = container.delete(element, getRectangle(element))
    }


    override fun search(area: LineSegment2f): Collection<MeshRegion> {
        // This goes through the box search, so each candidate has already passed a
        // polygon-versus-box test before the exact segment test.
        val candidateList = search(area.getAABBox())
        return candidateList.filter {
            Intersection2Float.hasPolygonWithSegment(it.shape, area)
        }
    }

    override fun search(area: Box2f): Collection<MeshRegion> {
        // The box is converted to a quad polygon once and reused for every candidate's exact test.
        val areaQuad = area.toQuad()
        return container.search(area.toRRectangle()).filter { Intersection2Float.hasPolygonWithPolygon(it.value().shape, areaQuad) }
            .map { it.value() }
    }

    override fun search(area: Circle2f): Collection<MeshRegion> {
        return container.search(area.toRCircle()).filter {
            Intersection2Float.hasPolygonWithCircle(it.value().shape, area)
        }.map { it.value() }
    }

    override fun search(area: Polygon<Vector2f>): Collection<MeshRegion> {
        return container.search(area.getAABBox().toRRectangle()).filter {
            Intersection2Float.hasPolygonWithPolygon(it.value().shape, area)
        }.map { it.value() }
    }
}
