package ru.fenrador.math.color.cmyk

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f

@Deprecated("Not yet implemented")
@Serializable
data class CmykColor4f(
    val cyan: Float,
    val magenta: Float,
    val yellow: Float,
    val key: Float
) : CmykColor {
    /**
     * Fills cyan, magenta, yellow and key with the same value.
     */
    constructor(component: Float) : this(component, component, component, component)

    override fun toRGB(): RgbColor3f {
        TODO("Not yet implemented")
    }

    override fun toRGBA(): RgbaColor4f {
        TODO("Not yet implemented")
    }

    override fun toHSV(): HsvColor3f {
        TODO("Not yet implemented")
    }
}
