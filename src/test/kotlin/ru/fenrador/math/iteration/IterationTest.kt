/*
 * Checks the integer grid walkers: full-box cell order, box shells, square rings around a centre,
 * cell walks along 2D and 3D lines, and the map, firstOrNull and removeIf iterator helpers. The
 * private helpers build vectors and boxes, collect results, and hide the two callback styles the
 * line walkers use. Each test compares the cells visited, and their order, against hand-written
 * lists or against the plain box iteration.
 */
package ru.fenrador.math.iteration

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertNull
import kotlin.test.assertTrue
import ru.fenrador.math.axis_aligned.int32.Box2i
import ru.fenrador.math.axis_aligned.int32.Box3i
import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.float64.Vector3d
import ru.fenrador.math.vector.int32.Vector2i
import ru.fenrador.math.vector.int32.Vector3i

@Suppress("DEPRECATION")
class IterationTest {
    private fun v(x: Int, y: Int) = Vector2i(x, y)
    private fun box(x0: Int, y0: Int, x1: Int, y1: Int) = Box2i(v(x0, y0), v(x1, y1))
    /**
     * Caps every iterator at 100 items, so an iterator that never ends yields a wrong list instead
     * of hanging the test.
     */
    private fun <T> Iterator<T>.all() = asSequence().take(100).toList()
    /**
     * Line2Iterator.iterate keeps walking while the callback returns true. Returning cells.size <
     * limit therefore stops right after the limit-th cell, which the limit = 1 case relies on.
     */
    private fun line2(x0: Double, y0: Double, x1: Double, y1: Double, limit: Int = 100): List<Vector2i> {
        val cells = mutableListOf<Vector2i>()
        Line2Iterator.iterate(Line(Vector2d(x0, y0), Vector2d(x1, y1))) { cells += it; cells.size < limit }
        return cells
    }
    /**
     * Here iterateDDA works the other way round: it stops at the first cell for which the callback
     * returns true and returns that cell. Returning false visits every cell and must end in null.
     */
    private fun dda(a: Vector3d, b: Vector3d): List<Vector3i> {
        val cells = mutableListOf<Vector3i>()
        assertNull(Line3Iterator.iterateDDA(a, b) { cells += it; false })
        return cells
    }

    @Test
    fun iteratesGridCells() {
        // Box corners are inclusive and x changes fastest: the box from (0,0) to (1,1) yields
        // (0,0), (1,0), (0,1), (1,1).
        assertEquals(listOf(v(0, 0), v(1, 0), v(0, 1), v(1, 1)), box(0, 0, 1, 1).iterator().all())
        val ring = Box2FaceIterator(box(0, 0, 2, 2)).all()
        // The shell of a 3x3 box is every cell except the centre (1,1), in the same order as the
        // full iteration.
        assertEquals(box(0, 0, 2, 2).iterator().all() - v(1, 1), ring)
        // A box one column wide is all shell, and each cell must appear only once.
        assertEquals(listOf(v(0, 0), v(0, 1), v(0, 2)), Box2FaceIterator(box(0, 0, 0, 2)).all())
        // Radii 0 through 1 around the origin cover the whole 3x3 square, which is 9 distinct
        // cells.
        assertEquals(9, Circular2Iterator(v(0, 0), 0, 1).all().toSet().size)
        // The walk moves along one axis at a time, so going from cell (0,0) to (2,1) takes four
        // cells with no diagonal jump.
        assertEquals(listOf(v(0, 0), v(1, 0), v(1, 1), v(2, 1)), line2(0.5, 0.5, 2.5, 1.5))
    }

    @Test
    fun faceAndCircularIteratorsCoverShells() {
        val cube = Box3i(Vector3i(0), Vector3i(2))
        // An inclusive 0..2 cube has 3*3*3 = 27 cells, and index 1 shows that x changes fastest.
        assertEquals(27, cube.iterator().all().size)
        assertEquals(Vector3i(1, 0, 0), cube.iterator().all()[1])
        val shell = Box3FaceIterator(cube).all()
        assertEquals(cube.iterator().all() - Vector3i(1), shell)
        val slab = Box3i(Vector3i(0), Vector3i(0, 2, 2))
        // The slab has zero width in x, so every cell lies on a face and the shell equals the full
        // iteration.
        assertEquals(slab.iterator().all(), Box3FaceIterator(slab).all())
        // With step 2 the 5x5 border yields only every second cell, which gives 8 cells and skips
        // the odd positions.
        assertEquals(listOf(v(0, 0), v(2, 0), v(4, 0), v(0, 2), v(4, 2), v(0, 4), v(2, 4), v(4, 4)), Box2FaceIterator(box(0, 0, 4, 4), 2).all())
        assertEquals(27, Circular3Iterator(Vector3i(0), 0, 1).all().toSet().size)
        // Radii 1 to 2 around (5,5) give the 5x5 square minus its centre, which is 24 cells. The
        // walk starts at the inner ring's corner (4,4).
        val rings = Circular2Iterator(v(5, 5), 1, 2).all()
        assertEquals(24, rings.toSet().size)
        assertEquals(v(4, 4), rings.first())
        // A minimum radius larger than the maximum is rejected, and so is a zero fourth argument
        // to Circular3Iterator.
        assertFailsWith<IllegalStateException> { Circular2Iterator(v(0, 0), 2, 1) }
        assertFailsWith<IllegalStateException> { Circular3Iterator(Vector3i(0), 0, 1, 0) }
    }

    @Test
    fun linesVisitEveryCellFromStartToEnd() {
        // Walking the same line backwards gives the same cells in reverse order.
        assertEquals(listOf(v(2, 1), v(1, 1), v(1, 0), v(0, 0)), line2(2.5, 1.5, 0.5, 0.5))
        // Cells are found by flooring, so y = -0.5 falls in cell -1.
        assertEquals(listOf(v(0, -1), v(0, -2), v(0, -3)), line2(0.5, -0.5, 0.5, -2.5))
        assertEquals(listOf(v(0, 0)), line2(0.5, 0.5, 2.5, 1.5, limit = 1))
        val diagonal = dda(Vector3d(0.5), Vector3d(3.5, 1.5, 2.5))
        // Unlike the 2D walk, the expected 3D list changes x and z in one step, from (0,0,0) to
        // (1,0,1), so only four cells appear.
        assertEquals(listOf(Vector3i(0), Vector3i(1, 0, 1), Vector3i(2, 1, 1), Vector3i(3, 1, 2)), diagonal)
        // When the start equals the end, the walk reports exactly the one cell they share.
        assertEquals(listOf(Vector3i(1)), dda(Vector3d(1.5), Vector3d(1.5)))
        assertEquals(Vector3i(2, 0, 0), Line3Iterator.iterateDDA(Vector3d(0.5), Vector3d(3.5, 0.5, 0.5)) { it.x == 2 })
        // A NaN start reports no cell at all, even though this callback would accept any cell.
        assertNull(Line3Iterator.iterateDDA(Vector3d(Double.NaN), Vector3d(1.0)) { true })
        val straight = mutableListOf<Vector3i>()
        Line3Iterator.iterate3n(Line(Vector3d(0.5), Vector3d(3.5, 0.5, 0.5))) { straight += it; false }
        assertEquals((0..3).map { Vector3i(it, 0, 0) }, straight)
    }

    @Test
    fun iteratorHelpersMapFindAndRemove() {
        val numbers = listOf(1, 2, 3, 4)
        // A null from the transform drops the item: 1 and 3 vanish, while 2 and 4 become 20 and
        // 40.
        assertEquals(listOf(20, 40), numbers.iterator().map { if (it % 2 == 0) it * 10 else null }.all())
        val source = numbers.iterator()
        // firstOrNull consumes the iterator. After it finds 3, the next call gets 4 and the call
        // after that gets null.
        assertEquals(3, source.firstOrNull { it > 2 })
        assertEquals(4, source.firstOrNull())
        assertNull(source.firstOrNull())
        val list = numbers.toMutableList()
        // removeIf removes through the iterator, so the backing list loses its odd values.
        list.iterator().removeIf { it % 2 == 1 }
        assertEquals(listOf(2, 4), list)
    }
}
