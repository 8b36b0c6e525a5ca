/*
 * Holds an integer width and height as a serializable value and converts it to int or float
 * vectors, a float dimension, or a 3D size with a given depth. toString delegates to format, which
 * prints it in one of three text forms.
 */
package ru.fenrador.math.axis_aligned.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Dimension2
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.misc.format.FormatType

@Serializable
data class Dimension2i(override val width: Int, override val height: Int) : Dimension2<Int> {
	fun toVector2i() = Vector2i(width, height)
	fun toVector2f() = Vector2f(width.toFloat(), height.toFloat())

	fun toDimension2f() = Dimension2f(width.toFloat(), height.toFloat())
	/**
	 * Int product of the sides, so large sizes wrap around rather than widening; 3x4 gives 12.
	 */
	fun volume() = width * height

	companion object {
		val ZERO = Dimension2i(0, 0)
	}

	fun expand(depth: Int): Dimension3i {
		return Dimension3i(width, height, depth)
	}

	override fun toString(): String {
		return format()
	}

	fun format(type: FormatType = FormatType.NORMAL): String {
		return when (type) {
			FormatType.NORMAL -> "Dim2i($width, $height)"
			FormatType.DETAIL -> "Dimension2i(width=$width, height=$height)"
			// For example, 3 by 4 prints as 3x4.
			FormatType.SHORT -> "${width}x${height}"
		}
	}
}
