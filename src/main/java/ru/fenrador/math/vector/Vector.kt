/*
 * Overloads of vectorOf choose the vector class from the argument count and component type, so two
 * Floats give a Vector2f and three Ints give a Vector3i.
 */
package ru.fenrador.math.vector

import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

fun vectorOf(x: Float, y: Float) = Vector2f(x, y)
fun vectorOf(x: Float, y: Float, z: Float) = Vector3f(x, y, z)

fun vectorOf(x: Double, y: Double) = Vector2d(x, y)
fun vectorOf(x: Double, y: Double, z: Double) = Vector3d(x, y, z)

fun vectorOf(x: Int, y: Int) = Vector2i(x, y)
fun vectorOf(x: Int, y: Int, z: Int) = Vector3i(x, y, z)
