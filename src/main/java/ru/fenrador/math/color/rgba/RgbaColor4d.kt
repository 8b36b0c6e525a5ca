/*
 * Holds an RGBA color as four Double channels. The byte form passes each channel through
 * ColorDecoder, while the Float form only narrows each value, so Float and Double keep the same
 * scale.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbaColor4d(
    val red: Double,
    val green: Double,
    val blue: Double,
    val alpha: Double,
) : RgbaColor {

    /**
     * Fills every channel, alpha included, with one value; for example, 0.5 gives (0.5, 0.5, 0.5,
     * 0.5).
     */
    constructor(component: Double) : this(component, component, component, component)

    override fun toColor4b(): RgbaColor4b {
        return RgbaColor4b(
            ColorDecoder.doubleToUByte(red),
            ColorDecoder.doubleToUByte(green),
            ColorDecoder.doubleToUByte(blue),
            ColorDecoder.doubleToUByte(alpha),
        )
    }

    override fun toColor4d(): RgbaColor4d {
        return this
    }


    override fun toColor4f(): RgbaColor4f {
        return RgbaColor4f(
            red.toFloat(),
            green.toFloat(),
            blue.toFloat(),
            alpha.toFloat(),
        )
    }

}
