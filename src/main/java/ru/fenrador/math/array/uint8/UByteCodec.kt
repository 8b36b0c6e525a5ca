package ru.fenrador.math.array.uint8

/**
 * Converts custom values to and from byte columns of [UByteArray3D]
 */
interface UByteCodec<Custom> {
    /**
     * Column length in both directions equals the backing array's z size.
     */
    fun decode(bytes: UByteArray): Custom
    fun encode(custom: Custom): UByteArray
}
