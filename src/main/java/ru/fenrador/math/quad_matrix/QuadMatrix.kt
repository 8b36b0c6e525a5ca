/*
 * Declares a square-matrix contract and vararg factories that hand float or double components to
 * the matching 3x3 or 4x4 class.
 */
package ru.fenrador.math.quad_matrix

import ru.fenrador.math.quad_matrix.float32.Matrix3f
import ru.fenrador.math.quad_matrix.float32.Matrix4f
import ru.fenrador.math.quad_matrix.float64.Matrix3d
import ru.fenrador.math.quad_matrix.float64.Matrix4d

/**
 * Self lets times, transpose and inverse return the concrete matrix type.
 */
interface QuadMatrix<Self, Component : Number> {

    operator fun times(other: Self): Self

    fun transpose(): Self

    fun determinant(): Component

    fun inverse(): Self

}


fun matrix3x3(vararg float: Float): Matrix3f {
	return Matrix3f(float)
}

fun matrix3x3(vararg double: Double): Matrix3d {
	return Matrix3d(double)
}

fun matrix4x4(vararg float: Float): Matrix4f {
	return Matrix4f(float)
}

fun matrix4x4(vararg double: Double): Matrix4d {
	return Matrix4d(double)
}
