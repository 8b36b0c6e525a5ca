/*
 * Holds an RGB color as three unsigned bytes and converts it to the double and float forms,
 * passing each channel separately through ColorDecoder.
 */
package ru.fenrador.math.color.rgb

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbColor3b(val red: UByte, val green: UByte, val blue: UByte) : RgbColor {
	/**
	 * Grey shade: the one value fills all three channels.
	 */
	constructor(component: UByte) : this(component, component, component)

	/**
	 * Returns this same instance, not a copy.
	 */
	override fun toColor3b(): RgbColor3b {
		return this
	}

	override fun toColor3d(): RgbColor3d {
		return RgbColor3d(
			ColorDecoder.uByteToDouble(red),
			ColorDecoder.uByteToDouble(green),
			ColorDecoder.uByteToDouble(blue),
		)
	}

	override fun toColor3f(): RgbColor3f {
		return RgbColor3f(
			ColorDecoder.uByteToFloat(red),
			ColorDecoder.uByteToFloat(green),
			ColorDecoder.uByteToFloat(blue),
		)
	}
}
