/*
 * Joins two parametric curves end to end into one curve whose parameter spans their combined
 * length. Part lengths are measured once at construction, and every query maps the global
 * parameter to a part and a local parameter before delegating to that part.
 */
package ru.fenrador.math.curve.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.vector.float32.Vector2f

@Serializable
class CurveUnion2f(
    val first: ParametricCurve2f,
    val second: ParametricCurve2f,
) : ParametricCurve2f {
    private val firstLength: Float = first.length()
    private val secondLength: Float = second.length()
    private val length: Float = firstLength + secondLength

    override fun length(): Float {
        return length
    }

    override fun invert(): CurveUnion2f {
        // Reversing also swaps the parts, so the inverted union starts where the original ends.
        return CurveUnion2f(second.invert(), first.invert())
    }

    // Maps a global parameter to the part curve that contains it and the local parameter on that part
    private fun getPart(t: Float): Pair<ParametricCurve2f, Float> {
        // Example: with part lengths 3 and 1, t = 0.5 gives position 2, which falls in the first
        // part at local 2/3. A position exactly at the join stays in the first part.
        val position = t * length
        return if (position <= firstLength) {
            Pair(first, position / firstLength)
        } else {
            Pair(second, (position - firstLength) / secondLength)
        }
    }

    override fun divide(t: Float): Pair<ParametricCurve2f, ParametricCurve2f> {
        val (curve, s) = getPart(t)
        val (left, right) = curve.divide(s)

        // This repeats getPart's test, so the untouched part is joined onto the matching half.
        return if (t * length <= firstLength) {
            Pair(left, right + second)
        } else {
            Pair(first + left, right)
        }
    }

    override fun getPosition(t: Float): Vector2f {
        val (curve, s) = getPart(t)
        return curve.getPosition(s)
    }

    override fun getTangent(t: Float): Vector2f {
        val (curve, s) = getPart(t)
        return curve.getTangent(s)
    }

    override fun getNormal(t: Float): Vector2f {
        val (curve, s) = getPart(t)
        return curve.getNormal(s)
    }
}
