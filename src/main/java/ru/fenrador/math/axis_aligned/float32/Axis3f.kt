/*
 * Six signed 3D axis directions with indices 0 to 5, negative before positive for X, then Y, then
 * Z, each paired with its unit vector; invert flips the sign and keeps the axis, so NEGATIVE_Z
 * becomes POSITIVE_Z.
 */
package ru.fenrador.math.axis_aligned.float32

import ru.fenrador.math.vector.float32.Vector3f

enum class Axis3f(val index: Int, val value: Vector3f) {
    NEGATIVE_X(0, -Vector3f.X),
    POSITIVE_X(1, Vector3f.X),
    NEGATIVE_Y(2, -Vector3f.Y),
    POSITIVE_Y(3, Vector3f.Y),
    NEGATIVE_Z(4, -Vector3f.Z),
    POSITIVE_Z(5, Vector3f.Z),
    ;

    fun invert() = when (this) {
        NEGATIVE_X -> POSITIVE_X
        NEGATIVE_Y -> POSITIVE_Y
        NEGATIVE_Z -> POSITIVE_Z
        POSITIVE_X -> NEGATIVE_X
        POSITIVE_Y -> NEGATIVE_Y
        POSITIVE_Z -> NEGATIVE_Z
    }
}
