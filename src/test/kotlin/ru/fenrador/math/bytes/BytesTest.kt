/*
 * Tests check that the byte-array reader and writer lay out multi-byte values in the chosen byte
 * order. They also check that reading back with the same order restores every value, including NaN
 * payload bits and sign bits. Reading with the opposite order reverses the bytes: 0x12345678
 * written big-endian reads back as 0x78563412 little-endian. Int.fromBytes and toBytes are checked
 * against the big-endian layout.
 */
package ru.fenrador.math.bytes

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import ru.fenrador.math.array.int8.fromBytes
import ru.fenrador.math.array.int8.toBytes

class BytesTest {
    /**
     * Builds a byte array from ints, keeping only the low 8 bits of each, so 0xFE becomes -2.
     */
    private fun bytes(vararg values: Int) = ByteArray(values.size) { values[it].toByte() }

    @Test
    fun readsAndWritesInEitherOrder() {
        val data = ByteArray(8)
        ByteArrayWriterImpl(data, ByteOrder.BIG_ENDIAN).writeInt(0, 0x12345678)
        assertContentEquals(bytes(0x12, 0x34, 0x56, 0x78, 0, 0, 0, 0), data)
        assertEquals(0x78563412, ByteArrayReaderImpl(data, ByteOrder.LITTLE_ENDIAN).readInt(0))
        for (order in ByteOrder.values()) {
            val writer = ByteArrayWriterImpl(ByteArray(8), order)
            // The reader is built over writer.bytes, and every assert in the loop relies on it
            // seeing the writer's later writes.
            val reader = ByteArrayReaderImpl(writer.bytes, order)
            writer.writeFloat(0, -1.5f); assertEquals(-1.5f, reader.readFloat(0))
            writer.writeDouble(0, Math.PI); assertEquals(Math.PI, reader.readDouble(0))
            // This NaN has a non-default payload; comparing raw bits checks that the payload
            // survives the round trip, which comparing the floats would not show.
            writer.writeFloat(0, Float.fromBits(0x7fc00001)); assertEquals(0x7fc00001, reader.readFloat(0).toRawBits())
            writer.writeDouble(0, Double.fromBits(0x7ff8000000000001)); assertEquals(0x7ff8000000000001, reader.readDouble(0).toRawBits())
            writer.writeLong(0, Long.MIN_VALUE + 3); assertEquals(Long.MIN_VALUE + 3, reader.readLong(0))
            // A short at offset 6 uses the last two bytes of the 8-byte array.
            writer.writeShort(6, -300); assertEquals(-300, reader.readShort(6))
        }
        // Bytes FF FF FF FE read as a big-endian int give -2.
        assertEquals(-2, Int.fromBytes(byteArrayOf(-1, -1, -1, -2)))
    }

    @Test
    fun byteLayoutFollowsTheOrderAndKeepsSignBits() {
        val data = ByteArray(8)
        val little = ByteArrayWriterImpl(data, ByteOrder.LITTLE_ENDIAN)
        little.writeShort(0, 0x1234)
        little.writeInt(2, -2)
        little.writeByte(7, 9)
        // In little-endian order, 0x1234 is stored as 34 12 and -2 as FE FF FF FF at offsets 2..5;
        // byte 6 stays zero and 9 lands at offset 7.
        assertContentEquals(bytes(0x34, 0x12, 0xFE, 0xFF, 0xFF, 0xFF, 0, 9), data)
        val big = ByteArrayReaderImpl(data, ByteOrder.BIG_ENDIAN)
        assertEquals(0x3412, big.readShort(0))
        // Read big-endian, FE FF FF FF keeps its sign bit, so the value is negative.
        assertEquals(0xFEFFFFFF.toInt(), big.readInt(2))
        assertEquals(0x3412FEFFFFFF0009L, big.readLong(0))
        assertEquals(9, big.readByte(7))
        val longData = ByteArray(8)
        ByteArrayWriterImpl(longData, ByteOrder.BIG_ENDIAN).writeLong(0, 0x0102030405060708L)
        // toBytes produces the same layout as a big-endian writeLong.
        assertContentEquals(0x0102030405060708L.toBytes(), longData)
        // The high byte 0x81 has its sign bit set, and both directions of conversion keep it.
        assertContentEquals(bytes(0x81, 0x02, 0x03, 0x04), 0x81020304.toInt().toBytes())
        assertEquals(0x81020304.toInt(), Int.fromBytes(bytes(0x81, 0x02, 0x03, 0x04)))
        assertEquals(-0.25f, Float.fromBytes((-0.25f).toBytes()))
    }
}
