package ru.fenrador.math.array.float32

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.IndexedMap2D
import ru.fenrador.math.vector.int32.Vector2i

/**
 * The Float twin of DoubleMap2D; x is the column and y the row, so it also serves as a matrix.
 */
@Serializable
data class FloatMap2D(override val dimension: Vector2i, val array: FloatArray) : IndexedMap2D<Float> {
    init {
        // Each cell needs exactly one slot. A mismatch throws Error, not an Exception subclass.
        if (array.size != dimension.volume()) throw Error("Invalid array size. Need: ${dimension.volume()}")
    }

    override fun getByIndex(index: Int): Float {
        return array[index]
    }

    override fun setByIndex(index: Int, value: Float) {
        array[index] = value
    }

    /**
     * Matrix product: this map's column count must equal the other's row count, else null. The result has
     * the other's columns and this map's rows.
     */
    operator fun times(other: FloatMap2D): FloatMap2D? {
        if (dimension.x != other.dimension.y) return null
        val result = FloatMap2D(Vector2i(other.dimension.x, dimension.y), FloatArray(other.dimension.x * dimension.y))
        for (row in 0 until dimension.y) {
            for (column in 0 until other.dimension.x) {
                var sum = 0f
                for (k in 0 until dimension.x) {
                    // this[k, row] walks along this map's row and other[column, k] down the
                    // other's column. Example: [1 2; 3 4] times [5 6; 7 8] gives 1*5 + 2*7 = 19
                    // top-left.
                    sum += this[k, row] * other[column, k]
                }
                result[column, row] = sum
            }
        }
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FloatMap2D) return false
        // Arrays compare by content; a data class alone would compare FloatArray by reference.
        return dimension == other.dimension && array.contentEquals(other.array)
    }

    override fun hashCode(): Int {
        // Must agree with equals, so the array contents are hashed, not its identity.
        return 31 * array.contentHashCode() + dimension.hashCode()
    }
}
