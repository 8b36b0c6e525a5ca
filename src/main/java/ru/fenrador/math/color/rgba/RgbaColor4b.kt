/*
 * Holds an RGBA color as four unsigned bytes and converts it to the Double and Float forms of
 * RgbaColor, passing each channel separately through ColorDecoder so that all four use one rule.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbaColor4b(
    val red: UByte,
    val green: UByte,
    val blue: UByte,
    val alpha: UByte
) : RgbaColor {
    /**
     * Returns this same instance, not a copy; all four fields are read-only vals, so callers
     * cannot change it through the result.
     */
    override fun toColor4b(): RgbaColor4b {
        return this
    }

    override fun toColor4d(): RgbaColor4d {
        return RgbaColor4d(
            ColorDecoder.uByteToDouble(red),
            ColorDecoder.uByteToDouble(green),
            ColorDecoder.uByteToDouble(blue),
            ColorDecoder.uByteToDouble(alpha),
        )
    }

    override fun toColor4f(): RgbaColor4f {
        return RgbaColor4f(
            ColorDecoder.uByteToFloat(red),
            ColorDecoder.uByteToFloat(green),
            ColorDecoder.uByteToFloat(blue),
            ColorDecoder.uByteToFloat(alpha),
        )
    }
}
