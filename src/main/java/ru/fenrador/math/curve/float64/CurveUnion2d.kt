/*
 * Joins two Double curves end to end into one curve whose parameter runs by arc length. Each call
 * maps the global t to a part and a local t through getPart, then delegates to that part.
 * Projection tries both parts and maps the nearer hit back to the global parameter.
 */
package ru.fenrador.math.curve.float64

import ru.fenrador.math.vector.float64.Vector2d

/**
 * The float64 twin of CurveUnion2f: [first] then [second], parametrised by length.
 */
class CurveUnion2d(
    val first: Curve2d,
    val second: Curve2d,
) : Curve2d {
    /**
     * The part lengths are measured once, at construction, so length() and every parameter mapping
     * reuse them.
     */
    private val firstLength: Double = first.length()
    private val secondLength: Double = second.length()
    private val length: Double = firstLength + secondLength

    override fun length(): Double {
        return length
    }

    /**
     * The result starts at the end of the second part and finishes at the start of the first, so
     * both the order and each part are reversed.
     */
    override fun invert(): CurveUnion2d {
        return CurveUnion2d(second.invert(), first.invert())
    }

    // Maps a global parameter to the part curve that contains it and the local parameter on that part
    private fun getPart(t: Double): Pair<Curve2d, Double> {
        // Example: part lengths 3 and 1 give a total of 4. Then t = 0.5 lands at 2, which is on
        // the first part at 2/3, and t = 0.9 lands at 3.6, which is on the second part at 0.6. A
        // point exactly at the join maps to the first part at 1.
        val position = t * length
        return if (position <= firstLength) {
            Pair(first, position / firstLength)
        } else {
            Pair(second, (position - firstLength) / secondLength)
        }
    }

    override fun divide(t: Double): Pair<Curve2d, Curve2d> {
        val (curve, s) = getPart(t)
        val (left, right) = curve.divide(s)
        // This repeats getPart's test, so the whole other part is joined with + on the side away
        // from the cut.
        return if (t * length <= firstLength) {
            Pair(left, right + second)
        } else {
            Pair(first + left, right)
        }
    }

    override fun getPosition(t: Double): Vector2d {
        val (curve, s) = getPart(t)
        return curve.getPosition(s)
    }

    override fun getTangent(t: Double): Vector2d {
        val (curve, s) = getPart(t)
        return curve.getTangent(s)
    }

    override fun getProjection(position: Vector2d): Double {
        val firstT = first.getProjection(position)
        val secondT = second.getProjection(position)
        // Ties go to the first part. The local t is scaled by the part's share of the total
        // length.
        return if (first.getPosition(firstT).distTo(position) <= second.getPosition(secondT).distTo(position)) {
            firstT * firstLength / length
        } else {
            (firstLength + secondT * secondLength) / length
        }
    }
}
