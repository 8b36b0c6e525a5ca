/*
 * Defines RGB colors whose shared conversions all go through toColor3f, so an implementation
 * supplies the three toColor methods and inherits the HSV, vector, hex and RGBA forms.
 */
package ru.fenrador.math.color.rgb

import ru.fenrador.math.color.PhysicColor
import ru.fenrador.math.color.hsv.HsvColor3f
import ru.fenrador.math.color.misc.ColorDecoder
import ru.fenrador.math.color.rgba.RgbaColor4f
import ru.fenrador.math.vector.float32.Vector3f

interface RgbColor : PhysicColor {
	override fun toHSV(): HsvColor3f {
		return toColor3f().toHSV()
	}

	fun toColor3b(): RgbColor3b
	fun toColor3d(): RgbColor3d
	fun toColor3f(): RgbColor3f


	fun toVector3f(): Vector3f {
		val color = toColor3f()
		return Vector3f(color.red, color.green, color.blue)
	}

	/**
	 * Gives six lowercase hex digits with no leading #, unlike ColorDecoder.toHexRGB.
	 */
	fun toHexString(): String {
		val color = toColor3f()
		return ColorDecoder.getColorComponentToHex(color.red) + ColorDecoder.getColorComponentToHex(color.green) + ColorDecoder.getColorComponentToHex(color.blue)
	}

	override fun toRGB(): RgbColor3f {
		return toColor3f()
	}

	/**
	 * The named argument selects the overload below, which gives opaque alpha 1.
	 */
	override fun toRGBA(): RgbaColor4f {
		return toRGBA(alpha = 1f)
	}

	fun toRGBA(alpha: Float = 1f): RgbaColor4f {
		val color = toColor3f()
		return RgbaColor4f(color.red, color.green, color.blue, alpha)
	}
}
