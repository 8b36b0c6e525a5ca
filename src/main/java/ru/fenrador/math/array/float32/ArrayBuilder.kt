package ru.fenrador.math.array.float32

/**
 * A growable array of type T: append copies data to the end, and build returns the first length items.
 */
interface ArrayBuilder<T> {
    /**
     * Lowering length drops items from the end of what build returns.
     */
    var length: Int
    fun append(data: T)
    fun build(): T
}
