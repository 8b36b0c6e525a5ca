/*
 * Checks RTreeMeshBuilder, which holds points, edges and regions in searchable collections. It
 * covers radius-limited nearest lookups, searches by box, polygon, circle and segment, removal,
 * and build(), which returns a Mesh of whatever remains. Exact-shape searches must reject items
 * whose bounding boxes overlap the query but whose shapes do not meet it. UnorderedSegment
 * equality must ignore the order of the endpoints.
 */
package ru.fenrador.math.mesh

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.geometry.CustomPolygon
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.mesh.float32.Mesh
import ru.fenrador.math.mesh.float32.MeshEdge
import ru.fenrador.math.mesh.float32.MeshPoint
import ru.fenrador.math.mesh.float32.MeshRegion
import ru.fenrador.math.mesh.float32.UnorderedSegment
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

class MeshTest {
    private fun v(x: Float, y: Float) = Vector2f(x, y)
    /**
     * The fixtures: a 2x2 square region at the origin, an edge along y = 0 and an edge along y =
     * 3, both running from x = 0 to x = 4.
     */
    private val square = MeshRegion(Quad(v(0f, 0f), v(2f, 0f), v(2f, 2f), v(0f, 2f)))
    private val first = MeshEdge(v(0f, 0f), v(4f, 0f))
    private val second = MeshEdge(v(0f, 3f), v(4f, 3f))

    @Test
    fun spatialMesh() {
        val builder = RTreeMeshBuilder()
        builder.add(MeshPoint(v(0f, 0f)))
        builder.add(MeshPoint(v(5f, 5f)))
        // (1,1) is about 1.41 from (0,0), so it is found within radius 2 but not within radius
        // 0.5.
        assertEquals(MeshPoint(v(0f, 0f)), builder.nearPointOrNull(v(1f, 1f), 2f))
        assertNull(builder.nearPointOrNull(v(1f, 1f), 0.5f))

        builder.add(first)
        builder.add(second)
        // (1,1) is 1 from the first edge and 2 from the second, so only the first lies within 1.5.
        assertEquals(first, builder.nearEdgeOrNull(v(1f, 1f), 1.5f))
        // Removing through the edges collection leaves only the second edge for build().
        builder.edges.remove(first)
        assertFalse(builder.edges.has(first))

        builder.add(square)
        assertEquals(listOf(square), builder.regions.search(Box2f(v(1f, 1f), v(3f, 3f))).toList())
        assertTrue(builder.regions.search(Box2f(v(5f, 5f), v(6f, 6f))).isEmpty())

        val mesh = builder.build()
        // Points are compared as a set, so their order in the mesh does not matter.
        assertEquals(setOf(MeshPoint(v(0f, 0f)), MeshPoint(v(5f, 5f))), mesh.points.toSet())
        assertEquals(listOf(second), mesh.edges)
        assertEquals(listOf(square), mesh.regions)
    }

    @Test
    fun regionSearchesAndRemoval() {
        val regions = RTreeMeshBuilder(Mesh(regions = listOf(square))).regions
        assertTrue(regions.has(square))
        // The triangle's box overlaps the square's, but the shapes do not meet.
        assertTrue(regions.search(CustomPolygon(listOf(v(1.5f, 3f), v(3f, 1.5f), v(3f, 3f)))).isEmpty())
        assertEquals(1, regions.search(CustomPolygon(listOf(v(1f, 1f), v(5f, 1f), v(5f, 3f)))).size)
        // The circle's centre (3,1) is 1 from the square's side x = 2, which is inside radius 1.5.
        assertEquals(1, regions.search(Circle2f(v(3f, 1f), 1.5f)).size)
        // The nearest square point is (2,2), about 1.41 away, which is beyond 1.3 even though the
        // circle's box reaches into the square.
        assertTrue(regions.search(Circle2f(v(3f, 3f), 1.3f)).isEmpty())
        assertEquals(1, regions.search(LineSegment2f(v(-1f, 1f), v(3f, 1f))).size)
        // The segment lies on x+y = 6, but every square point has x+y ≤ 4. Its box still overlaps
        // the square.
        assertTrue(regions.search(LineSegment2f(v(1f, 5f), v(5f, 1f))).isEmpty())
        regions.remove(square)
        assertFalse(regions.has(square))
        assertTrue(regions.all().isEmpty())
    }

    @Test
    fun pointAndEdgeQueries() {
        // The second constructor argument of Mesh carries the edges, and no regions are given.
        val builder = RTreeMeshBuilder(Mesh(listOf(MeshPoint(v(1f, 1f)), MeshPoint(v(3f, 3f))), listOf(first, second)))
        assertEquals(2, builder.points.search(Box2f(v(0f, 0f), v(4f, 4f))).size)
        // The triangle holds points with x+y ≤ 4, so (1,1) is inside and (3,3) is outside.
        assertEquals(listOf(MeshPoint(v(1f, 1f))), builder.points.search(CustomPolygon(listOf(v(0f, 0f), v(4f, 0f), v(0f, 4f)))).toList())
        // The segment lies on x+y = 2 and passes through (1,1).
        assertEquals(1, builder.points.search(LineSegment2f(v(0f, 2f), v(2f, 0f))).size)
        assertTrue(builder.points.has(MeshPoint(v(3f, 3f))))
        builder.points.removeAll(builder.points.all())
        assertTrue(builder.points.all().isEmpty())

        // The edge search by polygon drops edges that only cross its bounding box.
        assertEquals(2, builder.edges.search(Box2f(v(3f, -1f), v(6f, 4f))).size)
        // The triangle's long side reaches x = 3.6 at y = 0, which the first edge (ending at x =
        // 4) crosses. It reaches x = 5.4 at y = 3, beyond the end of the second edge.
        assertEquals(listOf(first), builder.edges.search(CustomPolygon(listOf(v(3f, -1f), v(6f, -1f), v(6f, 4f)))).toList())
        // The circle's centre is 1 from the second edge and 4 from the first.
        assertEquals(listOf(second), builder.edges.search(Circle2f(v(2f, 4f), 1.5f)).toList())
        // The query is 0.5 below the second edge, and the expected result is that edge's nearer
        // endpoint (4,3), about 1.12 away.
        assertEquals(v(4f, 3f), builder.nearPointInSegmentOrNull(v(3f, 2.5f), 1f))
        // (3,1.5) is 1.5 from both edges, so nothing lies within radius 1.
        assertNull(builder.nearPointInSegmentOrNull(v(3f, 1.5f), 1f))
        assertNull(builder.nearEdgeOrNull(v(2f, 1.5f), 1f))
        builder.edges.clear()
        assertTrue(builder.build().edges.isEmpty())

        assertEquals(UnorderedSegment(v(0f, 0f), v(1f, 2f)), UnorderedSegment(v(1f, 2f), v(0f, 0f)))
        assertEquals(UnorderedSegment(v(0f, 0f), v(1f, 2f)).hashCode(), UnorderedSegment(v(1f, 2f), v(0f, 0f)).hashCode())
        // Swapping the coordinates inside an endpoint gives a different segment.
        assertFalse(UnorderedSegment(v(0f, 0f), v(1f, 2f)) == UnorderedSegment(v(0f, 0f), v(2f, 1f)))
    }
}
