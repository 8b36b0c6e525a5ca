/*
 * Defines the shared contract for RGBA colors, where each implementation supplies byte, double and
 * float four-component forms and the rest are built on them. The packed integer form is assembled
 * from the byte form, and the packed float reinterprets those integer bits. RGB, alpha, vector and
 * hex output all read the float form, and HSV goes further through RGB.
 */
package ru.fenrador.math.color.rgba

import ru.fenrador.math.color.Color
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.misc.ColorDecoder
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.vector.float32.Vector4f

interface RgbaColor : Color {
    fun toColor4b(): RgbaColor4b
    fun toColor4d(): RgbaColor4d
    fun toColor4f(): RgbaColor4f
    /**
     * Default packing goes through the byte form, so implementations that already hold packed bits
     * override it to skip the round trip.
     */
    fun toColor1i(): RgbaColor1i {
        val color = toColor4b()
        return RgbaColor1i(color.red, color.green, color.blue, color.alpha)
    }

    fun toVector4f(): Vector4f {
        val color = toColor4f()
        return Vector4f(color.red, color.green, color.blue, color.alpha)
    }

    fun toColor1f(): RgbaColor1f {
        // Reinterpret the packed integer bits as a float
        return RgbaColor1f(Float.fromBits(toColor1i().value.toInt()))
    }

    override fun toHSV(): HsvColor3f {
        return toRGB().toHSV()
    }

    override fun toRGBA(): RgbaColor4f {
        return toColor4f()
    }

    override fun toRGB(): RgbColor3f {
        val color = toColor4f()
        return RgbColor3f(color.red, color.green, color.blue)
    }

    override fun toAlpha(): Float {
        return toColor4f().alpha
    }

    /**
     * Joins the hex of each float component in red, green, blue, alpha order, so alpha is the last
     * part of the string.
     */
    fun toHexString(): String {
        val color = toColor4f()
        return (ColorDecoder.getColorComponentToHex(color.red) +
                ColorDecoder.getColorComponentToHex(color.green) +
                ColorDecoder.getColorComponentToHex(color.blue) +
                ColorDecoder.getColorComponentToHex(color.alpha)
                )
    }

}
