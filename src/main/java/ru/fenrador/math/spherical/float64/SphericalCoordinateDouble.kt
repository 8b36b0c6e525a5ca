/*
 * Double-precision counterpart of the spherical point. It stores a range and two angles and
 * produces a Cartesian or raw-packed Vector3d, a Float copy, or a field-by-field blend of two
 * points.
 */
package ru.fenrador.math.spherical.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.spherical.float32.SphericalCoordinateFloat
import ru.fenrador.math.vector.float64.Vector3d
import kotlin.math.cos
import kotlin.math.sin

@Serializable
data class SphericalCoordinateDouble(val range: Double, val verticalAngle: Double, val horizontalAngle: Double) {
    companion object {
        val ZERO = SphericalCoordinateDouble(0.0, 0.0, 0.0)
    }

    /**
     * Spherical-to-Cartesian mapping in radians, with the vertical angle taken from +z. Range 1
     * with vertical angle 0 yields (0, 0, 1) whatever the horizontal angle is.
     */
    fun fromSpherical(): Vector3d = Vector3d(
        x = range * sin(verticalAngle) * cos(horizontalAngle),
        y = range * sin(verticalAngle) * sin(horizontalAngle),
        z = range * cos(verticalAngle),
    )

    /**
     * The vector carries range, vertical angle and horizontal angle as they are, with no
     * conversion.
     */
    fun asVector3d(): Vector3d {
        return Vector3d(range, verticalAngle, horizontalAngle)
    }

    /**
     * Narrowing each field to Float may round it.
     */
    fun toSphericalCoordinatef(): SphericalCoordinateFloat {
        return SphericalCoordinateFloat(range.toFloat(), verticalAngle.toFloat(), horizontalAngle.toFloat())
    }

    /**
     * The result depends only on A, B, factor and the interpolator, never on the receiver's own
     * fields.
     */
    fun interpolate(A: SphericalCoordinateDouble, B: SphericalCoordinateDouble, factor: Double, interpolator: (Double, Double, Double) -> Double = linearInterpolate): SphericalCoordinateDouble {
        return SphericalCoordinateDouble(
            interpolator(A.range, B.range, factor),
            interpolator(A.verticalAngle, B.verticalAngle, factor),
            interpolator(A.horizontalAngle, B.horizontalAngle, factor),
        )
    }
}
