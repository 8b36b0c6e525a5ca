package ru.fenrador.math.quad_matrix

/**
 * Self is the implementing matrix type, so products, transposes and inverses stay in the same
 * concrete class and component precision.
 */
interface QuadMatrix<Self, Component : Number> {

    operator fun times(other: Self): Self

    fun transpose(): Self

    fun determinant(): Component

    fun inverse(): Self

}
