/*
 * Selects which end of a multi-byte value is stored at the lowest offset.
 */
package ru.fenrador.math.bytes

enum class ByteOrder {
    BIG_ENDIAN, LITTLE_ENDIAN
}
