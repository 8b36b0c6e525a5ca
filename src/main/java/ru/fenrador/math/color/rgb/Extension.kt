/*
 * Wraps a vector's x, y and z as red, green and blue components.
 */
package ru.fenrador.math.color.rgb

import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector3d

fun Vector3d.toRGBColor() = RgbColor3d(x, y, z)
fun Vector3f.toRGBColor() = RgbColor3f(x, y, z)
