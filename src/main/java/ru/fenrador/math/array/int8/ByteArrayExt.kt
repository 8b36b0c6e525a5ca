/*
 * Converts numbers to and from big-endian byte arrays, with the most significant byte first; Float
 * goes through its raw Int bits.
 */
package ru.fenrador.math.array.int8

fun Float.toBytes() = toBits().toBytes()
fun Float.Companion.fromBytes(value: ByteArray) = Float.fromBits(Int.fromBytes(value))

fun Int.toBytes() : ByteArray {
    return byteArrayOf((this shr 24).toByte(),
        (this shr 16).toByte(),
        (this shr 8).toByte(),
        this.toByte())
}

/**
 * Reads only the first four bytes, and masks each shifted byte so that sign extension cannot set
 * higher bits; [1, 2, 3, 4] gives 0x01020304.
 */
fun Int.Companion.fromBytes(bytes: ByteArray): Int {
    return bytes[3].toInt() and 0xFF or
            ((bytes[2].toInt() shl 8) and 0xFF00) or
            ((bytes[1].toInt() shl 16) and 0xFF0000) or
            ((bytes[0].toInt() shl 24) and 0xFFFFFF00.toInt())
}

fun Long.toBytes() : ByteArray {
    return byteArrayOf((this shr 56).toByte(),
        (this shr 48).toByte(),
        (this shr 40).toByte(),
        (this shr 32).toByte(),
        (this shr 24).toByte(),
        (this shr 16).toByte(),
        (this shr 8).toByte(),
        this.toByte()
    )
}
