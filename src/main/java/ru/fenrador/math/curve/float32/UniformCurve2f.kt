package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.float32.Vector2f

/**
 *  Curve re-parameterized so that `t` is uniform along its length,
 *  approximated by `parts` straight segments.
 *
 *  Touched technical features:
 *  1) Uses temp storage - assumes additional memory and cache-miss problems
 *  2) Time to get a position is O(parts) - linear search over the segments
 *  3) You cannot change the curve
 */
@Serializable
class UniformCurve2f(
    val curve: ParametricCurve2f,
    val parts: Int = 10,
    val positionList: List<Vector2f> = (0..parts).map { curve.getPosition(it.toFloat() / parts) },
    val destList: List<Float> = (0 until parts).map { i -> positionList[i].distTo(positionList[i + 1]) },
    val dest: Float = destList.reduce { a, b -> a + b },
) : ParametricCurve2f {
    data class SegmentPosition(val index: Int, val position: Float)

    // Splits the underlying curve at the curve t that the uniform t maps to; both parts stay uniform.
    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        val (first, last) = curve.divide(getCurveT(t))
        return Pair(UniformCurve2f(first, parts), UniformCurve2f(last, parts))
    }

    override fun getTangent(t: Float): Vector2f {
        return curve.getTangent(getCurveT(t))
    }

    override fun getNormal(t: Float): Vector2f {
        return curve.getNormal(getCurveT(t))
    }

    override fun getPosition(t: Float): Vector2f {
        return curve.getPosition(getCurveT(t))
    }

    // Maps arc-length t to curve t, assuming curve t is linear inside each segment. Example with
    // parts = 10: index 3 and position 0.5 give 0.3 + 0.05 = 0.35.
    private fun getCurveT(t: Float): Float {
        val (index, position) = getSegmentPosition(t)
        val tStart = index.toFloat() / parts
        val tOffset = position / parts
        return tStart + tOffset
    }

    override fun length(): Float {
        return dest
    }

    private fun getSegmentPosition(t: Float): SegmentPosition {
        val offset = t * dest
        var summaryDest = 0f

        destList.forEachIndexed { index, segmentDest ->
            // Strict less-than means a zero-length segment is never selected, so the division
            // below never divides by zero.
            if (offset < (summaryDest + segmentDest)) {
                val position = (offset - summaryDest) / segmentDest
                return SegmentPosition(index, position)
            }
            summaryDest += segmentDest
        }

        // Reached when offset is at or past the total length (t >= 1, or rounding in the sum), so
        // it clamps to the end of the last segment.
        return SegmentPosition(destList.size - 1, 1f)
    }
}
