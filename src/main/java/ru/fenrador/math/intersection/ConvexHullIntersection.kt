package ru.fenrador.math.intersection

import ru.fenrador.math.geometry.float64.Geometry2Double
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.rotateCCW

/**
 * Overlap of the convex hulls of two point sets, by the separating-axis test. Points come as
 * interleaved x,y pairs; a size counts doubles, so a triangle has size 6. The points may come in
 * any order, and two points or repeated points are allowed.
 */
object ConvexHullIntersection {
    /**
     * Gaps up to 1e-9 along an axis still count as touching.
     */
    private const val EPSILON = 1e-9

    fun hasIntersection(a: DoubleArray, aSize: Int, b: DoubleArray, bSize: Int): Boolean {
        return getPenetration(hull(a, aSize), hull(b, bSize)) != null
    }

    fun hasIntersection(a: DoubleArray, b: DoubleArray): Boolean {
        return hasIntersection(a, a.size, b, b.size)
    }

    /**
     * The shortest vector that moves B out of A, pointing from A toward B, as Penetration does;
     * hulls that only touch give a zero vector, and hulls that are apart give null.
     */
    fun getPenetration(a: DoubleArray, b: DoubleArray): Vector2d? {
        return getPenetration(hull(a, a.size), hull(b, b.size))
    }

    private fun getPenetration(a: List<Vector2d>, b: List<Vector2d>): Vector2d? {
        // A size below 2 holds no whole pair, so the hull is empty and nothing overlaps.
        if (a.isEmpty() || b.isEmpty()) return null
        var best: Vector2d? = null
        var bestDepth = Double.POSITIVE_INFINITY
        // Any axis whose projections are apart separates the hulls; if none does, they overlap.
        for (axis in axes(a) + axes(b)) {
            val (minA, maxA) = project(a, axis)
            val (minB, maxB) = project(b, axis)
            // Touching hulls share a bound, which counts as overlap.
            if (maxA < minB - EPSILON || maxB < minA - EPSILON) return null
            val forward = maxA - minB
            val backward = maxB - minA
            // forward is how far B must move along the axis, backward against it. Example: A on
            // [0, 2] and B on [1, 5] give 1 and 5, so B moves +1.
            val depth = maxOf(minOf(forward, backward), 0.0)
            if (depth < bestDepth) {
                bestDepth = depth
                // Strict < keeps the first axis on equal depth; forward <= backward prefers +axis.
                best = if (forward <= backward) axis * depth else axis * -depth
            }
        }
        return best
    }

    /**
     * The unit normals of the hull's edges. A hull of fewer than 3 points is flat, so its edge
     * directions are axes too, and a lone point adds the x and y axes.
     */
    private fun axes(hull: List<Vector2d>): List<Vector2d> {
        // A lone point has no edges, so the x and y axes still test it.
        if (hull.size == 1) return listOf(Vector2d(1.0, 0.0), Vector2d(0.0, 1.0))
        return hull.indices.flatMap { index ->
            val edge = (hull[(index + 1) % hull.size] - hull[index]).normalize()
            // A segment also needs its own direction to separate along its length.
            if (hull.size < 3) listOf(edge.rotateCCW(), edge) else listOf(edge.rotateCCW())
        }
    }

    private fun project(hull: List<Vector2d>, axis: Vector2d): Pair<Double, Double> {
        val values = hull.map { it.dot(axis) }
        return values.min() to values.max()
    }

    /**
     * Andrew's monotone chain: the hull's corners counterclockwise, without repeats or points on
     * its edges.
     */
    private fun hull(data: DoubleArray, size: Int): List<Vector2d> {
        // A trailing odd double is ignored, since size / 2 counts whole pairs.
        val points = (0 until size / 2).map { Vector2d(data[it * 2], data[it * 2 + 1]) }
            .distinct()
            .sortedWith(compareBy({ it.x }, { it.y }))
        if (points.size < 3) return points
        val lower = chain(points)
        // Walking the points in reverse builds the upper chain from right to left.
        val upper = chain(points.asReversed())
        // Each chain ends where the other starts, so the last point is dropped to avoid repeats.
        val result = lower.dropLast(1) + upper.dropLast(1)
        // All points on one line leave just the two ends.
        return if (result.size < 3) listOf(points.first(), points.last()) else result
    }

    private fun chain(points: List<Vector2d>): List<Vector2d> {
        val result = ArrayList<Vector2d>()
        for (point in points) {
            // A determinant <= 0 pops right turns and collinear points, so only counterclockwise
            // corners remain.
            while (result.size >= 2 && Geometry2Double.calculateDeterminant(result[result.size - 2], result[result.size - 1], point) <= 0.0) {
                result.removeAt(result.size - 1)
            }
            result.add(point)
        }
        return result
    }
}
