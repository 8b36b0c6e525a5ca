/*
 * Tests cover the axis-aligned box, axis and dimension types in their float, double and int forms.
 * They check building boxes from corners or from an origin and size, and they check which
 * constructors throw and which return null for inverted bounds. They also cover intersection,
 * subdivision, conversion between element types, and formatting. Integer boxes count cells
 * inclusively, so a box from 0 to 3 spans 4 cells per axis. Float boxes measure plain extent.
 */
package ru.fenrador.math.axis_aligned

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.float32.Axis2f
import ru.fenrador.math.axis_aligned.float32.Box2f
import ru.fenrador.math.axis_aligned.float32.Box3f
import ru.fenrador.math.axis_aligned.float32.Dimension2f
import ru.fenrador.math.axis_aligned.float64.Axis3d
import ru.fenrador.math.axis_aligned.float64.Box2d
import ru.fenrador.math.axis_aligned.int32.Axis3i
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.axis_aligned.int32.Dimension2i
import ru.fenrador.math.geometry.Quad
import ru.fenrador.misc.format.FormatType
import ru.fenrador.math.vector.float32.Vector2f
import ru.fenrador.math.vector.float32.Vector3f
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i
import ru.fenrador.math.vector.toQuad

class AxisAlignedTest {
    /**
     * Builds a cube whose min has every coordinate equal to a and whose max has every coordinate
     * equal to b, which keeps the integer cube cases short.
     */
    private fun box3i(a: Int, b: Int) = Box3i(Vector3i(a), Vector3i(b))

    @Test
    fun boxesDimensionsAndAxes() {
        // byCorners accepts the corners in any order and sorts each axis separately: x from 4 and
        // 2 gives min 2 and max 4, and y from 1 and 3 gives min 1 and max 3.
        val box = Box2f.byCorners(Vector2f(4f, 1f), Vector2f(2f, 3f))
        assertEquals(Vector2f(2f, 1f), box.min)
        assertEquals(Vector2f(4f, 3f), box.max)
        assertEquals(Vector2f(3f, 2f), box.center)
        // The constructor throws an Error when min exceeds max on any axis (here x, 1 > 0), while
        // createOrNull returns null for the same input.
        assertFailsWith<Error> { Box2f(Vector2f(1f, 0f), Vector2f(0f, 1f)) }
        assertNull(Box2f.createOrNull(Vector2f(1f, 0f), Vector2f(0f, 1f)))
        // Intersection works per axis: [0,3] and [2,5] overlap in [2,3], while [0,3] and [4,5] do
        // not overlap, which yields null.
        assertEquals(box3i(2, 3), box3i(0, 3) intersection box3i(2, 5))
        assertNull(box3i(0, 3) intersection box3i(4, 5))
        assertEquals(8, box3i(0, 3).subdivide()?.size)
        assertEquals(Axis3i.POSITIVE_Y, Axis3i.NEGATIVE_Y.invert())
        assertEquals("Dim2f(1.50, 2.00)", Dimension2f(1.5f, 2f).toString())
    }

    @Test
    fun floatBoxesCheckCornersInsideAndGrowth() {
        // byDimension takes origin x and y, then width 4 and height 2, so max is (4,2).
        val box = Box2f.byDimension(0f, 0f, 4f, 2f)
        // isInside includes the max corner itself; a point only 0.01 past it is outside.
        assertTrue(box.isInside(Vector2f(4f, 2f)))
        assertFalse(box.isInside(Vector2f(4.01f, 1f)))
        // grow(1) moves every bound outward by 1: min 0-1 = -1, max (4+1, 2+1).
        assertEquals(Box2f(Vector2f(-1f), Vector2f(5f, 3f)), box.grow(1f))
        // Shrinking the unit box by 1 would invert it, so grow throws.
        assertFailsWith<Error> { Box2f.ONE.grow(-1f) }
        assertEquals("Box2f(min=${box.min}; max=${box.max})", box.toString())
        // A NaN coordinate is rejected by the constructor.
        assertFailsWith<Error> { Box2d(Vector2d(Double.NaN, 0.0), Vector2d(1.0)) }
        assertEquals(Box2d(Vector2d(2.0, 1.0), Vector2d(4.0, 3.0)), Box2d.byCorners(Vector2d(4.0, 1.0), Vector2d(2.0, 3.0)))
        val cube = Box3f.byCorners(Vector3f(2f, 0f, 5f), Vector3f(1f, 3f, 4f))
        assertEquals(Box3f(Vector3f(1f, 0f, 4f), Vector3f(2f, 3f, 5f)), cube)
        // getCorner(5), binary 101, takes max on x and z and min on y, giving (2,0,5); indices run
        // 0..7, so 8 throws.
        assertEquals(Vector3f(2f, 0f, 5f), cube.getCorner(5))
        assertFailsWith<Error> { cube.getCorner(8) }
        // The side facing positive Z has all four vertices at the max z of 5.
        val top = cube.getSideByDirection(Axis3i.POSITIVE_Z)
        assertTrue(listOf(top.v0, top.v1, top.v2, top.v3).all { it.z == 5f })
        assertNull(Box3f.createOrNull(Vector3f(1f), Vector3f(0f)))
        // toQuad lists the corners counterclockwise, starting at min.
        assertEquals(Quad(Vector2f(0f), Vector2f(4f, 0f), Vector2f(4f, 2f), Vector2f(0f, 2f)), box.toQuad())
    }

    @Test
    fun integerBoxesCountCellsInclusively() {
        val box = Box2i(Vector2i(0, 0), Vector2i(2, 3))
        // Integer sizes are inclusive: max - min + 1 gives (3,4), the volume is 3*4 = 12, (2,3) is
        // inside and (3,3) is outside.
        assertEquals(Vector2i(3, 4), box.dimension)
        assertEquals(12, box.volume)
        assertTrue(box.isInside(Vector2i(2, 3)) && !box.isInside(Vector2i(3, 3)))
        // toBox2f turns the inclusive cell range into a float extent whose max is (2+1, 3+1);
        // converting back through float or double recovers the same box.
        assertEquals(Box2f(Vector2f(0f), Vector2f(3f, 4f)), box.toBox2f())
        assertEquals(box, box.toBox2f().toBox2i())
        assertEquals(box, box.toBox2d().toBox2i())
        // byDimension with size 2 gives max = min + size - 1 = 2; a zero size on any axis throws.
        assertEquals(Box2i(Vector2i(1), Vector2i(2)), Box2i.byDimension(Vector2i(1), Vector2i(2)))
        assertFailsWith<Error> { Box2i.byDimension(Vector2i(1), Vector2i(0)) }
        assertNull(Box2i.createOrNull(Vector2i(1), Vector2i(0, 1)))
        // Boxes that touch at cell 3 share that cell, so their intersection is one cell rather
        // than null.
        assertEquals(box3i(3, 3), box3i(0, 3) intersection box3i(3, 5))
        // A size of 4 from 0 gives max 3 under the inclusive rule.
        assertEquals(box3i(0, 3), Box3i.byDimension(Vector3i(0), Vector3i(4)))
        // subdivide halves each axis into [0,1] and [2,3]; the first part is the low octant, the
        // last is the high one, and the volumes sum to 4^3 = 64.
        val parts = box3i(0, 3).subdivide()!!
        assertEquals(box3i(0, 1), parts.first())
        assertEquals(box3i(2, 3), parts.last())
        assertEquals(64, parts.sumOf { it.volume })
        // A cube two cells wide on each axis gives null from subdivide.
        assertNull(box3i(0, 1).subdivide())
        assertNull(Box3i.createOrNull(Vector3i(2), Vector3i(0)))
    }

    @Test
    fun axesInvertAndDimensionsRoundAndPrint() {
        // Axes come in pairs whose indices differ only in the lowest bit, so invert flips that bit
        // and negates the value; inverting twice returns the original axis.
        assertTrue(Axis2f.values().all { it.invert().index == it.index xor 1 && it.invert().value == -it.value })
        assertTrue(Axis3d.values().all { it.invert().index == it.index xor 1 && it.invert().invert() == it })
        // roundToVector2i rounds each component to the nearest integer: 2.5 becomes 3 and 1.4
        // becomes 1.
        assertEquals(Vector2i(3, 1), Dimension2f(2.5f, 1.4f).roundToVector2i())
        // The SHORT format prints width x height, with two decimals for float dimensions and none
        // for int dimensions.
        assertEquals("1.50x2.00", Dimension2f(1.5f, 2f).format(FormatType.SHORT))
        assertEquals("Dim2i(640, 480)", Dimension2i(640, 480).toString())
        // dimensionOf picks the int or float dimension type from its argument types.
        assertEquals("640x480", dimensionOf(640, 480).format(FormatType.SHORT))
        assertEquals(Dimension2f(1f, 2f), dimensionOf(1f, 2f))
    }
}
