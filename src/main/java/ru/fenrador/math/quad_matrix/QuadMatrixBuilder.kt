/*
 * Declares chainable transform steps that return Self, with vector and angle types chosen by
 * implementers.
 */
package ru.fenrador.math.quad_matrix

interface QuadMatrixBuilder<Self, Basis, Angle> {
    fun translate(value: Basis): Self
    fun scale(value: Basis): Self
    fun rotate(angle: Angle): Self
}
