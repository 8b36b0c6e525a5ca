/*
 * Holds a CIE L*a*b* colour as three floats and converts it to RGB. The conversion goes from Lab
 * to XYZ and then to gamma-encoded sRGB. The RGBA and HSV forms are both built from that RGB
 * result, so all three share one conversion path.
 */
package ru.fenrador.math.color.cielab

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f
import kotlin.math.pow

@Serializable
data class CieLabColor3f(val lightness: Float, val a: Float, val b: Float) : CieLabColor {
    /**
     * Lightness runs 0..100. Goes through CIE XYZ with the D65 white point to sRGB, gamma included;
     * colours outside the sRGB gamut give channels outside 0..1.
     */
    override fun toRGB(): RgbColor3f {
        // Example: lightness 100 gives fy = 1, and with a = b = 0 that makes y = 1.
        val fy = (lightness + 16f) / 116f
        // 0.95047 and 1.08883 scale X and Z to the reference white.
        val x = 0.95047f * labToXyz(fy + a / 500f)
        val y = labToXyz(fy)
        val z = 1.08883f * labToXyz(fy - b / 200f)
        return RgbColor3f(
            linearToSrgb(3.2404542f * x - 1.5371385f * y - 0.4985314f * z),
            linearToSrgb(-0.9692660f * x + 1.8760108f * y + 0.0415560f * z),
            linearToSrgb(0.0556434f * x - 0.2040259f * y + 1.0572252f * z)
        )
    }

    private fun labToXyz(t: Float): Float {
        // Inverts the Lab curve: a cube above 6/29, a line below it. For example, lightness 0
        // gives t = 16/116 = 4/29, so the result is 0.
        return if (t > 6f / 29f) t * t * t else 3f * (6f / 29f) * (6f / 29f) * (t - 4f / 29f)
    }

    private fun linearToSrgb(c: Float): Float {
        // Linear part near black, power curve above. For example, c = 1 gives 1.055 − 0.055 = 1.
        return if (c <= 0.0031308f) 12.92f * c else 1.055f * c.pow(1f / 2.4f) - 0.055f
    }

    override fun toRGBA(): RgbaColor4f {
        return toRGB().toRGBA()
    }

    override fun toHSV(): HsvColor3f {
        return toRGB().toHSV()
    }

    /**
     * Copies one value into lightness, a and b alike, so 50f gives (50, 50, 50), not a neutral
     * grey.
     */
    constructor(component: Float) : this(component, component, component)
}
