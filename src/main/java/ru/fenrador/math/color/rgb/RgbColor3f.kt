/*
 * Holds a serializable float RGB color and converts it to the other RGB forms and to HSV: bytes go
 * through ColorDecoder per component, doubles come from widening, and the float form returns this
 * same instance.
 */
package ru.fenrador.math.color.rgb

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbColor3f(
        val red: Float,
        val green: Float,
        val blue: Float
) : RgbColor {

    constructor(component: Float) : this(component, component, component)

    override fun toColor3b(): RgbColor3b {
        return RgbColor3b(
            ColorDecoder.floatToUByte(red),
            ColorDecoder.floatToUByte(green),
            ColorDecoder.floatToUByte(blue)
        )
    }

    override fun toColor3d(): RgbColor3d {
        return RgbColor3d(red.toDouble(), green.toDouble(), blue.toDouble())
    }

    override fun toColor3f(): RgbColor3f {
        return this
    }

    override fun toHSV(): HsvColor3f {
        // components are clamped to [0, 1] before conversion
        val R = red.coerceIn(0f..1f)
        val G = green.coerceIn(0f..1f)
        val B = blue.coerceIn(0f..1f)
        val max = maxOf(R, maxOf(G, B))
        val min = minOf(R, minOf(G, B))
        // Hue depends on the largest component; e.g. R=1, G=0.5, B=0 takes the first branch:
        // 60*0.5/1 = 30 degrees, so H ≈ 0.083, S = 1, V = 1.
        val Hdegree = if (max == min) {
            0f
        } else if (max == R && G >= B) {
            60f * (G - B) / (max - min) + 0f
        } else if (max == R && G < B) {
            // Adding 360 keeps hue non-negative when red is largest but blue exceeds green.
            60f * (G - B) / (max - min) + 360f
        } else if (max == G) {
            60f * (B - R) / (max - min) + 120f
        } else if (max == B) {
            60f * (R - G) / (max - min) + 240f
        } else {
            throw Exception()
        }
        val H = Hdegree / 360f
        val V = max
        // Black (max 0) gets saturation 0 instead of dividing by zero.
        val S = if (max == 0f) 0f else (max - min) / max
        return HsvColor3f(H, S, V)
    }
}
