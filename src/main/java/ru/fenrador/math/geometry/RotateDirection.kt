/*
 * Names the two turning senses as a closed enum.
 */
package ru.fenrador.math.geometry

enum class RotateDirection {
    CLOCKWISE, COUNTERCLOCKWISE,
}
