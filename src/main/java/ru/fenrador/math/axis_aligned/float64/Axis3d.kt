/*
 * Enumerates the six signed 3D axes, each holding Vector3d's X, Y or Z constant or its negation,
 * with indices 0 to 5.
 */
package ru.fenrador.math.axis_aligned.float64

import ru.fenrador.math.vector.float64.Vector3d

enum class Axis3d(val index: Int, val value: Vector3d) {
	NEGATIVE_X(0, -Vector3d.X),
	POSITIVE_X(1, Vector3d.X),
	NEGATIVE_Y(2, -Vector3d.Y),
	POSITIVE_Y(3, Vector3d.Y),
	NEGATIVE_Z(4, -Vector3d.Z),
	POSITIVE_Z(5, Vector3d.Z);

	/**
	 * Swaps within each even/odd pair, so NEGATIVE_Z at index 4 becomes POSITIVE_Z at index 5.
	 */
	fun invert(): Axis3d = when (this) {
		NEGATIVE_X -> POSITIVE_X
		POSITIVE_X -> NEGATIVE_X
		NEGATIVE_Y -> POSITIVE_Y
		POSITIVE_Y -> NEGATIVE_Y
		NEGATIVE_Z -> POSITIVE_Z
		POSITIVE_Z -> NEGATIVE_Z
	}
}
