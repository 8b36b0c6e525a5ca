/*
 * Contract for vector arithmetic, where Self is the implementing vector type so operators return
 * that concrete type. Item is the component type, used for scalar operands and for every length or
 * distance result.
 */
package ru.fenrador.math.vector

interface VectorArithmetic<Self, Item : Number> {
	operator fun unaryMinus(): Self
	operator fun plus(position: Self): Self
	operator fun minus(position: Self): Self
	operator fun div(value: Self): Self
	operator fun div(value: Item): Self
	operator fun times(value: Self): Self
	operator fun times(value: Item): Self

	fun distTo(other: Self): Item

	/**
	 * |v|
	 */
	fun length(): Item

	fun lengthOne(): Item

	fun lengthInf(): Item


	/**
	 *  (|v| * |v|)
	 */
	fun lengthSquared(): Item
}
