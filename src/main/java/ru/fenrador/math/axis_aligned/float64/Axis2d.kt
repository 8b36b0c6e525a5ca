/*
 * Enumerates the four signed 2D axes, each holding Vector2d's X or Y constant or its negation.
 */
package ru.fenrador.math.axis_aligned.float64

import ru.fenrador.math.vector.float64.Vector2d

enum class Axis2d(val index: Int, val value: Vector2d) {
	NEGATIVE_X(0, -Vector2d.X),
	POSITIVE_X(1, Vector2d.X),
	NEGATIVE_Y(2, -Vector2d.Y),
	POSITIVE_Y(3, Vector2d.Y);


	/**
	 * Keeps the axis and swaps the sign: index 2 goes to 3.
	 */
	fun invert(): Axis2d = when (this) {
		NEGATIVE_X -> POSITIVE_X
		POSITIVE_X -> NEGATIVE_X
		NEGATIVE_Y -> POSITIVE_Y
		POSITIVE_Y -> NEGATIVE_Y
	}
}
