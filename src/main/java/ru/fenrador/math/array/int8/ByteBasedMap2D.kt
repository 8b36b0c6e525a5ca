/*
 * Presents a ByteArray3D as a mutable 2D map of Custom values, where each cell's Z column is
 * passed through the codec.
 */
package ru.fenrador.math.array.int8

import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.vector.int32.Vector2i

class ByteBasedMap2D<Custom : Any>(val bytes: ByteArray3D, val codec: ByteCodec<Custom>) : MutableMap2D<Custom> {
    override val dimension: Vector2i = bytes.dimension.xy

    override fun get(position: Vector2i): Custom {
        val pixel = bytes.getColumn(position)
        return codec.decode(pixel)
    }

    /**
     * Fails in setColumn unless the codec returns exactly dimension.z bytes.
     */
    override operator fun set(position: Vector2i, value: Custom) {
        val pixel = codec.encode(value)
        bytes.setColumn(position, pixel)
    }
}
