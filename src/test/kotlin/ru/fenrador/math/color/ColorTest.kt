/*
 * Tests cover conversions between color forms: float, double, byte, short and packed int RGB(A),
 * plus HSV, CMYK and CIELAB. They check hex output, clamping when narrowing to bytes, and
 * reference values for each model. assertColor converts any color to RGB and compares each
 * component within a tolerance.
 */
package ru.fenrador.math.color

import kotlin.test.Test
import kotlin.test.assertEquals
import ru.fenrador.math.color.cielab.CieLabColor3f
import ru.fenrador.math.color.cmyk.CmykColor4f
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.misc.ColorDecoder
import ru.fenrador.math.color.rgb.RgbColor3b
import ru.fenrador.math.color.rgb.RgbColor3d
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgb.RgbColor3s
import ru.fenrador.math.color.rgba.RgbaColor1i
import ru.fenrador.math.color.rgba.RgbaColor4b
import ru.fenrador.math.color.rgba.RgbaColor4f
import ru.fenrador.math.color.rgba.RgbaColor4s

class ColorTest {
    private fun assertColor(r: Float, g: Float, b: Float, actual: Color, tolerance: Float = 1e-3f) {
        val rgb = actual.toRGB()
        assertEquals(r, rgb.red, tolerance, "red of $actual")
        assertEquals(g, rgb.green, tolerance, "green of $actual")
        assertEquals(b, rgb.blue, tolerance, "blue of $actual")
    }

    @Test
    fun convertsBetweenColourForms() {
        // 0.5 * 255 = 127.5 becomes 0x80, so the hex output rounds rather than truncates.
        assertEquals("ff8000", RgbColor3f(1f, 0.5f, 0f).toHexString())
        // GREEN is half intensity (0x80) while LIME is full intensity.
        assertEquals("008000", Color.GREEN.toHexString())
        assertEquals("00ff00", Color.LIME.toHexString())
        // RGBA hex appends alpha as a fourth pair of digits.
        assertEquals("ff000080", RgbaColor4f(1f, 0f, 0f, 0.5f).toHexString())
        // Hue is in turns, so 0.25 is 90 degrees, between yellow and green, which gives red 0.5 at
        // full saturation and value.
        assertColor(0.5f, 1f, 0f, HsvColor3f(0.25f, 1f, 1f).toRGB())
        val blue = RgbColor3f(0f, 0f, 1f).toHSV()
        // Blue sits at 240 degrees, which is 2/3 of a turn.
        assertEquals(0.6667f, blue.hue, 1e-4f)
        assertEquals(1f, blue.saturation)
        assertEquals(1f, blue.value)
        assertEquals(RgbaColor4f(1f, 0f, 0f, 1f), RgbaColor1i(255, 0, 0, 255).toColor4f())
        // 65535 in 16-bit scales to 255 in 8-bit.
        assertEquals(RgbColor3b(255u), RgbColor3s(65535u).toColor3b())
        // 1.002 clamps to 255 instead of wrapping past it.
        assertEquals(255u, RgbaColor4f(1.002f, 0f, 0f, 1f).toColor4b().red.toUInt())
        // bytesToColor packs signed bytes: -56 is 200 when read unsigned, and decoding component 0
        // returns the signed -56.
        val packed = ColorDecoder.bytesToColor(-56, 0, 127, -1)
        assertEquals(-56, ColorDecoder.decodeComponentAsByte(0, packed))
        assertEquals(RgbaColor4b(200u, 0u, 127u, 255u), RgbaColor1i(packed).toColor4b())
        // CMYK (0,1,1,0) is red, since R = (1-C)(1-K) = 1 and G = B = 0.
        assertColor(1f, 0f, 0f, CmykColor4f(0f, 1f, 1f, 0f))
        // L 100 with a = b = 0 is white.
        assertColor(1f, 1f, 1f, CieLabColor3f(100f, 0f, 0f))
        assertEquals(RgbaColor4f(1f, 0f, 0f, 1f), CmykColor4f(0f, 1f, 1f, 0f).toRGBA())
        assertEquals(HsvColor3f(0f, 1f, 1f), CmykColor4f(0f, 1f, 1f, 0f).toHSV())
        assertEquals(1f, CieLabColor3f(100f, 0f, 0f).toRGBA().alpha)
        assertEquals(0f, CieLabColor3f(100f, 0f, 0f).toHSV().saturation, 1e-3f)
    }

    @Test
    fun bytesClampAndNarrowWithoutWrapping() {
        // 1.01 clamps to 255, -0.1 clamps to 0, and 0.5 * 255 = 127.5 rounds to 128.
        assertEquals(RgbColor3b(255u, 0u, 128u), RgbColor3d(1.01, -0.1, 0.5).toColor3b())
        // Packed int components of 300 and -5 clamp to 255 and 0, and alpha defaults to 255 when
        // omitted.
        assertEquals(RgbaColor4b(255u, 0u, 10u, 255u), RgbaColor1i(300, -5, 10).toColor4b())
        // 16-bit to 8-bit divides by 257: 32896 = 128 * 257 and 257 gives 1.
        assertEquals(RgbaColor4b(255u, 128u, 0u, 1u), RgbaColor4s(65535u, 32896u, 0u, 257u).toColor4b())
        val bytes = RgbaColor4b(1u, 128u, 200u, 255u)
        // These byte values survive a trip through float and back unchanged.
        assertEquals(bytes, bytes.toColor1f().toColor4b())
        // Out-of-range floats clamp before hex formatting, and 10/255 gives 0a.
        assertEquals("00ff0a", RgbColor3f(-0.5f, 2f, 10f / 255f).toHexString())
        // toHexRGBA writes uppercase digits with a leading #.
        assertEquals("#FF000A80", ColorDecoder.run { RgbaColor1i(255, 0, 10, 128).toHexRGBA() })
        assertEquals(RgbaColor1i(255, 0, 255, 255), ColorDecoder.parseHex("ff00"))
    }

    @Test
    fun hsvRoundTripsThroughEverySector() {
        val colours = listOf(
            RgbColor3f(1f, 0.4f, 0.2f), RgbColor3f(0.6f, 1f, 0.2f), RgbColor3f(0.2f, 1f, 0.6f),
            RgbColor3f(0.2f, 0.6f, 1f), RgbColor3f(0.6f, 0.2f, 1f), RgbColor3f(1f, 0.2f, 0.6f),
        )
        // The six colours fall one per 60-degree hue sector; hue * 6 truncated gives the sector
        // index, and converting back to RGB restores each colour.
        colours.forEachIndexed { sector, colour ->
            val hsv = colour.toHSV()
            assertEquals(sector, (hsv.hue * 6f).toInt(), "sector of $colour")
            assertColor(colour.red, colour.green, colour.blue, hsv)
        }
        // A grey has hue 0 and saturation 0, and its value is the largest component.
        assertEquals(HsvColor3f(0f, 0f, 0.5f), RgbColor3f(0.5f).toHSV())
        assertEquals(HsvColor3f(0f, 0f, 0f), Color.BLACK.toHSV())
        // Hue 1 wraps around to red, the same as hue 0.
        assertColor(1f, 0f, 0f, HsvColor3f(1f, 1f, 1f))
        // Saturation 0 gives a grey at the value level whatever the hue is.
        assertColor(0.25f, 0.25f, 0.25f, HsvColor3f(0.3f, 0f, 0.25f))
    }

    @Test
    fun cmykAndLabFollowTheStandardFormulas() {
        assertColor(0f, 0f, 0f, CmykColor4f(0f, 0f, 0f, 1f))
        // (1-0.2)(1-0.5) = 0.4, (1-0.4)(0.5) = 0.3 and (1-0.6)(0.5) = 0.2.
        assertColor(0.4f, 0.3f, 0.2f, CmykColor4f(0.2f, 0.4f, 0.6f, 0.5f))
        assertColor(0f, 0f, 0f, CieLabColor3f(0f))
        // 119/255 = #777777 and 17/255 = #111111 (the linear part of the Lab curve)
        assertColor(0.4663f, 0.4663f, 0.4663f, CieLabColor3f(50f, 0f, 0f))
        assertColor(0.066f, 0.066f, 0.066f, CieLabColor3f(5f, 0f, 0f))
        // The Lab coordinates of the sRGB primaries map back to pure red, green and blue.
        assertColor(1f, 0f, 0f, CieLabColor3f(53.2408f, 80.0925f, 67.2032f))
        assertColor(0f, 1f, 0f, CieLabColor3f(87.7347f, -86.1827f, 83.1793f))
        assertColor(0f, 0f, 1f, CieLabColor3f(32.2970f, 79.1875f, -107.8602f))
    }
}
