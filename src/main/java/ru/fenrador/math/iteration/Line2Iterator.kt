/*
 * Walks the grid cells along a segment between two real points and hands each cell to onStep,
 * which can stop the walk by returning false. The endpoints are floored to cells, and every step
 * moves one cell along x or along y only, so a full walk visits idX+idY+1 cells.
 */
package ru.fenrador.math.iteration

import ru.fenrador.math.geometry.Line
import ru.fenrador.math.vector.float64.Vector2d
import ru.fenrador.math.vector.int32.Vector2i
import kotlin.math.abs
import kotlin.math.floor

/**
 * Simple Bresenham algorithm named as fast, flat and always full
 */
object Line2Iterator {
    fun iterate(line: Line<Vector2d>, onStep: (Vector2i) -> Boolean) {
        iterateLineBresenham4o(line.v0, line.v1, onStep)
    }

    /**
     * 4-connected version: each step moves along x or along y only
     */
    private fun iterateLineBresenham4o(v0: Vector2d, v1: Vector2d, onStep: (Vector2i) -> Boolean) {
        var x0 = floor(v0.x).toInt()
        var y0 = floor(v0.y).toInt()
        val x1 = floor(v1.x).toInt()
        val y1 = floor(v1.y).toInt()
        val deltaX = v1.x - v0.x
        val deltaY = v1.y - v0.y
        val deltaXAbs = abs(deltaX)
        val deltaYAbs = abs(deltaY)
        val idX = abs(x1 - x0)
        val idY = abs(y1 - y0)
        val signX = if (v0.x < v1.x) 1 else -1
        val signY = if (v0.y < v1.y) 1 else -1

        val fractionalX = v0.x-x0 - 0.5
        val fractionalY = v0.y-y0 - 0.5

        // The error term starts from the start point's offset from its cell centre, which is why
        // 0.5 is subtracted. Each step takes whichever move leaves the error smaller in magnitude.
        var lastError =  fractionalY * deltaXAbs * signY - fractionalX * deltaYAbs * signX


        // For example, going from cell (0,0) to cell (2,1) takes 3 moves, so the start cell plus 3
        // moves gives 4 cells.
        for (i in 0..idX + idY) {
            if (!onStep(Vector2i(x0, y0))) return
            val eX = lastError - deltaXAbs
            val eY = lastError + deltaYAbs

            if (abs(eY) < abs(eX)) {
                x0 += signX
                lastError = eY
            } else {
                y0 += signY
                lastError = eX
            }
        }
    }



}
