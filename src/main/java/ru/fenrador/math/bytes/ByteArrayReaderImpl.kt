/*
 * Reads bytes, shorts, ints, longs, floats and doubles out of a wrapped byte array at
 * caller-chosen offsets, and assembles multi-byte values in the byte order given at construction.
 * Each integer read pulls single bytes through maskedInt or maskedLong and shifts them into place.
 * The float and double reads reuse the int and long reads and reinterpret the bits. The array is
 * only stored, not copied, so reads see any later changes to it.
 */
package ru.fenrador.math.bytes

class ByteArrayReaderImpl(val bytes: ByteArray, override val order: ByteOrder) : ByteArrayReader {

    override fun readByte(offset: Int): Byte {
        return bytes[offset]
    }

    override fun readShort(offset: Int): Short {
        // Big endian puts the byte at offset in the high position, so bytes 0x12, 0x34 give
        // 0x1234, while little endian gives 0x3412; toShort keeps only the low 16 bits.
        return if (order == ByteOrder.BIG_ENDIAN) {
            ((maskedInt(offset + 1)) or (maskedInt(offset + 0) shl 8)).toShort()
        } else {
            ((maskedInt(offset + 0)) or (maskedInt(offset + 1) shl 8)).toShort()
        }
    }

    /**
     * Offsets are not checked: offset through offset + 3 must lie inside the array, or the array
     * access throws.
     */
    override fun readInt(offset: Int): Int {
        return if (order == ByteOrder.BIG_ENDIAN) {
            (maskedInt(offset + 3)) or
                    (maskedInt(offset + 2) shl 8) or
                    (maskedInt(offset + 1) shl 16) or
                    (maskedInt(offset + 0) shl 24)
        } else {
            (maskedInt(offset + 0)) or
                    (maskedInt(offset + 1) shl 8) or
                    (maskedInt(offset + 2) shl 16) or
                    (maskedInt(offset + 3) shl 24)
        }
    }

    override fun readLong(offset: Int): Long {
        return if (order == ByteOrder.BIG_ENDIAN) {
            (maskedLong(offset + 7)) or
                    (maskedLong(offset + 6) shl 8) or
                    (maskedLong(offset + 5) shl 16) or
                    (maskedLong(offset + 4) shl 24) or
                    (maskedLong(offset + 3) shl 32) or
                    (maskedLong(offset + 2) shl 40) or
                    (maskedLong(offset + 1) shl 48) or
                    (maskedLong(offset + 0) shl 56)
        } else {
            (maskedLong(offset + 0)) or
                    (maskedLong(offset + 1) shl 8) or
                    (maskedLong(offset + 2) shl 16) or
                    (maskedLong(offset + 3) shl 24) or
                    (maskedLong(offset + 4) shl 32) or
                    (maskedLong(offset + 5) shl 40) or
                    (maskedLong(offset + 6) shl 48) or
                    (maskedLong(offset + 7) shl 56)
        }
    }

    override fun readFloat(offset: Int): Float {
        // Reinterprets the four assembled bytes as an IEEE 754 bit pattern, which matches the raw
        // bits stored by ByteArrayWriterImpl.writeFloat.
        return Float.fromBits(readInt(offset))
    }

    override fun readDouble(offset: Int): Double {
        return Double.fromBits(readLong(offset))
    }

    private fun maskedInt(offset: Int): Int {
        // The 0xFF mask stops sign extension: byte 0x80 becomes 128 rather than -128, whose
        // 0xFFFFFF80 pattern would overwrite the higher bytes when ORed in.
        return bytes[offset].toInt() and 0xFF
    }

    private fun maskedLong(offset: Int): Long {
        return bytes[offset].toLong() and 0xFF
    }
}
