package ru.fenrador.math.array

/**
 * A read-only sequence of items addressed by a flat index from 0 until size.
 */
interface Array1D<Item : Any> {
    val size: Int
    /**
     * The index must lie in 0 until size.
     */
    operator fun get(index: Int): Item
}
