/*
 * Stores a fixed-size 3D grid of bytes in one flat array, whose length must equal the volume of
 * dimension; this is checked at construction. Single bytes are addressed by 3D position. Whole Z
 * columns are addressed by 2D position, each column being a contiguous run of dimension.z bytes
 * that starts at the 2D cell index times dimension.z.
 */
package ru.fenrador.math.array.int8

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.ArrayAccessND
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

@Serializable
data class ByteArray3D(val data: ByteArray, val dimension: Vector3i) {
    /**
     * Computed before the init block runs, so the length check there can compare against it.
     */
    val size = dimension.volume()

    init {
        if (data.size != size) {
            error("Expected size is ${size}, but actual is ${data.size}")
        }
    }

    constructor(dimension: Vector3i) : this(ByteArray(dimension.volume()), dimension)
    constructor(sizeX: Int, sizeY: Int, sizeZ: Int) : this(Vector3i(sizeX, sizeY,  sizeZ))

    /**
     * Data-class equality would compare the ByteArray by reference, so this override compares
     * dimension and byte contents instead.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ByteArray3D

        if (dimension != other.dimension) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Hashes the byte contents rather than the array reference, keeping it consistent with equals.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + dimension.hashCode()
        result = 31 * result + size
        return result
    }

    fun setByte(position: Vector3i, value: Byte) {
        val index = indexFromPosition(position)
        data[index] = value
    }

    fun getByte(position: Vector3i): Byte {
        val index = indexFromPosition(position)
        return data[index]
    }

    /**
     * Writes the column in place; value must hold exactly dimension.z bytes, otherwise error
     * throws an IllegalStateException.
     */
    fun setColumn(position: Vector2i, value: ByteArray) {
        if (value.size != dimension.z) {
            error("Expected size is ${dimension.z}, but actual is ${value.size}")
        }
        val index = indexFromPosition(position)
        value.copyInto(data, index * dimension.z)
    }

    fun getColumn(position: Vector2i): ByteArray {
        val index = indexFromPosition(position)
        // Returns a copy of the column, not a view; for example, with dimension.z = 4 and cell
        // index 2 the slice covers bytes 8..11.
        return data.sliceArray(index * dimension.z .. (index + 1) * dimension.z - 1)
    }

    private fun indexFromPosition(position: Vector3i): Int {
        return ArrayAccessND.index3D(dimension, position)
    }

    private fun indexFromPosition(position: Vector2i): Int {
        return ArrayAccessND.index2D(dimension.xy, position)
    }

    fun positionFromIndex(index: Int): Vector2i {
        // Bound is the 2D cell count, not the 3D volume.
        return if (index >= 0 && index < dimension.x * dimension.y) {
            // Decodes row by row: with dimension.x = 5, index 12 gives x = 2 and y = 2.
            val x = index % dimension.x
            val y = index / dimension.x
            Vector2i(x, y)
        } else {
            error("Index $index is outside array")
        }
    }
}
