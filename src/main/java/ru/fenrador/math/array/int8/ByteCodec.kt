/*
 * Defines the two-way conversion between a value and its bytes.
 */
package ru.fenrador.math.array.int8

interface ByteCodec<Custom> {
    fun decode(bytes: ByteArray): Custom
    fun encode(custom: Custom): ByteArray
}
