/*
 * Accumulates unsigned ints in a growing buffer; append raises length before copying, so the data
 * fills the newly reserved tail.
 */
package ru.fenrador.math.array.float32

class UIntArrayBuilder(initialSize: Int = 16) : ArrayBuilder<UIntArray> {
	private var usage: Int = 0

	private var buffer = UIntArray(initialSize)

	override fun append(data: UIntArray) {
		length += data.size
		data.copyInto(buffer, usage - data.size)
	}

	override var length: Int
		get() = usage
		set(value) {
			if (value > buffer.size) {
				// maxOf covers jumps beyond double the size and a zero-size buffer, where doubling
				// stays zero.
				val newArray = UIntArray(maxOf(value, buffer.size * 2))
				buffer.copyInto(newArray)
				buffer = newArray
			}
			usage = value
		}

	override fun build(): UIntArray {
		return buffer.sliceArray(0 until usage)
	}
}
