/*
 * Collects mesh points, edges and regions into spatial maps supplied by the implementer and
 * answers nearest-item queries around a 2D position. build turns the collected items into a Mesh.
 */
package ru.fenrador.math.mesh

import ru.fenrador.math.geometry.float32.Geometry2Float
import ru.fenrador.math.mesh.float32.Mesh
import ru.fenrador.math.mesh.float32.MeshEdge
import ru.fenrador.math.mesh.float32.MeshPoint
import ru.fenrador.math.mesh.float32.MeshRegion
import ru.fenrador.math.vector.float32.Vector2f

interface MeshBuilder {
    val points: SpatialMap<MeshPoint>
    val edges: SpatialMap<MeshEdge>
    val regions: SpatialMap<MeshRegion>

    fun add(point: MeshPoint) {
        points.add(point)
    }

    fun add(edge: MeshEdge) {
        edges.add(edge)
    }

    fun add(region: MeshRegion) {
        regions.add(region)
    }

    fun build() = Mesh(points.all(), edges.all(), regions.all())

    fun nearPointOrNull(center: Vector2f, range: Float): MeshPoint? {
        return points.search(center, range).minByOrNull { it.shape.distTo(center) }
    }

    fun nearEdgeOrNull(center: Vector2f, range: Float): MeshEdge? {
        return edges.search(center, range).minByOrNull { Geometry2Float.distPointToSegment(center, it.shape.toLine()) }
    }

    /**
     * Keeps only edges whose segment lies within range of center and picks the closest one. It
     * then returns whichever endpoint of that edge is nearer to center, not the nearest point on
     * the segment. On a tie it returns start, and it returns null when no edge qualifies.
     */
    fun nearPointInSegmentOrNull(center: Vector2f, range: Float): Vector2f? {
        val nearEdge = edges
            .search(center, range)
            .map { Geometry2Float.distPointToSegment(center, it.shape.toLine()) to it }
            .filter { it.first <= range }
            .minByOrNull { it.first }
            ?.second ?: return null

        return listOf(
            nearEdge.shape.start,
            nearEdge.shape.finish
        ).minBy { it.distTo(center) }
    }
}
