/*
 * Builds axis-aligned bounding boxes for 2D shapes: a polygon's box reduces all vertices pairwise
 * with lower and upper, and a segment's box orders its two endpoints through Box2f.byCorners.
 */
package ru.fenrador.math.axis_aligned.float32

import ru.fenrador.math.geometry.Polygon
import ru.fenrador.math.straight_line.float32.LineSegment2f
import ru.fenrador.math.vector.float32.Vector2f

fun Polygon<Vector2f>.getAABBox(): Box2f {
        val vertexList = vertices

        val min = vertexList.reduce { a, b ->
            a.lower(b)
        }
        val max = vertexList.reduce { a, b ->
            a.upper(b)
        }

        return Box2f(min, max)
    }


fun LineSegment2f.getAABBox(): Box2f {
        return Box2f.byCorners(start, finish)
    }
