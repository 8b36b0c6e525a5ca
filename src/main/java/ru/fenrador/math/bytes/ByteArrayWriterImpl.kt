/*
 * Writes bytes, shorts, ints, longs, floats and doubles into a wrapped byte array at caller-chosen
 * offsets, splitting each multi-byte value into bytes in the byte order given at construction. It
 * mirrors ByteArrayReaderImpl, so a value written and read back at the same offset with the same
 * order comes back unchanged. Floats and doubles go into writeInt and writeLong as their raw bit
 * patterns. Writes land directly in the supplied array.
 */
package ru.fenrador.math.bytes

class ByteArrayWriterImpl(val bytes: ByteArray, override val order: ByteOrder) : ByteArrayWriter {

    override fun writeByte(offset: Int, value: Byte) {
        bytes[offset] = value
    }

    override fun writeShort(offset: Int, value: Short) {
        if (order == ByteOrder.BIG_ENDIAN) {
            // shr sign-extends, but toByte keeps only the low 8 bits, so the sign of value does
            // not change the stored bytes.
            bytes[offset + 0] = (value.toInt() shr 8).toByte()
            bytes[offset + 1] = (value).toByte()
        } else {
            bytes[offset + 0] = (value).toByte()
            bytes[offset + 1] = (value.toInt() shr 8).toByte()
        }
    }

    override fun writeInt(offset: Int, value: Int) {
        if (order == ByteOrder.BIG_ENDIAN) {
            // Big endian stores the most significant byte first, so 0x12345678 becomes 12 34 56
            // 78, and little endian becomes 78 56 34 12. Bytes go in one at a time, so an offset
            // too close to the end throws only after the earlier bytes have been written.
            bytes[offset + 0] = (value shr 24).toByte()
            bytes[offset + 1] = (value shr 16).toByte()
            bytes[offset + 2] = (value shr 8).toByte()
            bytes[offset + 3] = (value).toByte()
        } else {
            bytes[offset + 0] = (value).toByte()
            bytes[offset + 1] = (value shr 8).toByte()
            bytes[offset + 2] = (value shr 16).toByte()
            bytes[offset + 3] = (value shr 24).toByte()
        }
    }

    override fun writeLong(offset: Int, value: Long) {
        if (order == ByteOrder.BIG_ENDIAN) {
            bytes[offset + 0] = (value shr 56).toByte()
            bytes[offset + 1] = (value shr 48).toByte()
            bytes[offset + 2] = (value shr 40).toByte()
            bytes[offset + 3] = (value shr 32).toByte()
            bytes[offset + 4] = (value shr 24).toByte()
            bytes[offset + 5] = (value shr 16).toByte()
            bytes[offset + 6] = (value shr 8).toByte()
            bytes[offset + 7] = (value).toByte()
        } else {
            bytes[offset + 0] = (value).toByte()
            bytes[offset + 1] = (value shr 8).toByte()
            bytes[offset + 2] = (value shr 16).toByte()
            bytes[offset + 3] = (value shr 24).toByte()
            bytes[offset + 4] = (value shr 32).toByte()
            bytes[offset + 5] = (value shr 40).toByte()
            bytes[offset + 6] = (value shr 48).toByte()
            bytes[offset + 7] = (value shr 56).toByte()
        }
    }

    override fun writeFloat(offset: Int, value: Float) {
        // Stores the raw IEEE 754 bit pattern, NaN payload included, so readFloat with the same
        // order restores the exact value.
        writeInt(offset, value.toRawBits())
    }

    override fun writeDouble(offset: Int, value: Double) {
        // Gives the same bit-exact round trip as writeFloat, with readDouble on the reading side.
        writeLong(offset, value.toRawBits())
    }
}
