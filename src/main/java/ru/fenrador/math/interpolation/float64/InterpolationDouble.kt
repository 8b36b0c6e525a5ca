/*
 * Applies a scalar easing lambda component by component to angles, scalars and 2-, 3- and
 * 4-component vectors, defaulting to linear interpolation, while quaternions are blended by
 * spherical linear interpolation instead. The quaternion path first calls setupQD, which
 * normalizes, aligns and pre-scales both inputs into a SlerpD, and then only weights the two
 * prepared quaternions by sines of the blend angle.
 */
package ru.fenrador.math.interpolation.float64

import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.geometry.PI2
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.float64.Vector4d
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sin

object InterpolationDouble {
    /**
     * Interpolates along the shorter arc between two angles.
     */
    fun angle(startAngle: RadianDouble, finishAngle: RadianDouble, position: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): RadianDouble {
        val start = startAngle.value
        val finish = finishAngle.value
        // When the raw gap exceeds PI, the larger endpoint is shifted down by PI2 so the blend
        // crosses the wrap point instead of sweeping the long way; the result is not wrapped back
        // into the original range.
        return RadianDouble(if (abs(finish - start) <= PI) {
            interpolator(start, finish, position)
        } else if (finish > start) {
            interpolator(start, finish - PI2, position)
        } else {
            interpolator(start - PI2, finish, position)
        })
    }
    fun angle(startAngle: DegreeDouble, finishAngle: DegreeDouble, position: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): DegreeDouble {
        // Works in radians so the PI test above applies, then converts the result back to degrees.
        return angle(startAngle.toRadian(), finishAngle.toRadian(), position, interpolator).toDegree()
    }

    fun single(first: Double, second: Double, factor: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): Double {
        return interpolator(first, second, factor)
    }

    fun vector2(first: Vector2d, second: Vector2d, t: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): Vector2d {
        return Vector2d(
                interpolator(first.x, second.x, t),
                interpolator(first.y, second.y, t)
        )
    }

    fun vector3(first: Vector3d, second: Vector3d, t: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): Vector3d {
        return Vector3d(
                interpolator(first.x, second.x, t),
                interpolator(first.y, second.y, t),
                interpolator(first.z, second.z, t)
        )
    }

    fun vector4(first: Vector4d, second: Vector4d, t: Double, interpolator:(Double, Double, Double) -> Double = linearInterpolate): Vector4d {
        return Vector4d(
                interpolator(first.x, second.x, t),
                interpolator(first.y, second.y, t),
                interpolator(first.z, second.z, t),
                interpolator(first.w, second.w, t)
        )
    }

    fun quaternion(q1: QuaternionDouble, q2: QuaternionDouble, factor: Double): QuaternionDouble {
        val info = setupQD(q1, q2)
        // No division is needed because setupQD has already divided both quaternions by
        // sin(omega); factor 0 yields the normalized q1, and factor 1 yields the normalized,
        // possibly negated q2.
        return (info.source * sin((1.0 - factor) * info.omega)) + (info.target * sin(factor * info.omega))
    }

    /**
     * Carries the pre-scaled source and target plus the angle omega between them; the quaternions
     * are generally not unit length.
     */
    class SlerpD(
            val source: QuaternionDouble,
            val target: QuaternionDouble,
            val omega: Double
    )

    /**
     * Normalizes both quaternions, flips the target onto the same hemisphere
     * and pre-scales them by 1 / sin(omega) for slerp.
     */
    internal fun setupQD(originalA: QuaternionDouble, originalB: QuaternionDouble): SlerpD {
        val MAX = 0.999999


        var source: QuaternionDouble = originalA.normalize()
        var target: QuaternionDouble = originalB.normalize()
        var cosOmega: Double = source.dot(target)
        /**
         * q and -q describe the same rotation, so negating the target when the dot product is
         * negative makes the blend take the shorter arc.
         */
        if (cosOmega < 0.0) {
            cosOmega = -cosOmega
            target = -target
        }
        /**
         * Capping the cosine keeps omega above zero, so sin(omega) is never zero and the inverse
         * below stays finite for equal or nearly equal inputs.
         */
        if (cosOmega > MAX) {
            cosOmega = MAX
        }
        val omega = acos(cosOmega)
        val sinOmegaInv = 1.0 / sin(omega)
        source = source * sinOmegaInv
        target = target * sinOmegaInv

        return SlerpD (source, target, omega)
    }
}
