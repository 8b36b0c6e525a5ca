/*
 * Stores a 3D grid of unsigned bytes in one flat array whose length must equal the dimension's
 * volume, which is checked at construction. Single cells are addressed through ArrayAccessND
 * indices, while 2D positions address whole columns of dimension.z consecutive bytes, the form
 * UByteBasedMap2D uses to keep one encoded value per cell.
 */
package ru.fenrador.math.array.uint8

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.ArrayAccessND
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

/**
 * Memory optimized accessible 3D Array
 * Internal data always represented as 1D array
 * All geometry operations handled by [ArrayAccessND]
 */
@Serializable
data class UByteArray3D(val data: UByteArray, val dimension: Vector3i) {
    /**
     * Starts with a zero-filled array of the needed length.
     */
    constructor(dimension: Vector3i) : this(UByteArray(dimension.volume()), dimension)
    constructor(sizeX: Int, sizeY: Int, sizeZ: Int) : this(Vector3i(sizeX, sizeY, sizeZ))

    val size = dimension.volume()

    init {
        if (dimension.lessOrEq(Vector3i.ZERO)) throw Error("Dimension must be non negative")
        if (data.size != size) throw Error("Expected size is $size, but actual is ${data.size}")
    }

    /**
     * Arrays in a data class compare by reference, so equality is overridden to compare byte
     * contents.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as UByteArray3D

        if (dimension != other.dimension) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    /**
     * Hashes byte contents so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = data.contentHashCode()
        result = 31 * result + dimension.hashCode()
        result = 31 * result + size.hashCode()
        return result
    }

    fun setByte(position: Vector3i, value: UByte) {
        val index = position.indexFromPosition()
        data[index] = value
    }

    fun getByte(position: Vector3i): UByte {
        val index = position.indexFromPosition()
        return data[index]
    }


    /**
     * For example, with z = 4, column index 3 fills data[12..15]; a value of any other length
     * throws.
     */
    fun setColumn(position: Vector2i, value: UByteArray) {
        if (value.size != dimension.z) throw Error("Expected size is ${dimension.z}, but actual is ${value.size}")

        val index = position.indexFromPosition()
        val start = index * dimension.z
        value.copyInto(data, start, 0, value.size)
    }

    /**
     * sliceArray returns a new array, so edits to the result do not reach data.
     */
    fun getColumn(position: Vector2i): UByteArray {
        val index = position.indexFromPosition()
        val start = index * dimension.z
        return data.sliceArray(start until start + dimension.z)
    }

    private fun Vector3i.indexFromPosition(): Int {
        return ArrayAccessND.index3D(dimension, this)
    }

    private fun Vector2i.indexFromPosition(): Int {
        return ArrayAccessND.index2D(dimension.xy, this)
    }

}
