/*
 * Collects shorts in a growable buffer: each append raises length first, whose setter grows the
 * buffer, then writes into the newly claimed tail; build copies out just the used prefix.
 */
package ru.fenrador.math.array.int16

import ru.fenrador.math.array.float32.ArrayBuilder
import kotlin.math.max

class ShortArrayBuilder(initialSize: Int = 16) : ArrayBuilder<ShortArray> {
	private var usage = 0
	private var buffer = ShortArray(initialSize)
	override fun append(data: ShortArray) {
		length += data.size
		data.copyInto(buffer, length - data.size)
	}

	fun append(value: Short) {
		length += 1
		buffer[length - 1] = value
	}

	override var length: Int
		get() = usage
		set(value) {
			if (value > buffer.size) {
				//	apply resize
				val newArray = ShortArray(max(value, buffer.size * 2))
				buffer.copyInto(newArray, 0, 0, buffer.size)
				buffer = newArray
			}
			usage = value
		}

	override fun build(): ShortArray {
		return buffer.sliceArray(0 until usage)
	}

}
