/*
 * Finds where two 2D parametric curves intersect, returning each hit as a pair of entries that
 * hold both curves' parameters and the shared point. intersectionCurveWithCurve picks a solver
 * from the runtime types of the two curves. Line pairs, line-circle and line-arc are solved
 * exactly. Bézier pairs are first rejected by a control-point hull test and then sampled, and all
 * other pairs are sampled into polylines. Mirrored type pairs reuse the same solver with swapped
 * arguments and swap each result back, so first always refers to the first argument, and each
 * solver keeps only hits whose two parameters lie in the Config window.
 */
package ru.fenrador.math.intersection

import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.curve.CurvePositionEntry
import ru.fenrador.math.curve.float32.Arc2f
import ru.fenrador.math.curve.float32.BezierCubic2f
import ru.fenrador.math.curve.float32.BezierQuadratic2f
import ru.fenrador.math.curve.float32.Circle2f
import ru.fenrador.math.curve.float32.LineCurve2f
import ru.fenrador.math.curve.float32.ParametricCurve2f
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.geometry.Triangle
import ru.fenrador.math.geometry.delta
import ru.fenrador.math.geometry.float32.Geometry2Float
import ru.fenrador.math.intersection.float32.Intersection2Float
import ru.fenrador.math.vector.float32.Vector2f
import kotlin.math.pow
import kotlin.math.sqrt

object CurveIntersectionSolver {
    /**
     * Number of polyline pieces each sampled curve is split into, so the sampled solvers test up
     * to 30 × 30 segment pairs per curve pair.
     */
    private const val approximatelySteps = 30


    /**
     * Parameter window applied to both curves' t; the default 0..1 keeps every hit on the full
     * curves.
     */
    data class Config(val tMin: Float = 0f, val tMax: Float = 1f) {
        /**
         * Both bounds are inclusive, so a t exactly at tMin or tMax is kept, and the result is
         * false as soon as either parameter falls outside.
         */
        fun isInside(tA: Float, tB: Float): Boolean {
            if (tA !in tMin..tMax) {
                return false
            }
            if (tB !in tMin..tMax) {
                return false
            }
            return true
        }
    }

    /**
     * Swaps first and second in every intersection, used when a solver was called with its
     * arguments in reverse order.
     */
    private fun List<CurveIntersection>.reverseInfo() = map { it.reversed() }

    /**
     * Type checks run in order and the first matching branch wins; pairs not listed, such as two
     * circles or a line with a cubic Bézier, fall through to the sampled solver.
     */
    fun intersectionCurveWithCurve(first: ParametricCurve2f, second: ParametricCurve2f, config: Config = Config()): List<CurveIntersection> {
        if (first is LineCurve2f && second is LineCurve2f) {
            return listOfNotNull(intersectionSegmentWithSegment(first, second, config))
        } else if (first is Arc2f && second is Arc2f) {
            // The points of getArcWithArc are kept where both arcs' parameters lie in the window.
            return Intersection2Float.getArcWithArc(first, second).map {
                val tA = first.getProjection(it)
                val tB = second.getProjection(it)
                CurveIntersection(CurvePositionEntry(first, tA, it), CurvePositionEntry(second, tB, it))
            }.filter { config.isInside(it.first.t, it.second.t) }
        } else if (first is LineCurve2f && second is Circle2f) {
            return intersectionLineWithCircle(first, second, config)
        } else if (first is Circle2f && second is LineCurve2f) {
            return intersectionLineWithCircle(second, first, config).reverseInfo()
        } else if (first is LineCurve2f && second is Arc2f) {
            return intersectionLineWithArc(first, second, config)
        } else if (first is Arc2f && second is LineCurve2f) {
            return intersectionLineWithArc(second, first, config).reverseInfo()
        } else if (first is LineCurve2f && second is BezierQuadratic2f) {
            return intersectionLineWithBezierQuadratic(first, second, config)
        } else if (first is BezierQuadratic2f && second is LineCurve2f) {
            return intersectionLineWithBezierQuadratic(second, first, config).reverseInfo()
        } else if (first is BezierQuadratic2f && second is BezierQuadratic2f) {
            return intersectionBezierQuadraticWithBezierQuadratic(first, second, config)
        } else if (first is BezierCubic2f && second is BezierCubic2f) {
            return intersectionBezierCubicWithBezierCubic(first, second, config)
        } else {
            return intersectionCurveWithCurveApproximately(first, second, approximatelySteps, config)
        }
    }

    /**
     * Intersects the segment with the arc's full circle, keeps only points whose direction from
     * the center lies in the arc's angle range, then replaces the circle entry with one carrying
     * the arc's own projected parameter.
     */
    private fun intersectionLineWithArc(
        a: LineCurve2f,
        b: Arc2f,
        config: Config,
    ): List<CurveIntersection> {
        val circle = Circle2f(b.center, b.range)
        // The full circle is solved with the default window, since the circle's parameter is not
        // the arc's; the caller's config is applied to the arc's parameter below.
        val intersectionList = intersectionLineWithCircle(a, circle, Config())
        if (intersectionList.isEmpty()) return emptyList()
        return intersectionList.filter {
            b.isAngleInside(RadianFloat.byDirection(it.position - b.center))
        }.map {
            CurveIntersection(
                it.first,
                CurvePositionEntry(b, b.getProjection(it.position), it.position)
            )
        }.filter { config.isInside(it.first.t, it.second.t) }
    }

    /**
     * Solves through the foot of the perpendicular from the center, then checks that each
     * candidate lies on the segment, so 0, 1 or 2 hits result.
     */
    private fun intersectionLineWithCircle(a: LineCurve2f, b: Circle2f, config: Config): List<CurveIntersection> {
        val line = a.line

        val d1 = line.v0.distTo(b.center)
        val d2 = line.v1.distTo(b.center)
        // With both endpoints strictly inside the circle, the whole segment is inside and cannot
        // cross it.
        if (d1 < b.range && d2 < b.range) return emptyList()

        val delta = line.delta()
        // H is the foot of the perpendicular from the circle center onto the line
        val H = line.v0 + Geometry2Float.projectionByDirection(b.center - line.v0, delta)

        val h = (H - b.center).length()
        // The line passes farther from the center than the radius, so it misses the circle.
        if (h > b.range) return emptyList()

        // Half-chord length by Pythagoras: radius 5 and h = 3 give x = 4, so the candidates lie 4
        // units on either side of H along the line.
        val x = sqrt(b.range.pow(2) - h.pow(2))
        val offset = delta.normalize() * x

        return buildList {
            val candidate1 = H - offset
            val candidate2 = H + offset
            if (Intersection2Float.hasPointWithSegment(candidate1, a.line)) {
                add(candidate1)
            }
            if (Intersection2Float.hasPointWithSegment(candidate2, a.line)) {
                add(candidate2)
            }
        }.map {
            CurveIntersection(
                CurvePositionEntry(a, a.getProjection(it), it),
                CurvePositionEntry(b, b.getParameterByPoint(it), it)
            )
        }.filter { config.isInside(it.first.t, it.second.t) }
    }

    /**
     * Returns null when the segments do not meet or when either parameter lies outside the window.
     */
    fun intersectionSegmentWithSegment(a: LineCurve2f, b: LineCurve2f, config: Config): CurveIntersection? {
        val result = Intersection2Float.getSegmentWithSegment(a.line, b.line) ?: return null

        val tA = getTForLine(a.line, result)
        val tB = getTForLine(b.line, result)
        if (tA < config.tMin || tA > config.tMax || tB < config.tMin || tB > config.tMax) {
            return null
        }

        return CurveIntersection(CurvePositionEntry(a, tA, result), CurvePositionEntry(b, tB, result))
    }

    /**
     * Parameter as the ratio of distances from v0, which holds only for points on the segment: a
     * point 3 units from v0 on a 12-unit segment gives 0.25.
     */
    private fun getTForLine(line: Line<Vector2f>, intersection: Vector2f): Float {
        return line.v0.distTo(intersection) / line.v0.distTo(line.v1)
    }

    fun intersectionLineWithBezierQuadratic(a: LineCurve2f, b: BezierQuadratic2f, config: Config): List<CurveIntersection> {
        // The segment is passed as a degenerate triangle with v1 repeated; if it does not touch
        // the control-point triangle, no sampling is done.
        if (!Intersection2Float.hasTriangleWithTriangle(Triangle(a.line.v0, a.line.v1, a.line.v1), Triangle(b.p0, b.p1, b.p2))) {
            return emptyList()
        }
        return intersectionLineCurveWithCurveApproximately(a, b, approximatelySteps, config)
    }

    fun intersectionBezierQuadraticWithBezierQuadratic(
        a: BezierQuadratic2f,
        b: BezierQuadratic2f,
        config: Config,
    ): List<CurveIntersection> {
        // Disjoint control-point triangles mean the curves cannot meet, so the costly sampling is
        // skipped.
        if (!Intersection2Float.hasTriangleWithTriangle(Triangle(a.p0, a.p1, a.p2), Triangle(b.p0, b.p1, b.p2))) {
            return emptyList()
        }
        return intersectionCurveWithCurveApproximately(a, b, approximatelySteps, config)
    }

    fun intersectionBezierCubicWithBezierCubic(
        a: BezierCubic2f,
        b: BezierCubic2f,
        config: Config,
    ): List<CurveIntersection> {
        // Same early rejection using the quads formed by the four control points.
        if (!Intersection2Float.hasQuadWithQuad(Quad(a.p0, a.p1, a.p2, a.p3), Quad(b.p0, b.p1, b.p2, b.p3))) {
            return emptyList()
        }
        return intersectionCurveWithCurveApproximately(a, b, approximatelySteps, config)
    }

    // Both curves are split into polylines and every pair of segments is tested
    fun intersectionCurveWithCurveApproximately(
        a: ParametricCurve2f,
        b: ParametricCurve2f,
        segments: Int,
        config: Config,
    ): List<CurveIntersection> {
        // Both curves are sampled at segments + 1 evenly spaced parameters, so segments must be at
        // least 1 or getPositionList throws.
        val aPoints = getPositionList(a, segments + 1)
        val bPoints = getPositionList(b, segments + 1)
        return buildList {
            for (partA in 0 until segments) {
                for (partB in 0 until segments) {
                    val lineA = Line(aPoints[partA], aPoints[partA + 1])
                    val lineB = Line(bPoints[partB], bPoints[partB + 1])
                    // Each piece is tested whole; config is applied to the curve parameters below.
                    val intersection = intersectionSegmentWithSegment(LineCurve2f(lineA), LineCurve2f(lineB), Config())
                    if (intersection != null) {
                        // Converts the piece-local t to the whole curve's t: with 30 segments,
                        // piece 4 and local t 0.5 give (4 + 0.5) / 30 = 0.15.
                        val tA = (partA + intersection.first.t) / segments
                        val tB = (partB + intersection.second.t) / segments
                        if (config.isInside(tA, tB)) add(
                            CurveIntersection(
                                CurvePositionEntry(a, tA, intersection.position),
                                CurvePositionEntry(b, tB, intersection.position)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Like the sampled solver, but the line is kept exact and only b is sampled, so just segments
     * pieces are tested.
     */
    fun intersectionLineCurveWithCurveApproximately(
        a: LineCurve2f,
        b: ParametricCurve2f,
        segments: Int,
        config: Config,
    ): List<CurveIntersection> {
        val lineA = a.line
        val bPoints = getPositionList(b, segments + 1)
        return buildList {
            for (partB in 0 until segments) {
                val lineB = Line(bPoints[partB], bPoints[partB + 1])
                val intersection = intersectionSegmentWithSegment(LineCurve2f(lineA), LineCurve2f(lineB), Config())
                if (intersection != null) {
                    // The line's parameter is measured directly on the whole segment, so no piece
                    // scaling is needed.
                    val tA = getTForLine(lineA, intersection.position)
                    val tB = (partB + intersection.second.t) / segments
                    if (config.isInside(tA, tB)) add(
                        CurveIntersection(
                            CurvePositionEntry(a, tA, intersection.position),
                            CurvePositionEntry(b, tB, intersection.position)
                        )
                    )
                }
            }
        }
    }

    /**
     * Evaluates the curve at t = i / (points - 1) for each i below points, so the first sample is
     * at t = 0 and the last at t = 1; 31 points step by 1/30.
     */
    private fun getPositionList(curve: ParametricCurve2f, points: Int): List<Vector2f> {
        if (points <= 1) throw Exception("Expected that point amount 2 or more. Actual is $points")
        return (0 until points).map {
            curve.getPosition(it.toFloat() / (points - 1))
        }
    }
}
