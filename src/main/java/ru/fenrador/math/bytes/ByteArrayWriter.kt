package ru.fenrador.math.bytes

/**
 * Writes fixed-width values at absolute offsets; multi-byte writes follow the byte order in order.
 */
interface ByteArrayWriter {
    /**
     * Decides which end of each multi-byte value lands at the lowest offset.
     */
    val order: ByteOrder
    fun writeByte(offset: Int, value: Byte)
    fun writeShort(offset: Int, value: Short)
    fun writeInt(offset: Int, value: Int)
    fun writeFloat(offset: Int, value: Float)
    fun writeDouble(offset: Int, value: Double)
    fun writeLong(offset: Int, value: Long)
}
