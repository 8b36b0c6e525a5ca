/*
 * Defines the common contract for colours: each one can convert to RGB, RGBA and HSV. Alpha is
 * taken from the RGBA form. The companion adds short factories for the three formats and sixteen
 * fixed RGB constants. Channels are floats where 1 means full intensity, so 128 of 255 is written
 * as 0.5.
 */
package ru.fenrador.math.color

import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgba.RgbaColor4f

/**
 * Представление цвета в математическом формате (без учета гамма-коррекции).
 */
interface Color {
    fun toRGB(): RgbColor3f
    fun toRGBA(): RgbaColor4f
    fun toHSV(): HsvColor3f

    /**
     * Colours without their own alpha get whatever alpha their RGBA conversion gives.
     */
    fun toAlpha(): Float {
        return toRGBA().toAlpha()
    }

    companion object {
        /**
         * Convenience method to create a color of the standard RGB color space
         */
        fun rgb(red: Float, green: Float, blue: Float): RgbColor3f {
            return RgbColor3f(red, green, blue)
        }

        /**
         * Passes the values straight to HsvColor3f with no range check here.
         */
        fun hsv(hue: Float, saturation: Float, value: Float): HsvColor3f {
            return HsvColor3f(hue, saturation, value)
        }

        fun rgba(red: Float, green: Float, blue: Float, alpha: Float): RgbaColor4f {
            return RgbaColor4f(red, green, blue, alpha)
        }


        /** CSS named colors, based on W3c Standards: [https://www.w3.org/TR/css-color-3/#html4]  */

        /** RGB(0,0,0)  */
        val BLACK = RgbColor3f(0f, 0f, 0f)

        /**
         * 0.75 of full scale, about 191 of 255 per channel.
         */
        val SILVER = RgbColor3f(0.75f, 0.75f, 0.75f)

        /** RGB(128,128,128)  */
        val GRAY = RgbColor3f(0.5f, 0.5f, 0.5f)

        /** RGB(255,255,255)  */
        val WHITE = RgbColor3f(1f, 1f, 1f)

        /** RGB(128,0,0)  */
        val MAROON = RgbColor3f(0.5f, 0f, 0f)

        /** RGB(255,0,0)  */
        val RED = RgbColor3f(1f, 0f, 0f)

        /** RGB(128,0,128)  */
        val PURPLE = RgbColor3f(0.5f, 0f, 0.5f)

        /** RGB(255,0,255)  */
        val FUCHSIA = RgbColor3f(1f, 0f, 1f)

        /** RGB(0,128,0)  */
        val GREEN = RgbColor3f(0f, 0.5f, 0f)

        /** RGB(0,255,0)  */
        val LIME = RgbColor3f(0f, 1f, 0f)

        /** RGB(128,128,0)  */
        val OLIVE = RgbColor3f(0.5f, 0.5f, 0f)

        /** RGB(255,255,0)  */
        val YELLOW = RgbColor3f(1f, 1f, 0f)

        /** RGB(0,0,128)  */
        val NAVY = RgbColor3f(0f, 0f, 0.5f)

        /** RGB(0 ,0 ,255)  */
        val BLUE = RgbColor3f(0f, 0f, 1f)

        /** RGB(0 ,128,128)  */
        val TEAL = RgbColor3f(0f, 0.5f, 0.5f)

        /** RGB(0 ,255,255)  */
        val CYAN = RgbColor3f(0f, 1f, 1f)


        /**
         * Holds the sixteen constants in declaration order, for code that loops over them.
         */
        val all = listOf(
            BLACK, SILVER, GRAY, WHITE, MAROON,
            RED, PURPLE, FUCHSIA, GREEN, LIME,
            OLIVE, YELLOW, NAVY, BLUE, TEAL, CYAN
        )
    }
}
