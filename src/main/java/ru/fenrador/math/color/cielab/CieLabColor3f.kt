package ru.fenrador.math.color.cielab

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f

@Serializable
@Deprecated("Not yet implemented")
data class CieLabColor3f(val lightness: Float, val a: Float, val b: Float) : CieLabColor {
    override fun toRGB(): RgbColor3f {
        TODO("Not yet implemented")
    }

    override fun toRGBA(): RgbaColor4f {
        TODO("Not yet implemented")
    }

    override fun toHSV(): HsvColor3f {
        TODO("Not yet implemented")
    }

    /**
     * Sets lightness, a and b to the same value, so 0.5f gives (0.5, 0.5, 0.5).
     */
    constructor(component: Float) : this(component, component, component)
}
