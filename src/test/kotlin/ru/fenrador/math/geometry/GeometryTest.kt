/*
 * Tests cover 2D and 3D geometry helpers: lines with their tangents and normals, Octagon3d and
 * Octagon3i boxes with their corners, edges and faces, and capsules. Other tests cover point
 * distances to segments, lines and quads, which side of a ray a point lies on, projections and
 * closest points, polygon winding and convexity, and bounding boxes. The square and L-shape
 * fixtures are listed counterclockwise.
 */
package ru.fenrador.math.geometry

import kotlin.math.sqrt
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.getAABBox
import ru.fenrador.math.geometry.float32.Geometry2Float
import ru.fenrador.math.geometry.float32.getWindingOrder
import ru.fenrador.math.geometry.float32.isConvex
import ru.fenrador.math.geometry.float32.normal
import ru.fenrador.math.geometry.float64.Capsule3d
import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector3i

class GeometryTest {
    private fun v(x: Float, y: Float) = Vector2f(x, y)
    private fun assertVector(expected: Vector2f, actual: Vector2f) {
        assertEquals(expected.x, actual.x, 1e-5f, "x of $actual")
        assertEquals(expected.y, actual.y, 1e-5f, "y of $actual")
    }

    private val square = CustomPolygon(listOf(v(0f, 0f), v(1f, 0f), v(1f, 1f), v(0f, 1f)))
    /**
     * The L's inner corner (1,1) is vertex index 3.
     */
    private val lShape = CustomPolygon(listOf(v(0f, 0f), v(2f, 0f), v(2f, 1f), v(1f, 1f), v(1f, 2f), v(0f, 2f)))

    @Test
    fun shapesAndMeasures() {
        val line = Line(v(0f, 0f), v(3f, 4f))
        assertEquals(5f, line.length(), 1e-6f)
        // The tangent is the direction normalised, (3/5, 4/5), and the normal is the tangent
        // turned 90 degrees counterclockwise.
        assertVector(v(0.6f, 0.8f), line.tangent())
        assertVector(v(-0.8f, 0.6f), line.normal())
        // convert maps both endpoints.
        assertEquals(Line(v(2f, 4f), v(6f, 8f)), Line(v(1f, 2f), v(3f, 4f)).convert { it * 2f })

        val octagon = Octagon3d(Vector3d(0.0, 0.0, 0.0), Vector3d(1.0, 2.0, 3.0))
        // Vertex 5, binary 101, adds the size on x and z to the start: (1,0,3).
        assertEquals(Vector3d(1.0, 0.0, 3.0), octagon.v5)
        val edges = octagon.edgeList
        assertEquals(12, edges.size)
        assertTrue(edges.all { it.length() in listOf(1.0, 2.0, 3.0) })

        // (3,4) lies beyond the end (2,0), so the distance is to that end, sqrt(1+16); a
        // zero-length segment measures to its point.
        assertEquals(sqrt(17f), Geometry2Float.distPointToSegment(v(3f, 4f), v(0f, 0f), v(2f, 0f)), 1e-5f)
        assertEquals(5f, Geometry2Float.distPointToSegment(v(3f, 4f), v(0f, 0f), v(0f, 0f)), 1e-5f)
        // (0,1) is 1 from the x-axis.
        assertEquals(1.0, Geometry2Double.distPointToLine(Vector2d(0.0, 1.0), Line(Vector2d(0.0, 0.0), Vector2d(2.0, 0.0))), 1e-9)
        // (0,1) lies left of the ray from the origin along +x.
        assertEquals(PointAroundRay.LEFT, Geometry2Float.getPointAroundRay(v(0f, 0f), v(1f, 0f), v(0f, 1f), 0f))

        assertEquals(RotateDirection.COUNTERCLOCKWISE, square.getWindingOrder())
        // Reversing the vertex order flips the winding.
        assertEquals(RotateDirection.CLOCKWISE, CustomPolygon(square.vertices.reversed()).getWindingOrder())
        assertTrue(square.isConvex())
        assertFalse(lShape.isConvex())
        // The bounding box takes the min and max over all vertices.
        assertEquals(Box2f(v(0f, 0f), v(3f, 2f)), CustomPolygon(listOf(v(0f, 2f), v(3f, 1f), v(1f, 0f))).getAABBox())
    }

    @Test
    fun octagonEdgesFacesAndFactories() {
        val start = Vector3d(1.0, 1.0, 1.0)
        val octagon = Octagon3d(start, Vector3d(1.0, 2.0, 3.0))
        // Every edge joins vertices whose indices differ in one bit: 4 edges along each axis.
        val lengths = octagon.edgeList.map { it.length() }
        // Edges come grouped by axis: z first (length 3), then y, then x.
        assertEquals(listOf(3.0, 3.0, 3.0, 3.0, 2.0, 2.0, 2.0, 2.0, 1.0, 1.0, 1.0, 1.0), lengths)
        val corners = (0..7).map { octagon.getVertex(it) }
        val pairs = octagon.edgeList.map { corners.indexOf(it.v0) to corners.indexOf(it.v1) }
        // Every edge joins two corners one bit apart, and all 12 pairs are distinct.
        assertEquals(12, pairs.filter { (a, b) -> Integer.bitCount(a xor b) == 1 }.map { setOf(it.first, it.second) }.toSet().size)
        // Edges are indexed 0..11, so 12 throws.
        assertFailsWith<Error> { octagon.getEdge(12) }
        // Each face lies in one plane of the box, and each quad walks its face's perimeter.
        octagon.faces.forEach { face ->
            assertEquals(4, face.vertices.toSet().size)
            // Each face holds one coordinate constant.
            assertTrue(listOf({ p: Vector3d -> p.x }, { p: Vector3d -> p.y }, { p: Vector3d -> p.z })
                .any { axis -> face.vertices.map(axis).toSet().size == 1 })
            assertTrue(face.edgeList.all { it.length() in listOf(1.0, 2.0, 3.0) })
        }
        // v1 adds only the z size to the start: (4,6,0+3); v7 adds all three.
        assertEquals(Vector3i(4, 6, 3), Octagon3i(Vector3i(4, 6, 0), Vector3i(1, 2, 3)).v1)
        assertEquals(Vector3i(5, 8, 3), Octagon3i(Vector3i(4, 6, 0), Vector3i(1, 2, 3)).v7)
        // The axis vectors give the full size, so half of each goes either way from the centre: v0
        // = -(1,2,3).
        val centred = octagonByCenter(Vector3d(0.0, 0.0, 0.0), Vector3d(2.0, 0.0, 0.0), Vector3d(0.0, 4.0, 0.0), Vector3d(0.0, 0.0, 6.0))
        assertEquals(Vector3d(-1.0, -2.0, -3.0), centred.v0)
        assertEquals(Vector3d(1.0, -2.0, 3.0), centred.v5)
    }

    @Test
    fun lineExtensionsAndCapsule() {
        val line = Line(v(0f, 0f), v(2f, 0f))
        assertEquals(v(2f, 0f), line.delta())
        // scale(2) doubles the length about the midpoint (1,0), so the line runs from -1 to 3.
        assertEquals(Line(v(-1f, 0f), v(3f, 0f)), line.scale(2f))
        val capsule = Capsule3d(Line(Vector3d(0.0, 0.0, 0.0), Vector3d(4.0, 0.0, 0.0)), 1.0)
        val box = capsule.getBox(0.25)
        assertEquals(Vector3d(0.0, -1.0, -1.0), box.min)
        assertEquals(Vector3d(2.0, 1.0, 1.0), box.max)
    }

    @Test
    fun distancesSidesAndProjections() {
        val g = Geometry2Float
        // Segment branches: beyond B, before A, beside the segment.
        assertEquals(1f, g.distPointToSegment(v(3f, 0f), Line(v(0f, 0f), v(2f, 0f))), 1e-6f)
        assertEquals(1f, g.distPointToSegment(v(-1f, 0f), v(0f, 0f), v(2f, 0f)), 1e-6f)
        // (1,-2) lies beside the segment, so the distance is perpendicular: 2.
        assertEquals(2f, g.distPointToSegment(v(1f, -2f), v(0f, 0f), v(2f, 0f)), 1e-6f)
        assertEquals(5.0, Geometry2Double.distPointToSegment(Vector2d(3.0, 4.0), Vector2d(0.0, 0.0), Vector2d(0.0, 0.0)), 1e-9)
        // distPointToLine treats the line as infinite, so (5,1), past the end, is still 1 away.
        assertEquals(1f, g.distPointToLine(v(5f, 1f), Line(v(0f, 0f), v(2f, 0f))), 1e-6f)
        // A zero-length line falls back to the point distance, 5.
        assertEquals(5f, g.distPointToLine(v(3f, 4f), Line(v(0f, 0f), v(0f, 0f))), 1e-6f)
        val quad = Quad(v(0f, 0f), v(2f, 0f), v(2f, 2f), v(0f, 2f))
        // A point inside the quad gives 0; (5,1) is 3 from the edge at x 2.
        assertEquals(0f, g.distPointToQuad(v(1f, 1f), quad))
        assertEquals(3f, g.distPointToQuad(v(5f, 1f), quad), 1e-6f)
        assertEquals(3.0, Geometry2Double.distPointToQuad(Vector2d(1.0, -3.0), quad.convert { it.toVector2d() }), 1e-9)

        assertEquals(PointAroundRay.RIGHT, g.getPointAroundRay(v(0f, 0f), v(1f, 0f), v(0f, -1f), 0f))
        // With a tolerance of 0.6, a point 0.5 off the ray counts as INSIDE.
        assertEquals(PointAroundRay.INSIDE, g.getPointAroundRay(v(0f, 0f), v(1f, 0f), v(0f, 0.5f), 0.6f))
        assertEquals(PointAroundRay.LEFT, Geometry2Double.getPointAroundRay(Vector2d(0.0, 0.0), Vector2d(1.0, 0.0), Vector2d(0.0, 1.0), 0.0))
        assertEquals(PointAroundRay.RIGHT, Geometry2Double.getPointAroundRay(Vector2d(0.0, 0.0), Vector2d(1.0, 0.0), Vector2d(0.0, -1.0), 0.0))

        val segment = Line(v(0f, 0f), v(4f, 0f))
        // The projection of (3,4) on direction (2,0) is (3,0); the projected length on (0,2) is 4,
        // so the direction's length does not scale the result.
        assertVector(v(3f, 0f), g.projectionByDirection(v(3f, 4f), v(2f, 0f)))
        assertEquals(4.0, Geometry2Double.projectionByDirectionLength(Vector2d(3.0, 4.0), Vector2d(0.0, 2.0)), 1e-9)
        // projectionByLine may land beyond the segment, while projectionBySegment returns null
        // when the foot falls outside it on either side.
        assertVector(v(6f, 0f), g.projectionByLine(v(6f, 2f), segment))
        assertNull(g.projectionBySegment(v(6f, 2f), segment))
        assertNull(g.projectionBySegment(v(-1f, 2f), segment))
        // Returns the segment from the point to its foot.
        assertEquals(Line(v(1f, 2f), v(1f, 0f)), g.projectionBySegmentAsSegment(v(1f, 2f), v(0f, 0f), v(4f, 0f)))
        // closestSegmentPoint clamps to the nearer endpoint.
        assertVector(v(4f, 0f), g.closestSegmentPoint(segment, v(9f, 1f)))
        assertVector(v(0f, 0f), g.closestSegmentPoint(segment, v(-2f, 1f)))
        // Here the shortest connection runs from the second segment's start (5,1) to the first
        // segment's end (4,0); crossing segments give a zero-length connection at the crossing.
        assertEquals(Line(v(5f, 1f), v(4f, 0f)), g.closestConnectionBetweenSegments(segment, Line(v(5f, 1f), v(9f, 5f))))
        val crossing = g.closestConnectionBetweenSegments(segment, Line(v(1f, -1f), v(1f, 1f)))
        assertVector(v(1f, 0f), crossing.v0)
        assertVector(v(1f, 0f), crossing.v1)
    }

    @Test
    fun windingConvexityAndPolygonEdges() {
        // Per-vertex turn: only the inner corner (1,1) of the L turns clockwise.
        val turns = lShape.vertices.indices.map { lShape.vertices.getWindingOrder(it) }
        // Index 3 is the inner corner (1,1).
        assertEquals(listOf(3), turns.indices.filter { turns[it] == RotateDirection.CLOCKWISE })
        // For three collinear points, the middle vertex reports CLOCKWISE.
        assertEquals(RotateDirection.CLOCKWISE, listOf(v(0f, 0f), v(1f, 0f), v(2f, 0f)).getWindingOrder(1))
        assertEquals(RotateDirection.COUNTERCLOCKWISE, lShape.getWindingOrder())

        assertTrue(CustomPolygon(square.vertices.reversed()).isConvex())
        // A collinear vertex does not break convexity, but two vertices, or three that are all
        // collinear, are not convex.
        assertTrue(CustomPolygon(listOf(v(0f, 0f), v(1f, 0f), v(2f, 0f), v(2f, 2f))).isConvex())
        assertFalse(CustomPolygon(listOf(v(0f, 0f), v(1f, 0f))).isConvex())
        assertFalse(CustomPolygon(listOf(v(0f, 0f), v(1f, 0f), v(2f, 0f))).isConvex())
        // A pentagram turns the same way at every corner but goes round twice.
        val star = listOf(0, 2, 4, 1, 3).map { i ->
            val a = Math.PI / 2 + i * 2 * Math.PI / 5
            v(Math.cos(a).toFloat(), Math.sin(a).toFloat())
        }
        assertFalse(CustomPolygon(star).isConvex())

        // The last edge closes the polygon from the last vertex back to the first.
        assertEquals(Line(v(0f, 1f), v(0f, 0f)), square.edgeList.last())
        // Two vertices give one edge, not two.
        assertEquals(1, CustomPolygon(listOf(v(0f, 0f), v(1f, 0f))).edgeAmount)
        assertEquals(CustomPolygon(listOf(v(0f, 0f), v(2f, 0f))), CustomPolygon(listOf(v(0f, 0f), v(1f, 0f))).convert { it * 2f })
        // A triangle flat along x has a zero-height box from 0 to 4.
        assertEquals(Box2f(v(0f, 0f), v(4f, 0f)), Triangle(v(4f, 0f), v(0f, 0f), v(2f, 0f)).getAABBox())
    }
}
