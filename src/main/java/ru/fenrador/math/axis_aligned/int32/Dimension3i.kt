/*
 * Holds an integer width, height and depth as a serializable value, with int and float vector
 * forms and a 2D view that drops depth.
 */
package ru.fenrador.math.axis_aligned.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.axis_aligned.Dimension3
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.int32.Vector3i

@Serializable
data class Dimension3i(override val width: Int, override val height: Int, override val depth: Int) : Dimension3<Int> {
	companion object {
		val ZERO = Dimension3i(0, 0, 0)
	}

	fun toVector3i() = Vector3i(width, height, depth)
	fun toVector3f() = Vector3f(width.toFloat(), height.toFloat(), depth.toFloat())
	/**
	 * Int product that wraps on overflow; 2x3x4 gives 24.
	 */
	fun volume() = width * height * depth
	fun get2D() = Dimension2i(width, height)
}
