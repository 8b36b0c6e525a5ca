/*
 * Names the four signed unit directions of the integer plane, each with an index and its unit
 * vector.
 */
package ru.fenrador.math.axis_aligned.int32

import ru.fenrador.math.vector.int32.Vector2i

enum class Axis2i(val index: Int, val value: Vector2i) {
    NEGATIVE_X(0, -Vector2i.X), POSITIVE_X(1, Vector2i.X), NEGATIVE_Y(2, -Vector2i.Y), POSITIVE_Y(3, Vector2i.Y);

    /**
     * Indices pair up, so an axis and its inverse differ only in the lowest bit (0↔1, 2↔3).
     */
    fun invert(): Axis2i {
        return when (this) {
            NEGATIVE_X -> POSITIVE_X
            POSITIVE_X -> NEGATIVE_X
            NEGATIVE_Y -> POSITIVE_Y
            POSITIVE_Y -> NEGATIVE_Y
        }
    }
}
