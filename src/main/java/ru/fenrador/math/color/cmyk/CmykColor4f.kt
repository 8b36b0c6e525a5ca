/*
 * Holds four CMYK components and converts them through RGB: toRGB does the arithmetic, and the
 * RGBA and HSV conversions both go through it.
 */
package ru.fenrador.math.color.cmyk

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f

@Serializable
data class CmykColor4f(
    val cyan: Float,
    val magenta: Float,
    val yellow: Float,
    val key: Float
) : CmykColor {
    /**
     * Sets all four components to one value; for example 0.5 gives RGB (0.25, 0.25, 0.25).
     */
    constructor(component: Float) : this(component, component, component, component)

    /**
     * The standard conversion: red = (1 - cyan) * (1 - key), and so on.
     */
    override fun toRGB(): RgbColor3f {
        return RgbColor3f((1f - cyan) * (1f - key), (1f - magenta) * (1f - key), (1f - yellow) * (1f - key))
    }

    override fun toRGBA(): RgbaColor4f {
        return toRGB().toRGBA()
    }

    override fun toHSV(): HsvColor3f {
        return toRGB().toHSV()
    }
}
