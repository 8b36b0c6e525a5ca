package ru.fenrador.math.curve.float32

import ru.fenrador.math.array.float32.FloatMap2D
import ru.fenrador.math.curve.CurveHelper
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i

@Deprecated("Use Bezier2f")
class Hermite2f(
    override val start: Vector2f,
    val startDirection: Vector2f,
    override val finish: Vector2f,
    val finishDirection: Vector2f
) : ParametricCurve2f {

    override fun length(): Float {
        // Length is approximated by sampling 10 points and is recomputed on every call.
        return CurveHelper.calculateLength(this, 10)
    }

    override fun getPosition(t: Float): Vector2f {
        /*
        x = a*t*t*t       + b*t*t       + c*t             + d
        x = start         * h1          + end             * h2 +
            tangent_start * h3 * 3f     + tangent_end     * h4 * 3f

        h1 =  2*t*t*t - 3*t*t + 1
        h2 = -2*t*t*t + 3*t*t
        h3 =    t*t*t - 2*t*t + t
        h4 =    t*t*t -   t*t

        x = [t*t*t,t*t,t,1]*[
         2,-2, 1, 1,
        -3, 3,-2,-1,
         0, 0, 1, 0,
         1, 0, 0, 0]*[start, end, start.tangent*3f, end.tangent*3f
         ]
         */

        val T = FloatMap2D(Vector2i(4, 1), floatArrayOf(t * t * t, t * t, t, 1f))
        // T is a 4x1 row times the 4x4 basis, so R holds the four Hermite weights h1..h4 for this
        // t.
        val R = T * basis ?: throw Exception("Invalid algorithm")

        // Tangent terms are scaled by 3, matching the basis comment, so startDirection acts as a
        // Bezier control offset.
        return start * R[0, 0] + finish * R[1, 0] + startDirection * R[2, 0] * 3f + finishDirection * R[3, 0] * 3f
    }

    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        val p0 = start
        val p1 = start + startDirection
        val p2 = finish
        val p3 = finish - finishDirection

        // p3 is the inner control point before finish, so the cubic takes it before p2.
        return BezierCubic2f(p0, p1, p3, p2).divide(t)
    }

    companion object {
        val basis = FloatMap2D(Vector2i(4), floatArrayOf(2f, -2f, 1f, 1f, -3f, 3f, -2f, -1f, 0f, 0f, 1f, 0f, 1f, 0f, 0f, 0f))
    }
}
