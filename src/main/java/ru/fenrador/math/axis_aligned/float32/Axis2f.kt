/*
 * Four signed 2D axis directions, each with an index from 0 to 3 and its unit vector; invert
 * returns the opposite direction on the same axis.
 */
package ru.fenrador.math.axis_aligned.float32

import ru.fenrador.math.vector.float32.Vector2f

enum class Axis2f(val index: Int, val value: Vector2f) {
    NEGATIVE_X(0, -Vector2f.X),
    POSITIVE_X(1, Vector2f.X),
    NEGATIVE_Y(2, -Vector2f.Y),
    POSITIVE_Y(3, Vector2f.Y),
    ;

    fun invert() = when (this) {
        NEGATIVE_X -> POSITIVE_X
        NEGATIVE_Y -> POSITIVE_Y
        POSITIVE_X -> NEGATIVE_X
        POSITIVE_Y -> NEGATIVE_Y
    }
}
