/*
 * Holds a serializable RGB color with unsigned 16-bit components and converts it to byte, double
 * and float RGB forms, passing each channel separately through the matching ColorDecoder function.
 */
package ru.fenrador.math.color.rgb

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbColor3s(
        val red: UShort,
        val green: UShort,
        val blue: UShort
) : RgbColor {

    /**
     * Builds a gray with all three channels equal to the given value.
     */
    constructor(component: UShort) : this(component, component, component)

    override fun toColor3b(): RgbColor3b {
        return RgbColor3b(
            ColorDecoder.uShortToUByte(red),
            ColorDecoder.uShortToUByte(green),
            ColorDecoder.uShortToUByte(blue)
        )
    }

    override fun toColor3d(): RgbColor3d {
        return RgbColor3d(
            ColorDecoder.uShortToDouble(red),
            ColorDecoder.uShortToDouble(green),
            ColorDecoder.uShortToDouble(blue)
        )
    }

    override fun toColor3f(): RgbColor3f {
        return RgbColor3f(
            ColorDecoder.uShortToFloat(red),
            ColorDecoder.uShortToFloat(green),
            ColorDecoder.uShortToFloat(blue)
        )
    }
}
