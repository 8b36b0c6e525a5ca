/*
 * Stores a 2D grid of shorts as a flat array whose size must equal the dimension's volume, checked
 * at construction; reads and writes go straight to a flat index, and equality and hashing compare
 * the array's contents rather than its reference.
 */
package ru.fenrador.math.array.int16

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.ArrayAccessND
import ru.fenrador.math.array.IndexedMap2D
import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.vector.int32.Vector2i

@Serializable
data class ShortMap2D(override val dimension: Vector2i, val array: ShortArray) : IndexedMap2D<Short>, MutableMap2D<Short> {
	init {
		if (array.size != dimension.volume()) throw Error("Invalid array size. Need: ${dimension.volume()}")
	}

	override fun getByIndex(index: Int): Short {
		return array[index]
	}

	override fun setByIndex(index: Int, value: Short) {
		array[index] = value
	}

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other == null || javaClass != other.javaClass) return false

		other as ShortMap2D

		if (!array.contentEquals(other.array)) return false
		if (dimension != other.dimension) return false

		return true
	}

	override fun hashCode(): Int {
		// Combines the content hash with the dimension hash, matching what equals compares, so
		// equal maps hash alike.
		var result = array.contentHashCode()
		result = 31 * result + dimension.hashCode()
		return result
	}

	companion object {
		fun create(dimension: Vector2i, builder: (Int) -> Short): ShortMap2D {
			return ShortMap2D(dimension, ShortArray(dimension.volume()) { index ->
				builder(index)
			})
		}

		fun createByXY(dimension: Vector2i, builder: (Vector2i) -> Short): ShortMap2D {
			// Each flat index is turned back into a 2D position by ArrayAccessND.position2D before
			// builder is called.
			return ShortMap2D(dimension, ShortArray(dimension.volume()) { index ->
				builder(ArrayAccessND.position2D(dimension, index))
			})
		}
	}
}
