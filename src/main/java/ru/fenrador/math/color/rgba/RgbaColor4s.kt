/*
 * Holds an RGBA color as four UShort channels that can be serialized. Each conversion passes every
 * channel through the ColorDecoder helper for the target type, keeping the red, green, blue, alpha
 * order.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbaColor4s(
	val red: UShort,
	val green: UShort,
	val blue: UShort,
	val alpha: UShort
) : RgbaColor {
	/**
	 * Alpha gets the value too, so RgbaColor4s(0u) has all four channels at zero.
	 */
	constructor(component: UShort) : this(component, component, component, component)

	override fun toColor4f() = RgbaColor4f(
		ColorDecoder.uShortToFloat(red),
		ColorDecoder.uShortToFloat(green),
		ColorDecoder.uShortToFloat(blue),
		ColorDecoder.uShortToFloat(alpha)
	)
	override fun toColor4d() = RgbaColor4d(
		ColorDecoder.uShortToDouble(red),
		ColorDecoder.uShortToDouble(green),
		ColorDecoder.uShortToDouble(blue),
		ColorDecoder.uShortToDouble(alpha)
	)
	/**
	 * The narrowing to byte channels is left to ColorDecoder.uShortToUByte for each channel.
	 */
	override fun toColor4b() = RgbaColor4b(
		ColorDecoder.uShortToUByte(red),
		ColorDecoder.uShortToUByte(green),
		ColorDecoder.uShortToUByte(blue),
		ColorDecoder.uShortToUByte(alpha)
	)
}
