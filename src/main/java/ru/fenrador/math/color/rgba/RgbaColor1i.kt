/*
 * Stores an RGBA color packed into one unsigned 32-bit value, built from four bytes or four ints
 * through ColorDecoder. Each conversion decodes components 0 to 3 from that value, in the order
 * the target constructor takes them, as bytes, doubles or floats.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbaColor1i(val value: UInt) : RgbaColor {
    /**
     * Alpha defaults to fully opaque, the largest byte value, when omitted.
     */
    constructor(red: UByte, green: UByte, blue: UByte, alpha: UByte = UByte.MAX_VALUE) : this(ColorDecoder.uBytesToColor(red, green, blue, alpha))
    /**
     * The Int variant defaults alpha to 255, and ColorDecoder.intsToColor decides what happens to
     * values outside 0 to 255.
     */
    constructor(red: Int, green: Int, blue: Int, alpha: Int = 255) : this(ColorDecoder.intsToColor(red, green, blue, alpha))

    override fun toColor4b(): RgbaColor4b {
        return RgbaColor4b(
            ColorDecoder.decodeComponentAsUByte(0, value),
            ColorDecoder.decodeComponentAsUByte(1, value),
            ColorDecoder.decodeComponentAsUByte(2, value),
            ColorDecoder.decodeComponentAsUByte(3, value),
        )
    }

    override fun toColor4d(): RgbaColor4d {
        return RgbaColor4d(
            ColorDecoder.decodeComponentAsDouble(0, value),
            ColorDecoder.decodeComponentAsDouble(1, value),
            ColorDecoder.decodeComponentAsDouble(2, value),
            ColorDecoder.decodeComponentAsDouble(3, value),
        )
    }

    override fun toColor4f(): RgbaColor4f {
        return RgbaColor4f(
            ColorDecoder.decodeComponentAsFloat(0, value),
            ColorDecoder.decodeComponentAsFloat(1, value),
            ColorDecoder.decodeComponentAsFloat(2, value),
            ColorDecoder.decodeComponentAsFloat(3, value),
        )
    }

    /**
     * Returns itself, so the interface default that rebuilds the value through bytes is skipped.
     */
    override fun toColor1i(): RgbaColor1i {
        return this
    }
}
