/*
 * Stores a two-dimensional grid of doubles in one flat array whose length must equal the
 * dimension's volume, which is checked at construction. Element access goes straight through a
 * flat index. The companion builds maps in three ways: zero-filled, from a per-index function, or
 * from per-position values in row-major order.
 */
package ru.fenrador.math.array.float64

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.IndexedMap2D
import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.vector.int32.Vector2i

@Serializable
data class DoubleMap2D(override val dimension: Vector2i, val array: DoubleArray) : IndexedMap2D<Double>, MutableMap2D<Double> {
    init {
        // Rejects any array whose size differs from the volume, so flat indices cover the grid
        // exactly.
        if (array.size != dimension.volume()) throw Error("Invalid array size. Need: ${dimension.volume()}")
    }

    override fun getByIndex(index: Int): Double {
        return array[index]
    }

    override fun setByIndex(index: Int, value: Double) {
        array[index] = value
    }

    // Compares array contents rather than array references
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DoubleMap2D

        if (!array.contentEquals(other.array)) return false
        if (dimension != other.dimension) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the contents so that the hash agrees with the content-based equals.
        var result = array.contentHashCode()
        result = 31 * result + dimension.hashCode()
        return result
    }

    companion object {
        fun create(dimension: Vector2i): DoubleMap2D {
            return DoubleMap2D(dimension, DoubleArray(dimension.volume()))
        }

        fun create(dimension: Vector2i, builder: (index: Int) -> Double): DoubleMap2D {
            return DoubleMap2D(dimension, DoubleArray(dimension.volume(), builder))
        }

        fun createByXY(dimension: Vector2i, builder: (position: Vector2i) -> Double): DoubleMap2D {
            val array = DoubleArray(dimension.volume())
            // x starts at -1 so the first increment yields 0; when x reaches dimension.x it wraps
            // to 0 and y advances, so width 3 gives (0,0), (1,0), (2,0), (0,1).
            var x = -1
            var y = 0
            array.forEachIndexed { index, _ ->
                x++
                if (x == dimension.x) {
                    x = 0
                    y++
                }

                array[index] = builder(Vector2i(x, y))
            }
            return DoubleMap2D(dimension, array)
        }
    }
}
