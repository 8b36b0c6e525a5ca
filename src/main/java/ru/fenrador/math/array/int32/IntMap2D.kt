/*
 * Holds a grid of Int values sized by a 2D dimension, stored in a flat IntArray whose length must
 * equal that dimension's volume. Index-based get and set back the map interfaces, and the
 * factories fill the array either by flat index or by position. The channel methods split packed
 * colours into byte maps through ColorDecoder and join them back. Region copy, rotation and
 * flipping each allocate a new map: they walk the destination indices, turn each into a position,
 * and read the matching source cell.
 */
package ru.fenrador.math.array.int32

import kotlinx.serialization.Serializable
import ru.fenrador.math.array.ArrayAccessND
import ru.fenrador.math.array.IndexedMap2D
import ru.fenrador.math.array.MutableMap2D
import ru.fenrador.math.array.int8.ByteMap2D
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.color.misc.ColorDecoder
import ru.fenrador.math.vector.int32.Vector2i

@Serializable
data class IntMap2D(override val dimension: Vector2i, val array: IntArray) : IndexedMap2D<Int>, MutableMap2D<Int> {
    /**
     * A size mismatch throws kotlin.Error rather than an Exception, so handlers that only catch
     * Exception let it through.
     */
    init {
        if (array.size != dimension.volume()) {
            throw Error("Invalid array size. Need: ${dimension.volume()}")
        }
    }

    /**
     * Overridden because a data class compares IntArray by reference; contentEquals compares the
     * elements.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IntMap2D) return false
        if (!array.contentEquals(other.array)) return false
        if (dimension != other.dimension) return false
        return true
    }

    /**
     * Matches equals by hashing the array contents instead of the array's identity.
     */
    override fun hashCode(): Int {
        var result = array.contentHashCode()
        result = 31 * result + dimension.hashCode()
        return result
    }

    fun takeRegion(region: Box2i): IntMap2D {
        // Each destination index becomes a position inside the region and is then offset by
        // region.min. For example, with min (2,1), destination (0,0) reads source (2,1).
        val items = IntArray(region.volume) { index ->
            val targetPosition = ArrayAccessND.position2D(region.dimension, index)
            get(targetPosition + region.min)
        }
        return IntMap2D(region.dimension, items)
    }

    private fun position2D(index: Int): Vector2i {
        return ArrayAccessND.position2D(dimension, index)
    }

    /**
     * Channel i sits at bits 8*i, as the colour package packs it: red 0, green 1, blue 2, alpha 3.
     */
    fun takeChannel(channelIndex: Int): ByteMap2D {
        // Each packed Int is reinterpreted as a UInt before the byte is extracted.
        return ByteMap2D.create(dimension) { ColorDecoder.decodeComponentAsByte(channelIndex, array[it].toUInt()) }
    }

    override fun setByIndex(index: Int, value: Int) {
        array[index] = value
    }

    override fun getByIndex(index: Int): Int {
        return array[index]
    }

    companion object {
        /**
         * Positions are written through index2D, so the builder sees coordinates whatever the
         * array layout is.
         */
        fun createByXY(dimension: Vector2i, builder: Vector2i.() -> Int): IntMap2D {
            val items = IntArray(dimension.volume())
            for (y in 0 until dimension.y) {
                for (x in 0 until dimension.x) {
                    val position = Vector2i(x, y)
                    val index = ArrayAccessND.index2D(dimension, position)
                    items[index] = position.builder()
                }
            }
            return IntMap2D(dimension, items)
        }

        fun create(dimension: Vector2i, builder: (Int) -> Int): IntMap2D {
            val items = IntArray(dimension.volume())
            for (index in items.indices) {
                items[index] = builder(index)
            }
            return IntMap2D(dimension, items)
        }

        fun unionChannel(
            dimension: Vector2i,
            getRed: (Int) -> Byte,
            getGreen: (Int) -> Byte,
            getBlue: (Int) -> Byte,
            getAlpha: (Int) -> Byte
        ): IntMap2D {
            // Does the reverse of takeChannel: all four getters receive the same flat index.
            return create(dimension) { ColorDecoder.bytesToColor(getRed(it), getGreen(it), getBlue(it), getAlpha(it)).toInt() }
        }
    }

    fun rotate180CW(): IntMap2D {
        // Makes two quarter turns and allocates an intermediate map.
        return rotate90CW().rotate90CW()
    }

    fun rotate180CCW(): IntMap2D {
        return rotate90CCW().rotate90CCW()
    }

    fun rotate90CW(): IntMap2D {
        // This local swaps the axes and shadows the property, while get still reads this map's
        // cells. For a 3×2 source, the result is 2×3 and destination (0,0) reads get(0, 1).
        val dimension = Vector2i(sizeY, sizeX)
        return IntMap2D(dimension, IntArray(array.size) {
            val pos = ArrayAccessND.position2D(dimension, it)
            get(pos.y, dimension.x - 1 - pos.x)
        })
    }

    fun rotate90CCW(): IntMap2D {
        // Same axis swap as rotate90CW, but the mirroring is applied to the other coordinate.
        val dimension = Vector2i(sizeY, sizeX)
        return IntMap2D(dimension, IntArray(array.size) {
            val pos = ArrayAccessND.position2D(dimension, it)
            get(dimension.y - 1 - pos.y, pos.x)
        })
    }

    fun flipX(source: IntMap2D): IntMap2D {
        val dimension = dimension
        return IntMap2D(dimension, IntArray(array.size) {
            // Mirrors x within the same dimension. With a width of 4, x=0 reads from x=3.
            val pos = position2D(it)
            get(dimension.x - 1 - pos.x, pos.y)
        })
    }

    fun flipY(): IntMap2D {
        val dimension = dimension
        return IntMap2D(dimension, IntArray(array.size) {
            // Mirrors y. With a height of 3, y=0 reads from y=2 and the middle row stays in place.
            val pos = position2D(it)
            get(pos.x, dimension.y - 1 - pos.y)
        })
    }
}
