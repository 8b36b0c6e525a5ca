/*
 * Factory contract for angle types: ZERO and MAX constants, plus building an angle from a 2D
 * direction, where the vector overload passes its x and y.
 */
package ru.fenrador.math.angle

import ru.fenrador.math.vector.api.AbstractVector2

interface AngleBuilder<Self, Component: Number, Vector: AbstractVector2<Vector, Component>> {
	val ZERO: Self
	val MAX: Self

	fun byDirection(value: Vector): Self {
		return byDirection(value.x, value.y)
	}

	fun byDirection(x: Component, y: Component): Self
}
