/*
 * Defines the shared contract for angle types: normalization, finiteness, arithmetic with its own
 * type or a plain number, comparison and text formatting with a default precision.
 */
package ru.fenrador.math.angle

interface Angle<Self, Num: Number> : Comparable<Self> {
	fun normalize(): Self
	fun isFinite(): Boolean

	infix operator fun plus(other: Self): Self
	infix operator fun minus(other: Self): Self
	operator fun plus(other: Num): Self
	operator fun minus(other: Num): Self
	operator fun times(factor: Num): Self
	operator fun div(factor: Num): Self
	operator fun unaryMinus(): Self
	operator fun compareTo(other: Num): Int
	override operator fun compareTo(other: Self): Int
	fun format(precision: Int = 2): String
}
