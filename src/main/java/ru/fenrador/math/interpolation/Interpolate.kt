/*
 * Provides overloaded interpolateOf entry points that choose a float or double interpolation
 * backend by argument type and forward the call to it. Every overload except the quaternion ones
 * takes an easing function that defaults to the linear function of matching precision, so callers
 * can change the curve without changing their call sites. Degree angles are converted to radians
 * before the call and the result is converted back, so degree and radian inputs share one angle
 * routine. The functions hold no state and need no call order.
 */
package ru.fenrador.math.interpolation

import ru.fenrador.math.angle.float32.DegreeFloat
import ru.fenrador.math.angle.float32.RadianFloat
import ru.fenrador.math.angle.float64.DegreeDouble
import ru.fenrador.math.angle.float64.RadianDouble
import ru.fenrador.math.color.Color
import ru.fenrador.math.color.rgb.RgbColor
import ru.fenrador.math.color.rgba.RgbaColor
import ru.fenrador.math.interpolation.float32.InterpolationFloat
import ru.fenrador.math.interpolation.float32.linearInterpolatef
import ru.fenrador.math.interpolation.float64.InterpolationDouble
import ru.fenrador.math.interpolation.float64.linearInterpolate
import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float32.Vector4f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.float64.Vector4d

/**
 * Takes no easing function, so the blend curve is whatever InterpolationFloat.quaternion applies,
 * and factor is passed through as given.
 */
fun interpolateOf(q1: QuaternionFloat, q2: QuaternionFloat, factor: Float): QuaternionFloat {
	return InterpolationFloat.quaternion(q1, q2, factor)
}

/**
 * Double-precision counterpart of the quaternion overload above, with no easing parameter either.
 */
fun interpolateOf(q1: QuaternionDouble, q2: QuaternionDouble, factor: Double): QuaternionDouble {
	return InterpolationDouble.quaternion(q1, q2, factor)
}

/**
 * This layer does not clamp t, so any value, including one outside 0 to 1, reaches the backend
 * unchanged.
 */
fun interpolateOf(first: Vector4f, second: Vector4f, t: Float, interpolator: InterpolationFunctionF = linearInterpolatef): Vector4f {
	return InterpolationFloat.vector4(first, second, t, interpolator)
}

fun interpolateOf(first: Vector4d, second: Vector4d, t: Double, interpolator: InterpolationFunctionD = linearInterpolate): Vector4d {
	return InterpolationDouble.vector4(first, second, t, interpolator)
}

fun interpolateOf(first: Vector3f, second: Vector3f, t: Float, interpolator: InterpolationFunctionF = linearInterpolatef): Vector3f {
	return InterpolationFloat.vector3(first, second, t, interpolator)
}

fun interpolateOf(first: Vector3d, second: Vector3d, t: Double, interpolator: InterpolationFunctionD = linearInterpolate): Vector3d {
	return InterpolationDouble.vector3(first, second, t, interpolator)
}

fun interpolateOf(first: Vector2f, second: Vector2f, t: Float, interpolator: InterpolationFunctionF = linearInterpolatef): Vector2f {
	return InterpolationFloat.vector2(first, second, t, interpolator)
}

fun interpolateOf(first: Vector2d, second: Vector2d, t: Double, interpolator: InterpolationFunctionD = linearInterpolate): Vector2d {
	return InterpolationDouble.vector2(first, second, t, interpolator)
}

/**
 * Scalar case, where the whole result is the backend's single routine applied to the two numbers.
 */
fun interpolateOf(first: Double, second: Double, t: Double, interpolator: InterpolationFunctionD = linearInterpolate): Double {
	return InterpolationDouble.single(first, second, t, interpolator)
}

fun interpolateOf(first: Float, second: Float, t: Float, interpolator: InterpolationFunctionF = linearInterpolatef): Float {
	return InterpolationFloat.single(first, second, t, interpolator)
}

/**
 * Radian angles go straight to the backend angle routine with no unit conversion.
 */
fun interpolateOf(startAngle: RadianDouble, finishAngle: RadianDouble, position: Double, interpolator: InterpolationFunctionD = linearInterpolate): RadianDouble {
	return InterpolationDouble.angle(startAngle, finishAngle, position, interpolator)
}

fun interpolateOf(startAngle: RadianFloat, finishAngle: RadianFloat, position: Float, interpolator: InterpolationFunctionF = linearInterpolatef): RadianFloat {
	return InterpolationFloat.angle(startAngle, finishAngle, position, interpolator)
}

/**
 * For example, 90 and 180 degrees at position 0.5 are converted to radians, passed through the
 * radian routine and converted back to degrees, so the degree result follows whatever angle
 * handling that routine has.
 */
fun interpolateOf(startAngle: DegreeDouble, finishAngle: DegreeDouble, position: Double, interpolator: InterpolationFunctionD = linearInterpolate): DegreeDouble =
	InterpolationDouble.angle(
		startAngle.toRadian(),
		finishAngle.toRadian(),
		position,
		interpolator
	).toDegree()

/**
 * Float version of the degree path, with the same round trip through radians and the same result.
 */
fun interpolateOf(startAngle: DegreeFloat, finishAngle: DegreeFloat, position: Float, interpolator: InterpolationFunctionF = linearInterpolatef): DegreeFloat {
	return InterpolationFloat.angle(
		startAngle.toRadian(),
		finishAngle.toRadian(),
		position,
		interpolator
	).toDegree()
}

/**
 * Colors are interpolated only in Float precision, because no Double overload exists for any color
 * type.
 */
fun interpolateOf(startAngle: RgbColor, finishAngle: RgbColor, position: Float, interpolator: InterpolationFunctionF = linearInterpolatef) : RgbColor {
	return InterpolationFloat.rgb(startAngle, finishAngle, position, interpolator)
}

fun interpolateOf(startAngle: RgbaColor, finishAngle: RgbaColor, position: Float, interpolator: InterpolationFunctionF = linearInterpolatef) : RgbaColor {
	return InterpolationFloat.rgba(startAngle, finishAngle, position, interpolator)
}

/**
 * The overload is chosen by the compile-time type of the arguments, so values declared as Color
 * use the backend color routine rather than the rgb or rgba routine.
 */
fun interpolateOf(startAngle: Color, finishAngle: Color, position: Float, interpolator: InterpolationFunctionF = linearInterpolatef) : Color {
	return InterpolationFloat.color(startAngle, finishAngle, position, interpolator)
}
