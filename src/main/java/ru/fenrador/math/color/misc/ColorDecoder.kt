/*
 * Converts single color components between normalized floating values, 8-bit and 16-bit integers
 * and hex text, and packs four 8-bit components into one UInt. Component index n sits at bit
 * offset 8n of the packed value, so intsToColor, bytesToColor and uBytesToColor write what the
 * decodeComponentAs methods read back. Floating values become bytes by scaling by 255 and
 * clamping, and parseHex and the hex writers convert through two-digit strings.
 */
package ru.fenrador.math.color.misc

import kotlin.math.roundToInt
import kotlin.text.toHexString

import ru.fenrador.math.color.rgba.RgbaColor
import ru.fenrador.math.color.rgba.RgbaColor1i
import ru.fenrador.misc.clamp
import ru.fenrador.misc.getBits
import ru.fenrador.misc.setBits
import ru.fenrador.misc.substringOrEmpty
import ru.fenrador.misc.fillSpace

/**
 * Needed because componentToHex calls UByte.toHexString, which is experimental stdlib API.
 */
@OptIn(ExperimentalStdlibApi::class)
internal object ColorDecoder {
	fun uBytesToColor(red: UByte, green: UByte, blue: UByte, alpha: UByte): UInt {
		return intsToColor(red.toInt(), green.toInt(), blue.toInt(), alpha.toInt())
	}

	/**
	 * Rounds and then clamps, so 0.5 gives 127.5, which rounds to 128, and 1.2 gives 306, which
	 * clamps to 255.
	 */
	fun doubleToUByte(component: Double): UByte {
		return clamp((component * 255.0).roundToInt(), 0, 255).toUByte()
	}

	fun floatToUByte(component: Float): UByte {
		return clamp((component * 255f).roundToInt(), 0, 255).toUByte()
	}

	fun uByteToFloat(component: UByte): Float {
		return component.toFloat() / 255.0f
	}

	fun uByteToDouble(component: UByte): Double {
		return component.toDouble() / 255.0
	}

	fun uShortToDouble(component: UShort): Double {
		return component.toDouble() / 65535.0
	}

	fun uShortToFloat(component: UShort): Float {
		return component.toFloat() / 65535.0f
	}

	/**
	 * Dividing by 257 maps the full 16-bit range onto 8 bits exactly: 65535 / 257 = 255 and 257 /
	 * 257 = 1.
	 */
	fun uShortToUByte(component: UShort): UByte {
		return (component / 257u).toUByte()
	}

	fun byteToFloat(component: Byte): Float {
		return component.toUByte().toFloat() / 255.0f
	}

	fun byteToDouble(component: Byte): Double {
		return component.toUByte().toDouble() / 255.0
	}

	/**
	 * Signed bytes keep their bit pattern, so -1 is stored as 255.
	 */
	fun bytesToColor(red: Byte, green: Byte, blue: Byte, alpha: Byte): UInt {
		var color = 0u
		color = encodeSignedByte(0, red, color)
		color = encodeSignedByte(1, green, color)
		color = encodeSignedByte(2, blue, color)
		color = encodeSignedByte(3, alpha, color)
		return color
	}

	/**
	 * Components are clamped to 0..255, so 300 is stored as 255 and -5 as 0.
	 */
	fun intsToColor(red: Int, green: Int, blue: Int, alpha: Int): UInt {
		var color = 0u
		color = encodeUnsignedByte(0, red, color)
		color = encodeUnsignedByte(1, green, color)
		color = encodeUnsignedByte(2, blue, color)
		color = encodeUnsignedByte(3, alpha, color)
		return color
	}

	/**
	 * Returns color with the 8 bits at offset index * 8 replaced, so callers chain calls by
	 * reassigning, as intsToColor does.
	 */
	fun encodeUnsignedByte(index: Int, i: Int, color: UInt): UInt {
		return color.toInt().setBits(index * 8, 8, clamp(i, 0, 255)).toUInt()
	}

	fun encodeSignedByte(index: Int, b: Byte, color: UInt): UInt {
		return color.toInt().setBits(index * 8, 8, b.toUByte().toInt()).toUInt()
	}

	fun decodeComponentAsUByte(index: Int, color: UInt): UByte {
		return color.toInt().getBits(index * 8, 8).toUByte()
	}

	/**
	 * Reinterprets the 8 bits as signed, so a stored 200 comes back as -56.
	 */
	fun decodeComponentAsByte(index: Int, color: UInt): Byte {
		return color.toInt().getBits(index * 8, 8).toByte()
	}

	fun decodeComponentAsDouble(index: Int, color: UInt): Double {
		return decodeComponentAsUByte(index, color).toDouble() / 255.0
	}

	fun decodeComponentAsFloat(index: Int, color: UInt): Float {
		return decodeComponentAsUByte(index, color).toFloat() / 255f
	}

	fun parseHex(source: String): RgbaColor1i {
		// missing or invalid components fall back to 255
		val r = source.substringOrEmpty(0, 2).toIntOrNull(16)?.toUByte() ?: 255.toUByte()
		val g = source.substringOrEmpty(2, 4).toIntOrNull(16)?.toUByte() ?: 255.toUByte()
		val b = source.substringOrEmpty(4, 6).toIntOrNull(16)?.toUByte() ?: 255.toUByte()
		val a = source.substringOrEmpty(6, 8).toIntOrNull(16)?.toUByte() ?: 255.toUByte()

		return RgbaColor1i(r, g, b, a)
	}

	fun getColorComponentToHex(value: Float): String {
		return getColorComponentToHex(value.toDouble())
	}

	/**
	 * Scales a 0..1 value to 0..255 before formatting, so 0.5 becomes 128 and then 80.
	 */
	fun getColorComponentToHex(value: Double): String {
		val max = 255.0
		val fix = clamp(value * max, 0.0, max).roundToInt()
		return getColorComponentToHex(fix)
	}

	fun getColorComponentToHex(value: UByte): String {
		return getColorComponentToHex(value.toInt())
	}

	fun getColorComponentToHex(value: Byte): String {
		return getColorComponentToHex(value.toInt())
	}

	fun getColorComponentToHex(value: Short): String {
		return getColorComponentToHex(value.toInt())
	}

	fun getColorComponentToHex(value: UShort): String {
		return getColorComponentToHex(value.toInt())
	}

	/**
	 * Out-of-range ints are coerced to 0..255 and written in lowercase digits, unlike
	 * componentToHex, which uppercases.
	 */
	fun getColorComponentToHex(value: Int): String {
		return value.coerceIn(0..255).toString(16).fillSpace(2, '0')
	}

	/**
	 * This is a member extension of ColorDecoder, so callers need the object in scope, and the
	 * result is # followed by six uppercase digits.
	 */
	fun RgbaColor.toHexRGB(): String {
		val color = toColor4b()
		return "#" + componentToHex(color.red) + componentToHex(color.green) + componentToHex(color.blue)
	}

	fun RgbaColor.toHexRGBA(): String {
		val color = toColor4b()
		return "#" + componentToHex(color.red) + componentToHex(color.green) + componentToHex(color.blue) + componentToHex(
			color.alpha
		)
	}

	fun componentToHex(component: UByte): String {
		return component.toHexString().uppercase().fillSpace(2, '0')
	}
}
