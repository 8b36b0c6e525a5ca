/*
 * Checks the grid maps, the byte-column volumes and the growable array builders. Maps store cells
 * row by row with x fastest. The 3D byte arrays keep each 2D cell's z values together as one
 * column. The builders grow past their starting capacity and cut their output at length.
 */
package ru.fenrador.math.array

import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.array.float32.FloatMap2D
import ru.fenrador.math.array.float32.UIntArrayBuilder
import ru.fenrador.math.array.float64.DoubleMap2D
import ru.fenrador.math.array.int16.ShortArrayBuilder
import ru.fenrador.math.array.int16.ShortMap2D
import ru.fenrador.math.array.int32.IntMap2D
import ru.fenrador.math.array.int8.ByteArray3D
import ru.fenrador.math.array.int8.ByteBasedMap2D
import ru.fenrador.math.array.int8.ByteCodec
import ru.fenrador.math.array.int8.ByteMap2D
import ru.fenrador.math.array.uint8.UByteArray3D
import ru.fenrador.math.array.uint8.UByteBasedMap2D
import ru.fenrador.math.array.uint8.UByteCodec
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

class ArrayTest {
    private fun v(x: Int, y: Int) = Vector2i(x, y)
    /**
     * A getter, so each use builds a fresh map and no test can see another's changes.
     */
    private val map3x2 get() = IntMap2D(v(3, 2), intArrayOf(1, 2, 3, 4, 5, 6))

    @Test
    fun mapsArraysAndBuilders() {
        // Cell (x, y) sits at x + 3y, so row 0 holds 0, 1, 2 and row 1 holds 10, 11, 12.
        val map = IntMap2D.createByXY(v(3, 2)) { x + 10 * y }
        assertContentEquals(intArrayOf(0, 1, 2, 10, 11, 12), map.array)
        // x = 3 is one past the width of 3.
        assertNull(map.getOrNull(v(3, 0)))
        // Rows 1 2 3 / 4 5 6 turned clockwise give rows 4 1 / 5 2 / 6 3.
        assertEquals(IntMap2D(v(2, 3), intArrayOf(4, 1, 5, 2, 6, 3)), map3x2.rotate90CW())
        val bytes = ByteArray3D(4, 3, 2)
        // The column of cell (1, 1) starts at (1 + 1·4)·2 = 10, so z = 1 is at index 11.
        bytes.setColumn(v(1, 1), byteArrayOf(7, 8))
        assertEquals(8, bytes.getByte(Vector3i(1, 1, 1)))
        // The initial capacity of 2 is smaller than the first append of 3, so the builder must
        // grow.
        val builder = ShortArrayBuilder(2)
        builder.append(shortArrayOf(1, 2, 3))
        builder.append(4)
        assertContentEquals(shortArrayOf(1, 2, 3, 4), builder.build())
    }

    @Test
    fun colourChannelsPackAtEightBitsEach() {
        // Channel 0 is the lowest byte. Cell 0 gets 10, 1, −56 and −1, which are 0x0A, 0x01, 0xC8
        // and 0xFF.
        val map = IntMap2D.unionChannel(v(2, 1), { (10 + 10 * it).toByte() }, { (1 + it).toByte() }, { (-56).toByte() }, { (-1).toByte() })
        assertContentEquals(intArrayOf(0xFFC8010A.toInt(), 0xFFC80214.toInt()), map.array)
        val channels = listOf(byteArrayOf(10, 20), byteArrayOf(1, 2), byteArrayOf(-56, -56), byteArrayOf(-1, -1))
        channels.forEachIndexed { i, expected -> assertEquals(ByteMap2D(v(2, 1), expected), map.takeChannel(i)) }
    }

    @Test
    fun turnsFlipsAndRegionsKeepCellsInPlace() {
        // Turned counterclockwise, the rows become 3 6 / 2 5 / 1 4.
        assertEquals(IntMap2D(v(2, 3), intArrayOf(3, 6, 2, 5, 1, 4)), map3x2.rotate90CCW())
        assertEquals(map3x2, map3x2.rotate90CW().rotate90CCW())
        assertEquals(IntMap2D(v(3, 2), intArrayOf(6, 5, 4, 3, 2, 1)), map3x2.rotate180CW())
        assertEquals(map3x2.rotate180CW(), map3x2.rotate180CCW())
        assertEquals(IntMap2D(v(3, 2), intArrayOf(4, 5, 6, 1, 2, 3)), map3x2.flipY())
        assertEquals(IntMap2D(v(3, 2), intArrayOf(3, 2, 1, 6, 5, 4)), map3x2.flipX(map3x2))
        // Both box corners are inclusive, giving columns 1–2 of rows 0–1.
        assertEquals(IntMap2D(v(2, 2), intArrayOf(2, 3, 5, 6)), map3x2.takeRegion(Box2i(v(1, 0), v(2, 1))))
        // The list runs column by column.
        assertEquals(listOf(1, 4, 2, 5, 3, 6), map3x2.toList())
        assertTrue(5 in map3x2 && 7 !in map3x2)
        // (2, 1) is the last column and row. (3, 1) lies outside the map.
        assertTrue(map3x2.isBorder(2, 1) && !map3x2.isBorder(3, 1))
        assertNull(map3x2.getOrNull(v(-1, 0)))
        // 3 values cannot fill a 2×2 map.
        assertFailsWith<Error> { IntMap2D(v(2, 2), IntArray(3)) }
    }

    @Test
    fun otherMapsIndexRowByRowAndCopyBlocks() {
        // Index 5 in a map 4 wide is (1, 1), so 1 + 10 = 11.
        assertEquals(11.0, DoubleMap2D.createByXY(v(4, 2)) { it.x + 10.0 * it.y }.array[5])
        assertContentEquals(shortArrayOf(0, 1, 10, 11), ShortMap2D.createByXY(v(2, 2)) { (it.x + 10 * it.y).toShort() }.array)
        // create gets the flat index, and [1, 1] is index 3.
        assertEquals(3, ByteMap2D.create(v(2, 2)) { it.toByte() }[1, 1])
        val target = DoubleMap2D.create(v(3, 3))
        val source = DoubleMap2D.create(v(2, 2)) { it + 1.0 }
        // The source region is placed with its corner at (2, 1). Source (0, 0) → index 5 and (0,
        // 1) → index 8, while source column 1 would land at x = 3 and is dropped.
        target.set(v(2, 1), source, Box2i(v(0, 0), v(1, 1)))
        assertEquals(listOf(0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 3.0), target.array.toList())
        val a = FloatMap2D(v(2, 2), floatArrayOf(1f, 2f, 3f, 4f))
        val b = FloatMap2D(v(2, 2), floatArrayOf(5f, 6f, 7f, 8f))
        // Row 0: 1·5 + 2·7 = 19 and 1·6 + 2·8 = 22. Row 1: 3·5 + 4·7 = 43 and 3·6 + 4·8 = 50.
        assertContentEquals(floatArrayOf(19f, 22f, 43f, 50f), (a * b)?.array)
        // a has 2 columns, but the other map has 3 rows.
        assertNull(a * FloatMap2D(v(1, 3), FloatArray(3)))
    }

    @Test
    fun byteArraysStoreCellsAsColumns() {
        val bytes = ByteArray3D(4, 3, 2)
        // (1 + 1·4)·2 + 0 = 10.
        bytes.setByte(Vector3i(1, 1, 0), 5)
        assertEquals(5, bytes.data[10])
        assertContentEquals(byteArrayOf(5, 0), bytes.getColumn(v(1, 1)))
        // A column must be exactly 2 bytes, the z depth.
        assertFailsWith<IllegalStateException> { bytes.setColumn(v(0, 0), byteArrayOf(1)) }
        // Index 6 is 2 + 1·4. Index 12 equals the 4·3 cell count and is rejected.
        assertEquals(v(2, 1), bytes.positionFromIndex(6))
        assertFailsWith<IllegalStateException> { bytes.positionFromIndex(12) }
        val shorts = ByteBasedMap2D(bytes, object : ByteCodec<Int> {
            override fun decode(bytes: ByteArray) = bytes[0] * 100 + bytes[1]
            override fun encode(custom: Int) = byteArrayOf((custom / 100).toByte(), (custom % 100).toByte())
        })
        // The column of cell (3, 2) starts at (3 + 2·4)·2 = 22 and receives the encoded bytes 12
        // and 7.
        shorts[v(3, 2)] = 1207
        assertEquals(1207, shorts[3, 2])
        assertContentEquals(byteArrayOf(12, 7), bytes.data.sliceArray(22..23))
        val ubytes = UByteArray3D(2, 2, 1)
        val flags = UByteBasedMap2D(ubytes, object : UByteCodec<Boolean> {
            override fun decode(bytes: UByteArray) = bytes[0] == 255.toUByte()
            override fun encode(custom: Boolean) = ubyteArrayOf(if (custom) 255u else 0u)
        })
        flags[v(1, 0)] = true
        assertTrue(flags[1, 0])
        // An unwritten cell holds 0, which decodes as false.
        assertFalse(flags[0, 1])
        assertEquals(255.toUByte(), ubytes.getByte(Vector3i(1, 0, 0)))
    }

    @Test
    fun builderGrowsAndTruncates() {
        // A capacity of 1 means both appends must grow the storage.
        val builder = UIntArrayBuilder(1)
        builder.append(uintArrayOf(1u, 2u))
        builder.append(uintArrayOf(3u, 4u, 5u))
        assertContentEquals(uintArrayOf(1u, 2u, 3u, 4u, 5u), builder.build())
        // Lowering length cuts what build returns to the first 2 items.
        builder.length = 2
        assertContentEquals(uintArrayOf(1u, 2u), builder.build())
        assertEquals(2, builder.length)
    }
}
