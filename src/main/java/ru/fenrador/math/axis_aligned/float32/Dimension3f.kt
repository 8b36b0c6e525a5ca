/*
 * Stores a serializable size as three Float extents and converts it to either a Float vector or an
 * Int vector.
 */
package ru.fenrador.math.axis_aligned.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Dimension3
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.int32.Vector3i
import kotlin.math.roundToInt

@Serializable
data class Dimension3f(override val width: Float, override val height: Float, override val depth: Float) : Dimension3<Float> {
	companion object {
		val ZERO = Dimension3f(0f, 0f, 0f)
	}

	/**
	 * Each extent is rounded separately, ties upward: 2.5f gives 3 and -2.5f gives -2, while NaN
	 * throws.
	 */
	fun roundToVector3i() = Vector3i(width.roundToInt(), height.roundToInt(), depth.roundToInt())

	fun toVector3f() = Vector3f(width, height, depth)
}
