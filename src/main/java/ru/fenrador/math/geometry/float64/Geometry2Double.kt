package ru.fenrador.math.geometry.float64

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sqrt

import ru.fenrador.math.geometry.GeometryApi
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.geometry.PointAroundRay
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.intersection.float64.Intersection2Double
import ru.fenrador.math.vector.float64.Vector2d

object Geometry2Double: GeometryApi<Vector2d, Double> {

    override fun getPointAroundRay(start: Vector2d, finish: Vector2d, point: Vector2d, error: Double): PointAroundRay {
        val D = calculateDeterminant(start, finish, point)

        // D is twice the signed area of triangle start-finish-point, so the tolerance band widens
        // with segment length. E.g. (0,0)->(1,0) with point (0,1) gives D=1, LEFT.
        if (D > error) {
            return PointAroundRay.LEFT
        }

        if (D < -error) {
            return PointAroundRay.RIGHT
        }
        // Any |D| <= error, including a point exactly on the line, counts as INSIDE.
        return PointAroundRay.INSIDE
    }

    /**
     * (finish - start) x (point - start) = (bx-ax)*(cy-ay) - (by-ay)*(cx-ax)
     */
    override fun calculateDeterminant(start: Vector2d, finish: Vector2d, point: Vector2d): Double =
        (finish.x - start.x) * (point.y - start.y) - (finish.y - start.y) * (point.x - start.x)

    /**
     * Returns the distance from the point P to the quad; zero if the point lies inside the quad.
     */
    override fun distPointToQuad(P:Vector2d, quad: Quad<Vector2d>) :Double {
        // Checked first so interior points return 0 rather than the distance to the nearest edge.
        if (Intersection2Double.hasPointWithQuad(P, quad)) return 0.0

        return quad.edgeList.minOf {
            distPointToSegment(P, it)
        }
    }

    /**
     * Returns the distance from the point P to the infinite line passing through the endpoints of T.
     */
    override fun distPointToLine(P:Vector2d, T: Line<Vector2d>):Double {
        val x0 = P.x
        val y0 = P.y
        val x1 = T.v0.x
        val y1 = T.v0.y
        val x2 = T.v1.x
        val y2 = T.v1.y

        // |f| is twice the triangle area, so dividing by the base length d gives the height. E.g.
        // P(0,1) with T (0,0)-(2,0): f=-2, d=2, distance 1.
        val f = (x2 - x1) * (y1 - y0) - (x1 - x0) * (y2 - y1)
        val d = sqrt((x2 - x1).pow(2) + (y2 - y1).pow(2))
        if (d == 0.0) {
            // This occurs when the line segment has zero length.
            // In this case, we can just return the distance from the point to one of the endpoints.
            return P.distTo(T.v0)
        } else {
            return abs(f) / d
        }
    }


    /**
     *  Returns the distance from the point P to the line segment with endpoints A and B.
     */
    override fun distPointToSegment(P:Vector2d, A:Vector2d, B:Vector2d): Double {
        val AB = B - A
        val BP = P - B
        val AP = P - A
        val AB_BP = AB.dot(BP)
        val AB_AP = AB.dot(AP)
        return when {
            // A positive dot product means P projects beyond B, so B is the nearest point.
            AB_BP > 0.0 -> {
                // Case 1: X is a distance from B to P
                val x = P.x - B.x
                val y = P.y - B.y
                sqrt(x * x + y * y)
            }

            // A negative dot product means P projects before A, so A is the nearest point.
            AB_AP < 0.0 -> {
                // Case 2: X is a distance from A to P
                val x = P.x - A.x
                val y = P.y - A.y
                sqrt(x * x + y * y)
            }

            else -> {
                // Case 3: X is the distance from point P to line AB
                val x1 = AB.x;
                val y1 = AB.y;
                val x2 = AP.x;
                val y2 = AP.y;
                val mod = sqrt(x1 * x1 + y1 * y1);
                // A zero-length segment degenerates to the distance to its single point
                if (mod == 0.0) P.distTo(A) else abs(x1 * y2 - y1 * x2) / mod;
            }
        }
    }

    override fun projectionByDirection(source: Vector2d, direction: Vector2d): Vector2d {
        val normalized = direction.normalize()
        // For source (3,4) and direction (2,0), length is 3 and the result is (3,0).
        val length = source.dot(normalized)
        return normalized * length
    }

    override fun projectionByDirectionLength(source: Vector2d, direction: Vector2d): Double {
        val normalized = direction.normalize()
        return source.dot(normalized)
    }
}
