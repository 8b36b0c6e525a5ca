package ru.fenrador.math.array.uint8

import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.vector.int32.Vector2i

/**
 * Map2D backed by [UByteArray3D]
 * Custom value encoded into a column of bytes by [UByteCodec]
 */
class UByteBasedMap2D<Custom : Any>(val bytes: UByteArray3D, val codec: UByteCodec<Custom>) : MutableMap2D<Custom> {
    override val dimension: Vector2i = bytes.dimension.xy


    /**
     * The codec receives a copy of the column, not a view.
     */
    override fun get(position: Vector2i): Custom {
        val pixel = bytes.getColumn(position)
        return codec.decode(pixel)
    }

    /**
     * encode must return exactly bytes.dimension.z bytes, otherwise setColumn throws.
     */
    override fun set(position: Vector2i, value: Custom) {
        val pixel = codec.encode(value)
        bytes.setColumn(position, pixel)
    }
}
