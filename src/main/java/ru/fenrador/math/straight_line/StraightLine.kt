/*
 * Straight line as a numeric function with coefficients b and m.
 */
package ru.fenrador.math.straight_line

import ru.fenrador.math.vector.api.AbstractVectorN

interface StraightLine<Point : AbstractVectorN<Point, *>, Item : Number> :AbstractFunction <Item> {
	val b: Item
	val m: Item
}
