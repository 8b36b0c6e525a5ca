/*
 * Holds a point as a range and two angles in single precision and derives new values from it: a
 * Cartesian vector, a raw-packed vector, a Double copy, or a blend of two points.
 */
package ru.fenrador.math.spherical.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.spherical.float64.SphericalCoordinateDouble
import ru.fenrador.math.vector.float32.Vector3f
import kotlin.math.cos
import kotlin.math.sin

@Serializable
data class SphericalCoordinateFloat(val range: Float, val verticalAngle: Float, val horizontalAngle: Float) {
	companion object {
		val ZERO = SphericalCoordinateFloat(0f, 0f, 0f)
	}

	/**
	 * Angles are in radians, and the vertical angle is measured from +z. For example, range 2,
	 * vertical π/2 and horizontal 0 give x=2, y=0, and z close to 0.
	 */
	fun fromSpherical(): Vector3f = Vector3f(
		x = range * sin(verticalAngle) * cos(horizontalAngle),
		y = range * sin(verticalAngle) * sin(horizontalAngle),
		z = range * cos(verticalAngle),
	)

	/**
	 * Puts the fields into the vector unchanged, with no trigonometry.
	 */
	fun asVector3f(): Vector3f {
		return Vector3f(range, verticalAngle, horizontalAngle)
	}

	fun toSphericalCoordinated(): SphericalCoordinateDouble {
		return SphericalCoordinateDouble(range.toDouble(), verticalAngle.toDouble(), horizontalAngle.toDouble())
	}

	/**
	 * Ignores the receiver and blends each field separately with the same factor.
	 */
	fun interpolate(A: SphericalCoordinateFloat, B: SphericalCoordinateFloat, factor: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): SphericalCoordinateFloat {
		return SphericalCoordinateFloat(
			interpolator(A.range, B.range, factor),
			interpolator(A.verticalAngle, B.verticalAngle, factor),
			interpolator(A.horizontalAngle, B.horizontalAngle, factor),
		)
	}
}
