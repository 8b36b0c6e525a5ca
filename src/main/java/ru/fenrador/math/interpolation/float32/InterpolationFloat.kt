/*
 * Applies a scalar curve from InterpolateFloatFunction component by component to vectors, colors
 * and angles, and blends quaternions by spherical interpolation. Each typed overload reduces to
 * the scalar or vector case: colors go through Vector3f or Vector4f, and degrees go through
 * radians. Every component gets the same position and curve, which is linear when none is given.
 * Quaternions take a separate path: setupQF normalizes and pre-scales both inputs, and quaternion
 * weights them by sines of the angle between them.
 */
package ru.fenrador.math.interpolation.float32

import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.color.Color
import ru.fenrador.math.color.rgb.RgbColor
import ru.fenrador.math.color.rgb.RgbColor3f
import ru.fenrador.math.color.rgb.toRGBColor
import ru.fenrador.math.color.rgba.RgbaColor
import ru.fenrador.math.color.rgba.RgbaColor4f
import ru.fenrador.math.color.rgba.toRGBAColor
import ru.fenrador.math.geometry.FPI
import ru.fenrador.math.geometry.FPI2
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float32.Vector4f
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.sin

object InterpolationFloat {


    fun single(first: Float, second: Float, t: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): Float {
        return interpolator(first, second, t)
    }

    fun vector2(
        first: Vector2f,
        second: Vector2f,
        t: Float,
        interpolator: (Float, Float, Float) -> Float = linearInterpolatef
    ): Vector2f {
        return Vector2f(
            interpolator(first.x, second.x, t),
            interpolator(first.y, second.y, t)
        )
    }

    fun vector3(
        first: Vector3f,
        second: Vector3f,
        t: Float,
        interpolator: (Float, Float, Float) -> Float = linearInterpolatef
    ): Vector3f {
        return Vector3f(
            interpolator(first.x, second.x, t),
            interpolator(first.y, second.y, t),
            interpolator(first.z, second.z, t)
        )
    }

    fun vector4(
        first: Vector4f,
        second: Vector4f,
        t: Float,
        interpolator: (Float, Float, Float) -> Float = linearInterpolatef
    ): Vector4f {
        return Vector4f(
            interpolator(first.x, second.x, t),
            interpolator(first.y, second.y, t),
            interpolator(first.z, second.z, t),
            interpolator(first.w, second.w, t)
        )
    }


    /**
     * Any Color is converted to RGBA first, so the result carries alpha even when both inputs are
     * RGB.
     */
    fun color(a: Color, b: Color, t: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): RgbaColor4f {
        return rgba(a.toRGBA(), b.toRGBA(), t, interpolator)
    }

    fun rgb(a: RgbColor, b: RgbColor, t: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): RgbColor3f {
        return vector3(a.toVector3f(), b.toVector3f(), t, interpolator).toRGBColor()
    }

    fun rgba(a: RgbaColor, b: RgbaColor, t: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): RgbaColor4f {
        // Channels pass through the 4f color and Vector4f forms, so the curve sees four floats in
        // x, y, z, w order before they are rebuilt as a color.
        return vector4(a.toColor4f().toVector4f(), b.toColor4f().toVector4f(), t, interpolator).toRGBAColor()
    }

    fun angle(startAngle: DegreeFloat, finishAngle: DegreeFloat, position: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): DegreeFloat {
        return angle(startAngle.toRadian(), finishAngle.toRadian(), position, interpolator).toDegree()
    }


    /**
     * Takes the shorter way round: when the endpoints are more than FPI apart, the larger one is
     * moved down by FPI2 before the curve runs. The result goes to RadianFloat exactly as
     * computed.
     */
    fun angle(startAngle: RadianFloat, finishAngle: RadianFloat, position: Float, interpolator: (Float, Float, Float) -> Float = linearInterpolatef): RadianFloat {
        val start = startAngle.value
        val finish = finishAngle.value
        return RadianFloat(
            when {
                abs(finish - start) <= FPI -> {
                    interpolator(start, finish, position)
                }
                finish > start -> {
                    interpolator(start, finish - FPI2, position)
                }
                else -> {
                    interpolator(start - FPI2, finish, position)
                }
            }
        )
    }

    /**
     * factor goes straight into the sines, and no curve is applied. With factor 0 the result is
     * sin(omega) * source / sin(omega), the normalized q1. With factor 1 it is the normalized q2,
     * negated if setupQF flipped it. The sum is not renormalized.
     */
    fun quaternion(q1: QuaternionFloat, q2: QuaternionFloat, factor: Float): QuaternionFloat {
        val info = setupQF(q1, q2)

        val a = info.source * sin(((1 - factor) * info.omega))
        val b = info.target * sin((factor * info.omega))

        return a + b
    }

    internal fun setupQF(originalA: QuaternionFloat, originalB: QuaternionFloat): SlerpF {
        val MAX = 0.999999f
        var source = originalA.normalize()
        var target = originalB.normalize()

        var cosOmega: Float = source.dot(target)

        // q and -q describe the same rotation, so a negative dot flips target and the blend
        // follows the shorter arc.
        if (cosOmega < 0.0f) {
            cosOmega = -cosOmega;
            target = -target;
        }

        // keeps sin(omega) away from zero for nearly equal rotations
        if (cosOmega > MAX) cosOmega = MAX;

        val omega = acos(cosOmega)
        val sinOmegaInv = 1.0f / sin(omega)

        // Dividing by sin(omega) once here means quaternion needs only two sine products to form
        // the slerp weights.
        source *= sinOmegaInv
        target *= sinOmegaInv

        return SlerpF(source, target, omega)
    }

    /**
     * Holds the normalized, possibly negated inputs already divided by sin(omega), together with
     * omega; the three values are only meaningful together.
     */
    class SlerpF(val source: QuaternionFloat, val target: QuaternionFloat, val omega: Float)
}
