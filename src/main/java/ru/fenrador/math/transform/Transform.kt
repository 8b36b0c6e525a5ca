/*
 * Builds a 3D transform in single or double precision from a position, with scale defaulting to
 * one and rotation to the identity quaternion.
 */
package ru.fenrador.math.transform

import ru.fenrador.math.quaternion.float32.QuaternionFloat
import ru.fenrador.math.quaternion.float64.QuaternionDouble
import ru.fenrador.math.transform.float32.Transform3f
import ru.fenrador.math.transform.float64.Transform3d
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d

/**
 * The compiler picks this overload when position is a Vector3f, so any scale or rotation passed
 * must also be single precision.
 */
fun transformOf(
    position: Vector3f,
    scale: Vector3f = Vector3f.ONE,
    rotation: QuaternionFloat = QuaternionFloat.IDENTITY,
) = Transform3f(position, scale, rotation)

/**
 * The double-precision counterpart, chosen when position is a Vector3d.
 */
fun transformOf(
    position: Vector3d,
    scale: Vector3d = Vector3d.ONE,
    rotation: QuaternionDouble = QuaternionDouble.IDENTITY,
) = Transform3d(position, scale, rotation)
