/*
 * Factory overloads that pick the integer or float class, with two or three components, from the
 * argument types, so dimensionOf(3, 4) yields Dimension2i and dimensionOf(3f, 4f, 5f) yields
 * Dimension3f.
 */
package ru.fenrador.math.axis_aligned

import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.axis_aligned.float32.Dimension3f
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.axis_aligned.int32.Dimension3i

fun dimensionOf(width: Int, height: Int) = Dimension2i(width, height)
fun dimensionOf(width: Float, height: Float) = Dimension2f(width, height)

fun dimensionOf(width: Int, height: Int, depth: Int) = Dimension3i(width, height,depth)
fun dimensionOf(width: Float, height: Float, depth: Float) = Dimension3f(width, height,depth)
