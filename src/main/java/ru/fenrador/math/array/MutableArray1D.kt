/*
 * Adds index-based writes to a one-dimensional array interface.
 */
package ru.fenrador.math.array

interface MutableArray1D<Item : Any> : Array1D<Item> {
    operator fun set(index: Int, value: Item)
}
