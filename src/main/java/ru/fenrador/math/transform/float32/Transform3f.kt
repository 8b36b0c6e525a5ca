/*
 * Holds an immutable position, per-axis scale and quaternion rotation, and composes them into a
 * 4x4 matrix on first read, then reuses it. Companion helpers blend two transforms and build
 * rotations from a main axis plus a hint axis, always with unit scale.
 */
package ru.fenrador.math.transform.float32

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.vector.float32.Vector3f

@Serializable
data class Transform3f(
	val position: Vector3f = Vector3f.ZERO,
	val scale: Vector3f = Vector3f.ONE,
	val rotation: QuaternionFloat = QuaternionFloat.IDENTITY,
) {
	/**
	 * Because every property is a val, the cached matrix can never go stale; it is skipped in
	 * serialization, and since it is outside the constructor it takes no part in equals or
	 * hashCode.
	 */
	@Transient
	private var cacheMatrix:Matrix4f? = null

    val matrix: Matrix4f get() {
		cacheMatrix?.let { return it }
		return Matrix4f.compose(position, scale, rotation).also { cacheMatrix = it }
	}

	/**
	 * Unlike matrix, these are recomputed on every read.
	 */
	val localX: Vector3f get() = localX(rotation)
	val localY: Vector3f get() = localY(rotation)
	val localZ: Vector3f get() = localZ(rotation)

	fun isFinite(): Boolean {
		return rotation.isFinite() && this.position.isFinite() && this.scale.isFinite()
	}

	companion object {
		val IDENTITY = Transform3f(Vector3f.ZERO, Vector3f.ONE, QuaternionFloat.IDENTITY)

		fun interpolate(
			A: Transform3f, B: Transform3f, factor: Float, interpolator: (a: Float, b: Float, factor: Float) -> Float = linearInterpolatef
		): Transform3f {
			// Position and scale go through the interpolator per component, but rotation ignores
			// it and uses the quaternion blend.
			val pos = InterpolationFloat.vector3(A.position, B.position, factor, interpolator)
			val scale = InterpolationFloat.vector3(A.scale, B.scale, factor, interpolator)
			val Q  = InterpolationFloat.quaternion(A.rotation, B.rotation, factor)
			return Transform3f(pos, scale, Q)
		}

		fun localX(orientation: QuaternionFloat): Vector3f {
			return orientation.transform(Vector3f.X).normalize()
		}

		fun localY(orientation: QuaternionFloat): Vector3f {
			return orientation.transform(Vector3f.Y).normalize()
		}

		fun localZ(orientation: QuaternionFloat): Vector3f {
			return orientation.transform(Vector3f.Z).normalize()
		}




		/**
		 * yAxis is kept exactly, while zAxis only fixes the plane; for y=(0,1,0), z=(0,0,1), x =
		 * y×z = (1,0,0) and z is rebuilt as x×y = (0,0,1), giving orthonormal axes.
		 */
		fun fromYAxis(position: Vector3f, yAxis: Vector3f, zAxis: Vector3f): Transform3f {
			val yAxisN = yAxis.normalize()
			val xAxisN = yAxis.cross(zAxis).normalize()
			val zAxisN = xAxisN.cross(yAxisN)
			return Transform3f(position, Vector3f.ONE, QuaternionFloat.fromAxis(xAxisN, yAxisN, zAxisN))
		}

		/**
		 * Here xAxis is kept and zAxis is the hint: y = z×x, then z = x×y.
		 */
		fun fromXAxis(position: Vector3f, xAxis: Vector3f, zAxis: Vector3f): Transform3f {
			val xAxisN = xAxis.normalize()
			val yAxisN = zAxis.cross(xAxis).normalize()
			val zAxisN = xAxisN.cross(yAxisN)
			return Transform3f(position, Vector3f.ONE, QuaternionFloat.fromAxis(xAxisN, yAxisN, zAxisN))
		}

		/**
		 * Here zAxis is kept and yAxis is the hint: x = y×z, then y = z×x.
		 */
		fun fromZAxis(position: Vector3f, zAxis: Vector3f, yAxis: Vector3f): Transform3f {
			val zAxisN = zAxis.normalize()
			val xAxisN = yAxis.cross(zAxis).normalize()
			val yAxisN = zAxisN.cross(xAxisN)
			return Transform3f(position, Vector3f.ONE, QuaternionFloat.fromAxis(xAxisN, yAxisN, zAxisN))
		}
	}
}
