/*
 * Stateless helpers over the vector types: rotation about an axis or by quarter turns, merging
 * optional vectors, angles between vectors, spherical conversion, projections, and turning
 * axis-aligned boxes into quads. The angle and projection helpers rely on the vectors' own length,
 * dot, cross and normalize.
 */
package ru.fenrador.math.vector

import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.geometry.Quad
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.spherical.float32.SphericalCoordinateFloat
import ru.fenrador.math.spherical.float64.SphericalCoordinateDouble
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.geometry.FPI
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Rotates by angle radians around axis using Rodrigues' formula, v·cos + (axis × v)·sin +
 * axis·(axis·v)(1 − cos), which is a true rotation only for a unit-length axis. Example: v =
 * (1,0,0), axis = (0,0,1) and angle = π/2 give w = 0 and the result (0,1,0).
 */
fun Vector3d.rotateByAxis(axis: Vector3d, angle: Double): Vector3d {
    val cos = cos(angle)
    val sin = sin(angle)
    val w = (axis.x * x + axis.y * y + axis.z * z) * (1 - cos)

    return Vector3d(
            axis.x * w + x * cos + (axis.y * z - axis.z * y) * sin,
            axis.y * w + y * cos + (axis.z * x - axis.x * z) * sin,
            axis.z * w + z * cos + (axis.x * y - axis.y * x) * sin)
}

/**
 * Rotate Counter Clockwise
 */
fun Vector2i.rotateCCW(): Vector2i = Vector2i(-y, x)

/**
 * Rotate Clockwise
 */
fun Vector2i.rotateCW(): Vector2i = Vector2i(y, -x)

/**
 * Rotate Counter Clockwise
 */
fun Vector2d.rotateCCW(): Vector2d = Vector2d(-y, x)

/**
 * Rotate Counter Clockwise
 */
fun Vector2f.rotateCCW(): Vector2f = Vector2f(-y, x)


/**
 * Rotate Clockwise
 */
fun Vector2f.rotateCW(): Vector2f = Vector2f(y, -x)

/**
 * Rotate Clockwise
 */
fun Vector2d.rotateCW(): Vector2d = Vector2d(y, -x)

/**
 * Rotate Clockwise
 */
fun Vector2i.rotateBy90(): Vector2i = Vector2i(y, -x)

/**
 * Rotate Clockwise
 */
fun Vector2d.rotateBy90(): Vector2d = Vector2d(y, -x)

fun maxByLengthOrFirst(A: Vector3d?, B: Vector3d?): Vector3d? {
    if (A == null) return B
    if (B == null) return A
    // The comparison is strict, so B is returned when both lengths are equal.
    return if (A.length() > B.length()) A else B
}

/**
 * Treats null as absent: returns the other argument, or null when both are null, and otherwise the
 * component-wise sum.
 */
fun addOrFirst(A: Vector3d?, B: Vector3d?): Vector3d? {
    if (A == null) return B
    if (B == null) return A
    return A + B
}

/**
 * Radian angle
 */
fun getAngle(q1: Vector2d, q2: Vector2d): Double {
    val len = q1.length() * q2.length()
    // Near-zero vectors leave no defined direction, so NaN is returned instead of dividing by a
    // tiny length product.
    if (len < 1.0E-6) return Double.NaN
    val cos = q1.dot(q2) / len
    // This clamps before acos, because rounding can push the cosine just past 1 or -1: parallel
    // vectors give 0 and opposite ones give π.
    if (abs(cos) > 1.0 - 1.0E-6) {
        return if (cos > 0.0) 0.0 else PI
    }
    return acos(cos)
}

/**
 * Radian angle
 */
fun getAngle(q1: Vector3f, q2: Vector3f): Float {
    val len = q1.length() * q2.length()
    if (len < 1.0E-6f) return Float.NaN
    val cos = q1.dot(q2) / len
    if (abs(cos) > 1.0f - 1.0E-6f) {
        return if (cos > 0f) 0.0f else FPI
    }
    return acos(cos)
}

/**
 * Radian angle
 */
fun getAngle(q1: Vector3d, q2: Vector3d): Double {
    val len = q1.length() * q2.length()
    if (len < 1.0E-6) return Double.NaN
    val cos = q1.dot(q2) / len
    if (abs(cos) > 1.0 - 1.0E-6) {
        return if (cos > 0.0) 0.0 else PI
    }
    return acos(cos)
}

/**
 * Passes the raw x, y, z straight in as the spherical fields with no conversion, unlike
 * toSpherical.
 */
fun Vector3d.asSpherical(): SphericalCoordinateDouble = SphericalCoordinateDouble(x, y, z)

fun Vector3d.toSpherical(): SphericalCoordinateDouble {
    // Yields range, angle from +z, and angle from +x in the xy-plane. Example: (0,0,2) gives range
    // 2, acos(1) = 0 and atan2(0,0) = 0. At the origin z / range is 0/0, so the vertical angle is
    // NaN.
    val range = sqrt(x * x + y * y + z * z)
    val verticalAngle = acos(z / range)
    val horizontalAngle = atan2(y, x)

    return SphericalCoordinateDouble(range, verticalAngle, horizontalAngle)
}

fun Vector3f.asSpherical(): SphericalCoordinateFloat = SphericalCoordinateFloat(x, y, z)

fun Vector3f.toSpherical(): SphericalCoordinateFloat {
    val range = sqrt(x * x + y * y + z * z)
    val verticalAngle = acos(z / range)
    val horizontalAngle = atan2(y, x)
    return SphericalCoordinateFloat(range, verticalAngle, horizontalAngle)
}


/**
 * Norm of the rotation quaternion built from [v1] and [v2]
 */
fun getRotation(v1: Vector3d, v2: Vector3d): Double {
    return QuaternionDouble.getRotation(v1, v2).norm()
}

/**
 * Project vector onto direction
 */
fun getProjection(targetDirection: Vector3d, source: Vector3d): Vector3d {
    // Normalizing first makes the dot product the signed length of source along the direction.
    // Example: (2,0,0) and source (3,4,5) give length 3 and the result (3,0,0).
    val direction = targetDirection.normalize()
    val length = source.dot(direction);
    return direction * length
}

/**
 * Project vector onto the normal of the plane spanned by basis1 and basis2
 */
fun getProjectionOnPlane(basis1: Vector3d, basis2: Vector3d, source: Vector3d): Vector3d {
    // The cross product is the plane normal, so the result is the part of source perpendicular to
    // the plane.
    val planeNormal = basis1.cross(basis2).normalize()
    return getProjection(planeNormal, source)
}

fun Box2d.toQuad(): Quad<Vector2d> {
    // Corners run min, (max.x, min.y), max, (min.x, max.y), which is counterclockwise with y
    // pointing up. Example: min (0,0) and max (2,1) give (0,0), (2,0), (2,1), (0,1).
    return Quad(
            min,
            Vector2d(max.x, min.y),
            max,
            Vector2d(min.x, max.y),
    )
}


fun Box2f.toQuad(): Quad<Vector2f> {
    return Quad(
            min,
            Vector2f(max.x, min.y),
            max,
            Vector2f(min.x, max.y),
    )
}

/**
 * Uses the same corner order as the other box types.
 */
fun Box2i.toQuad(): Quad<Vector2i> {
    return Quad(
            min,
            Vector2i(max.x, min.y),
            max,
            Vector2i(min.x, max.y),
    )
}
