/*
 * Keeps a 2D grid of bytes in a flat ByteArray whose size must equal dimension.volume(). Reads and
 * writes go straight to the array by flat index, while equality and hashing use array content plus
 * dimension.
 */
package ru.fenrador.math.array.int8

import ru.fenrador.math.array.IndexedMap2D
import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.vector.int32.Vector2i
import kotlinx.serialization.Serializable

@Serializable
data class ByteMap2D(
    override val dimension: Vector2i,
    val array: ByteArray
) : IndexedMap2D<Byte>, MutableMap2D<Byte> {

    init {
        // This throws Error, not Exception, so a catch of Exception will not handle a size
        // mismatch.
        if (array.size != dimension.volume()) throw Error("Invalid array size. Need: ${dimension.volume()}")
    }

    override fun setByIndex(index: Int, value: Byte) {
        // An index outside 0 until array.size throws ArrayIndexOutOfBoundsException.
        array[index] = value
    }

    override fun getByIndex(index: Int): Byte {
        return array[index]
    }

    // Arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ByteMap2D

        if (!array.contentEquals(other.array)) return false
        if (dimension != other.dimension) return false

        return true
    }

    override fun hashCode(): Int {
        // This hash is based on content, to match contentEquals in equals.
        var result = array.contentHashCode()
        result = 31 * result + dimension.hashCode()
        return result
    }

    companion object {
        inline fun create(dimension: Vector2i, builder: (Int) -> Byte): ByteMap2D {
            // The builder gets each flat index from 0 up to volume minus 1, in order.
            return ByteMap2D(dimension, ByteArray(dimension.volume()) { builder(it) })
        }
    }
}
