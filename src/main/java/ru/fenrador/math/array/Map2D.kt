/*
 * A rectangular grid that can be read by position and also behaves as a Collection of its cells.
 * Bounds checks compare positions with ZERO and the dimension. The collection operations walk the
 * cells column by column (x outer, y inner) through the private first helper, so toList, iterator
 * and contains all use that order.
 */
package ru.fenrador.math.array

import ru.fenrador.math.vector.int32.Vector2i

interface Map2D<Cell : Any> : Collection<Cell> {
    val dimension: Vector2i
    operator fun get(position: Vector2i): Cell

    val sizeX: Int
        get() = dimension.x

    val sizeY: Int
        get() = dimension.y


    fun isOutside(position: Vector2i): Boolean {
        return !position.greaterOrEq(Vector2i.ZERO) || !position.less(dimension)
    }

    fun isInside(position: Vector2i): Boolean {
        return position.greaterOrEq(Vector2i.ZERO) && position.less(dimension)
    }


    fun isBorder(position: Vector2i): Boolean {
        return isBorder(position.x, position.y)
    }

    fun isBorder(x: Int, y: Int): Boolean {
        // A cell is on the border when it lies on the first or last column or row and its other
        // coordinate is inside the grid; in a 3x2 grid, (1,0) is a border cell and (3,0) is not.
        return ((x == 0 || x == sizeX - 1) && y in 0..sizeY - 1) || ((y == 0 || y == sizeY - 1) && x in 0..sizeX - 1)
    }

    operator fun get(x: Int, y: Int): Cell = this[Vector2i(x, y)]

    fun getOrNull(position: Vector2i): Cell? {
        return if (isOutside(position)) {
            null
        } else {
            this[position]
        }
    }

    fun iterate(op: (x: Int, y: Int, value: Cell) -> Unit) {
        for (x in 0 until dimension.x) {
            for (y in 0 until dimension.y) {
                val value = this[x, y]
                op(x, y, value)
            }
        }
    }

    // Stops at the first cell for which op returns true
    private fun first(op: (value: Cell) -> Boolean): Boolean {
        for (x in 0 until dimension.x) {
            for (y in 0 until dimension.y) {
                if (op(this[x, y])) return true
            }
        }
        return false
    }

    private fun last(op: (value: Cell) -> Boolean): Boolean {
        for (x in dimension.x - 1 downTo 0) {
            for (y in dimension.y - 1 downTo 0) {
                if (op(this[x, y])) return true
            }
        }
        return false
    }


    override val size: Int
        get() = dimension.volume()

    override fun contains(element: Cell): Boolean {
        return first { it == element }
    }

    override fun containsAll(elements: Collection<Cell>): Boolean {
        // Builds a full copy of the cells on each call, so the cost grows with the grid's size.
        return toList().containsAll(elements)
    }

    override fun isEmpty(): Boolean {
        return size == 0
    }

    override fun iterator(): Iterator<Cell> {
        return toList().iterator()
    }

    fun toList(): List<Cell> {
        val list = mutableListOf<Cell>()
        // Returning false never stops the walk, so every cell is appended, in x-major order.
        first {
            list += it
            false
        }
        return list
    }
}
