/*
 * Turns each 2D position into a flat index via ArrayAccessND.index2D, so implementers only store
 * cells by index and supply the dimension.
 */
package ru.fenrador.math.array

import ru.fenrador.math.vector.int32.Vector2i

interface IndexedMap2D<Cell : Any> : MutableMap2D<Cell> {
    override val dimension: Vector2i

    fun setByIndex(index: Int, value: Cell)

    fun getByIndex(index: Int): Cell

    override operator fun get(position: Vector2i): Cell = getByIndex(ArrayAccessND.index2D(dimension, position))

    override operator fun set(position: Vector2i, value: Cell) = setByIndex(ArrayAccessND.index2D(dimension, position), value)

}
