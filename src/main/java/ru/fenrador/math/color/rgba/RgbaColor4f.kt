/*
 * Holds an RGBA color as four Float channels that can be serialized, and converts it to the double
 * and byte forms channel by channel.
 */
package ru.fenrador.math.color.rgba

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbaColor4f(
	val red: Float,
	val green: Float,
	val blue: Float,
	val alpha: Float
) : RgbaColor {
	/**
	 * Fills alpha as well as the three color channels with the one value.
	 */
	constructor(component: Float) : this(component, component, component, component)

	override fun toColor4d() = RgbaColor4d(red.toDouble(), green.toDouble(), blue.toDouble(), alpha.toDouble())
	override fun toColor4b() = RgbaColor4b(
		ColorDecoder.floatToUByte(red),
		ColorDecoder.floatToUByte(green),
		ColorDecoder.floatToUByte(blue),
		ColorDecoder.floatToUByte(alpha)
	)
	/**
	 * Returns this same instance rather than a new copy.
	 */
	override fun toColor4f() = this
}
