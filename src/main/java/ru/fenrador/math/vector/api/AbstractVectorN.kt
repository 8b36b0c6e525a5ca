/*
 * Declares the size-independent vector contract that the 2D, 3D and 4D interfaces extend, adding
 * to VectorArithmetic vector-valued operations returning Self, scalar results returning Item, and
 * four Boolean comparisons between two vectors.
 */
package ru.fenrador.math.vector.api

import ru.fenrador.math.vector.VectorArithmetic

interface AbstractVectorN<Self, Item : Number> : VectorArithmetic<Self, Item> {
    val sign: Self
    val absoluteValue: Self
    fun mod(other: Self): Self

    fun dot(value: Self): Item

    fun upper(other: Self): Self
    fun lower(other: Self): Self

    operator fun rem(value: Item): Self
    operator fun rem(value: Self): Self

    fun greater(other: Self): Boolean
    fun greaterOrEq(other: Self): Boolean
    fun less(other: Self): Boolean
    fun lessOrEq(other: Self): Boolean

    fun volume(): Item
    fun absoluteMinimum(): Item
    fun absoluteMaximum(): Item

    fun normalize(): Self
    fun half(): Self
}
