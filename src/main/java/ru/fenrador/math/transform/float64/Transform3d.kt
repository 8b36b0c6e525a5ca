/*
 * Holds an immutable position, scale and rotation, and derives a composed 4x4 matrix and three
 * unit local axes from them. The matrix is built on first read and then cached on the instance.
 * Companion functions blend two transforms, or build a unit-scale transform from one exact axis
 * plus a hint axis, using cross products to form an orthonormal basis.
 */
package ru.fenrador.math.transform.float64

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.fenrador.math.interpolation.float64.InterpolationDouble
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.quad_matrix.float64.Matrix4d
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float64.Vector3d

@Serializable
data class Transform3d(
    val position: Vector3d = Vector3d.ZERO,
    val scale: Vector3d = Vector3d.ONE,
    val rotation: QuaternionDouble = QuaternionDouble.IDENTITY
) {
    /**
     * Stays valid because all three inputs are vals. It is declared in the body, so equals,
     * hashCode and copy ignore it, and a copied or deserialized value rebuilds it on demand.
     */
    @Transient
    private var cacheMatrix: Matrix4d? = null

    val matrix: Matrix4d
        get() {
            // The local copy allows the smart cast to non-null, which a mutable property would not
            // permit.
            val cacheMatrix = cacheMatrix
            if (cacheMatrix != null) return cacheMatrix
            val result = Matrix4d.compose(position, scale, rotation)
            this.cacheMatrix = result
            return result
        }

    val localX: Vector3d get() = getLocalX(rotation)
    val localY: Vector3d get() = getLocalY(rotation)
    val localZ: Vector3d get() = getLocalZ(rotation)

    val isFinite get() = rotation.isFinite() && position.isFinite() && scale.isFinite()

    companion object {
        val IDENTITY = Transform3d(Vector3d.ZERO, Vector3d.ONE, QuaternionDouble.IDENTITY)

        fun interpolate(A: Transform3d, B: Transform3d, factor: Double, interpolator: (Double, Double, Double) -> Double = linearInterpolate): Transform3d {
            val pos = InterpolationDouble.vector3(A.position, B.position, factor, interpolator)
            val scale = InterpolationDouble.vector3(A.scale, B.scale, factor, interpolator)
            // Rotation does not use the interpolator, so a custom curve only shapes position and
            // scale.
            val Q = InterpolationDouble.quaternion(A.rotation, B.rotation, factor)
            return Transform3d(pos, scale, Q)
        }

        fun getLocalX(orientation: QuaternionDouble) = orientation.transform(Vector3d.X).normalize()
        fun getLocalY(orientation: QuaternionDouble) = orientation.transform(Vector3d.Y).normalize()
        fun getLocalZ(orientation: QuaternionDouble) = orientation.transform(Vector3d.Z).normalize()

        /**
         * @param yAxis = [localY]
         * @param zAxis = mix of [localZ] and [localX]
         */
        fun fromYAxis(position: Vector3d, yAxis: Vector3d, zAxis: Vector3d): Transform3d {
            val yAxisN = yAxis.normalize()
            // x = y × z, then z = x × y, so the result is orthogonal to y even if the hint was
            // not. zAxis must not be parallel to yAxis. Example: y=(0,1,0) and z=(0,0,1) give
            // x=(1,0,0) and z=(0,0,1).
            val xAxisN = yAxis.cross(zAxis).normalize()
            val zAxisN = xAxisN.cross(yAxisN)
            return Transform3d(position, Vector3d.ONE, QuaternionDouble.fromAxis(xAxisN, yAxisN, zAxisN))
        }

        /**
         * @param xAxis = [localX]
         * @param zAxis = mix of [localZ] and [localY]
         */
        fun fromXAxis(position: Vector3d, xAxis: Vector3d, zAxis: Vector3d): Transform3d {
            val xAxisN = xAxis.normalize()
            // y = z × x, then z = x × y, so xAxis keeps its exact direction. Example: x=(1,0,0)
            // and z=(0,0,1) give y=(0,1,0).
            val yAxisN = zAxis.cross(xAxis).normalize()
            val zAxisN = xAxisN.cross(yAxisN)
            return Transform3d(position, Vector3d.ONE, QuaternionDouble.fromAxis(xAxisN, yAxisN, zAxisN))
        }

        /**
         * @param zAxis = [localZ]
         * @param yAxis = mix of [localY] and [localX]
         */
        fun fromZAxis(position: Vector3d, zAxis: Vector3d, yAxis: Vector3d): Transform3d {
            val zAxisN = zAxis.normalize()
            // x = y × z, then y = z × x, which drops any part of the yAxis hint lying along zAxis.
            val xAxisN = yAxis.cross(zAxis).normalize()
            val yAxisN = zAxisN.cross(xAxisN)
            return Transform3d(position, Vector3d.ONE, QuaternionDouble.fromAxis(xAxisN, yAxisN, zAxisN))
        }
    }
}
