/*
 * Holds an RGB color as three doubles; conversion to bytes goes per channel through ColorDecoder,
 * while conversion to floats only narrows each value.
 */
package ru.fenrador.math.color.rgb

import kotlinx.serialization.Serializable
import ru.fenrador.math.color.misc.ColorDecoder

@Serializable
data class RgbColor3d(val red: Double, val green: Double, val blue: Double) : RgbColor {
	constructor(component: Double) : this(component, component, component)

	override fun toColor3b(): RgbColor3b {
		return RgbColor3b(
			ColorDecoder.doubleToUByte(red),
			ColorDecoder.doubleToUByte(green),
			ColorDecoder.doubleToUByte(blue),
		)
	}

	override fun toColor3d(): RgbColor3d {
		return this
	}

	/**
	 * Plain toFloat narrowing: values keep their scale and lose only precision.
	 */
	override fun toColor3f(): RgbColor3f {
		return RgbColor3f(
			red.toFloat(),
			green.toFloat(),
			blue.toFloat(),
		)
	}
}
