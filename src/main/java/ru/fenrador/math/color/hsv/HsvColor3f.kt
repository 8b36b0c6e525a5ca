/*
 * Stores hue, saturation and value and converts them to RGB with the six-sector formula; RGBA is
 * built from that RGB, and toHSV returns the same instance.
 */
package ru.fenrador.math.color.hsv

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgb.toRGBColor
import ru.fenrador.math.color.rgba.RgbaColor4f
import ru.fenrador.math.vector.float32.Vector3f
import kotlin.math.abs

@Serializable
data class HsvColor3f(
    val hue: Float,
    val saturation: Float,
    val value: Float
): HsvColor {
    constructor(component: Float) : this(component, component, component)

    override fun toVector3f(): Vector3f {
        return Vector3f(hue, saturation, value)
    }

    /**
     * Hue is taken in 0..1 range; components are computed in percents and scaled back to 0..1.
     */
    override fun toRGB(): RgbColor3f {
        val H = hue * 360f
        // Picks one of six 60-degree sectors; abs and % 6 keep it in 0..5, so hue 1.0 (360
        // degrees) wraps back to sector 0.
        val Hi = abs(H.toInt() / 60) % 6;
        val V = value * 100f
        val Vmin = (1f - saturation) * value * 100f
        // Scales how far H lies into its sector onto the V - Vmin span; for example hue 0.25,
        // saturation 1, value 1 gives H 90, Hi 1, V 100, Vmin 0, a 50, so the result is RGB (0.5,
        // 1, 0).
        val a = (V - Vmin) * H.mod(60f) / 60f
        val Vinc = Vmin + a;
        val Vdec = V - a;
        return when (Hi) {
            0 -> Vector3f(V, Vinc, Vmin)
            1 -> Vector3f(Vdec, V, Vmin)
            2 -> Vector3f(Vmin, V, Vinc)
            3 -> Vector3f(Vmin, Vdec, V)
            4 -> Vector3f(Vinc, Vmin, V)
            5 -> Vector3f(V, Vmin, Vdec)
            else -> Vector3f.ZERO
        }.times(0.01f).toRGBColor()
    }

    override fun toRGBA(): RgbaColor4f {
        return toRGB().toRGBA()
    }

    /**
     * The color is already HSV, so no conversion is done.
     */
    override fun toHSV(): HsvColor3f {
        return this
    }
}
